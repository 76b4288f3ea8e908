/*
 * Central table of shared constants. It holds preference key strings, among them the privacy flag
 * SplashActivity reads through SPUtils. It also holds int request and result codes for
 * screen-to-screen calls and numeric kinds for loading and empty pages. Two file paths are built
 * from external storage when the class first loads. Several plain static fields
 * (AUTHENTICATON_TYPE, PAGE_NUM, INTERNATIONAL_CITY_JSON, mUri, IDENTITY_XML_TYPE, SOURCE) are
 * writable global state shared by every caller in the process.
 */
package com.garvatia.tmcxing.utils;

import android.net.Uri;
import android.os.Environment;

import java.io.File;

public class Constants {
    /**
     * Delay in milliseconds, so 10000 gives 10 seconds between polls; declared long to fit
     * Handler.postDelayed and sendMessageDelayed.
     */
    public static final long POLLING_DELAY_DURATION = 10000;
    /**
     * The Message.what values 1 and 2 must stay distinct so one handler can tell a normal poll
     * tick from the no-network case.
     */
    public static final int POLLING_DELAY_MESSAGE_WHAT = 1;
    public static final int POLLING_DELAY_MESSAGE_NET_NOT_AVAILABLE = 2;

    public static final String JP = "JP";
    public static final String JD = "JD";
    public static final String ZC = "ZC";
    public static final String HC = "HC";
    public static final int FORWHAT_PRIVATE = 0;//查看个人中心默认页面-菜单
    /**
     * 0 and 1 form a two-way switch; this is the value other than the default one.
     */
    public static final int FORWHAT_PUBLIC = 1;
    /**
     * These are key names, not stored values; renaming one orphans anything already saved under
     * the old name.
     */
    public static final String RELOGIN_USERNAME = "tmc_zhyg_relogin_username";
    public static final String RELOGIN_PASSWORD = "tmc_zhyg_relogin_password";

    /**
     * Not final and starting at 1. Any code can reassign it at run time, and every reader sees the
     * new value for the rest of the process.
     */
    public static int AUTHENTICATON_TYPE = 1;

    /**
     * Also mutable, so the page size can be changed for every list at run time.
     */
    public static int PAGE_NUM = 15;//列表加载的条数，当前15条，是否加载由此条件确定

    //-----------公用-----------
    public static final int COMMON_LOADING = 0;//loading界面
    /**
     * Loading-screen kinds are numbered 0 to 6 in order, common first; a value outside that range
     * matches none of them.
     */
    public static final int PLANE_LOADING = 1;//loading界面
    public static final int TRAIN_LOADING = 2;//loading界面
    public static final int HOTEL_LOADING = 3;//loading界面
    public static final int CAR_LOADING = 4;//loading界面
    public static final int VISA_LOADING = 5;//loading界面
    public static final int VIP_LOADING = 6;//loading界面
    //-----------机票-----------
    public static final int DOUBLE_WAY_PLANE_TICKET_SETOFF_CITY_REQUEST_CODE = 6;
    /**
     * Plane city request codes are one-way set-off 5, double-way set-off 6, one-way arrive 7 and
     * double-way arrive 8. The matching result codes run 9 to 12 in the same order.
     */
    public static final int ONE_WAY_PLANE_TICKET_SETOFF_CITY_REQUEST_CODE = 5;
    public static final int DOUBLE_WAY_PLANE_TICKET_ARRIVED_CITY_REQUEST_CODE = 8;
    public static final int ONE_WAY_PLANE_TICKET_ARRIVED_CITY_REQUEST_CODE = 7;
    public static final int CITY_LIST_PLANE_TICKET_ONE_WAY_SETOFF_CITY_RESULT_CODE = 9;
    public static final int CITY_LIST_PLANE_TICKET_DOUBLE_WAY_SETOFF_CITY_RESULT_CODE = 10;
    public static final int CITY_LIST_PLANE_TICKET_ONE_WAY_ARRIVED_CITY_RESULT_CODE = 11;
    public static final int CITY_LIST_PLANE_TICKET_DOUBLE_WAY_ARRIVED_CITY_RESULT_CODE = 12;
    public static final int CALENDAR_CHOOSE_ONE_WAY_DATE_REQUESTCODE = 13;
    public static final int CALENDAR_CHOOSE_ONE_WAY_DATE_RESULTCODE = 14;
    /**
     * Double-way date codes are interleaved: set-off request 15, return request 16, set-off result
     * 17, return result 18. The pairs therefore do not differ by one.
     */
    public static final int CALENDAR_CHOOSE_DOUBLE_WAY_SETOFF_DATE_REQUESTCODE = 15;
    public static final int CALENDAR_CHOOSE_DOUBLE_WAY_SETOFF_DATE_RESULTCODE = 17;
    public static final int CALENDAR_CHOOSE_DOUBLE_WAY_RETURN_DATE_REQUESTCODE = 16;
    public static final int CALENDAR_CHOOSE_DOUBLE_WAY_RETURN_DATE_RESULTCODE = 18;


    /**
     * Many-way dates use 41 and 42, well above the other plane codes.
     */
    public static final int CALENDAR_CHOOSE_MANY_WAY_DATE_REQUESTCODE = 41;
    public static final int CALENDAR_CHOOSE_MANY_WAY_DATE_RESULTCODE = 42;
    /**
     * 23 is also RT_PLANE_TICKET_RESULT_CODE_DATE, so a result code of 23 alone does not say which
     * of the two was meant.
     */
    public static final int TRAIN_DETAIL_RESULTCODE = 23;

    /**
     * Hotel request codes 0, 1 and 2 pair with result codes 3, 4 and 5. Each result is its request
     * plus 3; for example, the date request 1 returns 4.
     */
    public static final int HOTEL_CHOOSE_REQUEST_CODE_CITY = 0;//选择酒店城市Request
    public static final int HOTEL_CHOOSE_RESULT_CODE_CITY = 3;
    public static final int HOTEL_CHOOSE_REQUEST_CODE_DATE = 1;//选择入住日期Request
    public static final int HOTEL_CHOOSE_RESULT_CODE_DATE = 4;
    public static final int HOTEL_CHOOSE_REQUEST_CODE_TYPE = 2;//选择房间类型Request
    public static final int HOTEL_CHOOSE_RESULT_CODE_TYPE = 5;

    /**
     * From here on, request and result go in adjacent pairs, request n with result n + 1: filter
     * 6/7, location 8/9, passenger 10/11.
     */
    public static final int HOTEL_FILTER_REQUEST_CODE_FILTER = 6;//筛选Request
    public static final int HOTEL_FILTER_RESULT_CODE_FILTER = 7;
    public static final int HOTEL_FILTER_REQUEST_CODE_LOCATION = 8;//我的定位Request
    public static final int HOTEL_FILTER_RESULT_CODE_LOCATION = 9;
    public static final int HOTEL_ORDER_REQUEST_CODE_PASSENGER = 10;//选择乘机人Request
    public static final int HOTEL_ORDER_RESULT_CODE_PASSENGER = 11;

    /**
     * Keyword search has request code 12 but no result code here.
     */
    public static final int HOTEL_LIST_REQUEST_CODE_KEYWORD = 12;//酒店关键字搜索Request
    public static final int HOTEL_BOOK_REQUEST_EDIT_PSG = 13;//选择入住人
    public static final int HOTEL_LIST_RESULT_EDIT_PSG = 14;
    /**
     * Shares the value 4 with HOTEL_CHOOSE_RESULT_CODE_DATE and CAR_LOADING; numbers in this class
     * are unique only within their own group.
     */
    public static final int ONE_WAY_PLANE_TICKET_TRAVEL_BUSINESS_ORDER_REQUEST_CODE = 4;//机票差旅订单Request

    //---------签证业务------------
    public static final int VISA_CHOOSE_REQUEST_CODE_PSG = 1;//选择签证人
    /**
     * Visa codes: date request 0, first person request 1 with result 2, second person request 3
     * with result 4, add-person request 5.
     */
    public static final int VISA_CHOOSE_REQUEST_CODE_PSG2 = 3;//选择签证人
    public static final int VISA_CHOOSE_REQUEST_CODE_DATE = 0;//选择签证日期
    public static final int VISA_CHOOSE_RESULT_CODE_PSG = 2;
    public static final int VISA_CHOOSE_RESULT_CODE_PSG2 = 4;
    public static final int VISA_BOOK_REQUEST_EDIT_PSG = 5;//新增签证人

    public static final String WECHAT_REDIRECT_URL = "http://h5test.travel.example:9000/center/weixinpayreturn.html";

    /**
     * 24 is the double-way counterpart of the one-way travel order request code 4.
     */
    public static final int DOUBLE_WAY_PLANE_TICKET_TRAVEL_BUSINESS_ORDER_REQUEST_CODE = 24;//机票差旅订单Request

    /**
     * String,首次请求地址列表(火车,旅游,会议)
     */
    public static final String TRAIN_CITY_LIST = "tmc_zhyg_traincitylist";
    /**
     * Each list key here has a matching last-update key below, both holding strings.
     */
    public static final String TRAVEL_CITY_LIST = "tmc_zhyg_travelcitylist";
    public static final String VIP_CITY_LIST = "tmc_zhyg_vipcitylist";
    /**
     * String,需要全量更新的最后一次更新时间(火车,旅游,会议)
     */
    public static final String TRAIN_CITY_LAST_UPDATESTAMP = "tmc_zhyg_train_city_lastupdatestamp";
    public static final String TRAVEL_CITY_LAST_UPDATESTAMP = "tmc_zhyg_travel_city_lastupdatestamp";
    public static final String VIP_CITY_LAST_UPDATESTAMP = "tmc_zhyg_vip_city_lastupdatestamp";
    /**
     * String,全球码表(国内&国际首次请求的三级地址列表,首次请求时间,三个城市)
     */
    public static final String PLANE_FIRST_REQUEST_CITY_LIST = "tmc_zhyg_planefirstrequestcitylist";
    /**
     * String,国内/国际热门城市
     */
    public static final String PLANE_HOT_CITY_LIST = "tmc_zhyg_planehotcitylist";//机票热门城市ID列表缓存字段
    /**
     * String,国内/国际需要全量更新的最后一次更新时间
     */
    public static final String PLANE_DCITY_LAST_UPDATESTAMP = "tmc_zhyg_plane_dcity_lastupdatestamp";
    public static final String PLANE_ICITY_LAST_UPDATESTAMP = "tmc_zhyg_plane_icity_lastupdatestamp";
    /**
     * String,国内/国际机票列表
     */
    public static final String PLANE_DCITY_LIST = "tmc_zhyg_d_planecitylist";
    public static final String PLANE_ICITY_LIST = "tmc_zhyg_i_planecitylist";

    public static final String INTERNATIONAL_CITY = "international_city";
    public static final String INTERNATIONAL_MANY_WAY_JSON = "international_many_way_json";
    /**
     * Not final and computed once when the class loads, from the external storage root plus
     * yeegotmc and the file name. PDF_DOWN_LOAD_EXTERNAL_PATH below is built the same way from the
     * storage root. It ends in a slash, so a file name can be appended directly.
     */
    public static String INTERNATIONAL_CITY_JSON = Environment.getExternalStorageDirectory().getPath()
            + File.separator + "yeegotmc" + File.separator + "international_city_json.txt";
    public static final String INTERNATIONAL_CITY_LAST_TIME = "international_city_last_time";

    /**
     * String,国内机票收起城市
     */
    public static final String ONE_WAY_PLANE_TICKET_SETOFF_CITY_CODE = "tmc_oneway_setoff_city_code";
    /**
     * Each endpoint uses three keys: code, name and ISDOMC. The international set below repeats
     * the pattern under its own key names.
     */
    public static final String ONE_WAY_PLANE_TICKET_SETOFF_CITY_NAME = "tmc_oneway_setoff_city_name";
    public static final String ONE_WAY_PLANE_TICKET_SETOFF_ISDOMC_CODE = "tmc_oneway_setoff_isdomc_code";
    /**
     * String,国内机票抵达城市,
     */
    public static final String ONE_WAY_PLANE_TICKET_ARRIVED_CITY_CODE = "tmc_oneway_arrived_city_code";
    public static final String ONE_WAY_PLANE_TICKET_ARRIVED_CITY_NAME = "tmc_oneway_arrived_city_name";
    public static final String ONE_WAY_PLANE_TICKET_ARRIVED_ISDOMC_CODE = "tmc_oneway_arrived_isdomc_code";
    /**
     * String,国际机票收起城市
     */
    public static final String ONE_WAY_INTERNATIONAL_PLANE_TICKET_SETOFF_CITY_CODE = "tmc_oneway_internatioanl_setoff_city_code";
    public static final String ONE_WAY_INTERNATIONAL_PLANE_TICKET_SETOFF_CITY_NAME = "tmc_oneway_internatioanl_setoff_city_name";
    public static final String ONE_WAY_INTERNATIONAL_PLANE_TICKET_SETOFF_ISDOMC_CODE = "tmc_oneway_internatioanl_setoff_isdomc_code";
    /**
     * String,国际机票抵达城市,
     */
    public static final String ONE_WAY_INTERNATIONAL_PLANE_TICKET_ARRIVED_CITY_CODE = "tmc_oneway_internatioanl_arrived_city_code";
    public static final String ONE_WAY_INTERNATIONAL_PLANE_TICKET_ARRIVED_CITY_NAME = "tmc_oneway_internatioanl_arrived_city_name";
    public static final String ONE_WAY_INTERNATIONAL_PLANE_TICKET_ARRIVED_ISDOMC_CODE = "tmc_oneway_internatioanl_arrived_isdomc_code";

    public static final String LAST_SELECT_INTERNATIONAL_CITY = "last_select_international_city";//上次查询机票搜索预定中的国际城市字段
    public static final String REFRUSH_ORDERSTATUS = "refrush_orderstatus";

    /**
     * String,PDF文件外部存储路径
     */
    public static final String PDF_DOWN_LOAD_EXTERNAL_PATH = Environment.getExternalStorageDirectory() + "/gwzjdownload/";//pdf下载路径


    /**
     * HOTEL,酒店业务
     */
    public static final String HOTEL_KEYWORD_CITYCODE = "tmc_hotel_keyword_citycode";//酒店关键字选择城市码
    public static final String HOTEL_KEYWORD_RESULT = "tmc_hotel_keyword_result";//上次酒店关键字搜索历史表

    public static final String SAVE_CAR_COMMON_ROUTE = "save_car_common_route";//对公城市级别接机类型机票常用接机地址历史表
    public static final int TECENT_MAP_GRANTED_REQUEST_CODE = 8;

    public static final String LAST_CHOOSE_DATE = "tmc_last_choose_date";

    /**
     *
     * 国内机票
     */
    public static final int PLANE_TICKET_FILL_ORDER_CHOOSE_PASSENGERS_REQUEST_CODE = 13;//选择乘机人Request
    /**
     * 13 and 14 repeat HOTEL_BOOK_REQUEST_EDIT_PSG and HOTEL_LIST_RESULT_EDIT_PSG. Codes 15 to 22
     * below reuse the numbers of the plane date codes, so these values are unique only within
     * their group.
     */
    public static final int PLANE_TICKET_FILL_ORDER_CHOOSE_PASSENGERS_RESULT_CODE = 14;//选择乘机人Result
    public static final int CALL_PHONE_REQUEST_CODE = 9;
    public static final int CALL_PHONE_REQUEST_CODE2 = 10;

    public static final String POST_TRAVEL_ORDER_BY_TRAFFIC_TYPE = "post_travel_order_by_traffic_type";
    public static final int PLANE_TICKET_ORDER_DETAIL_REQUEST_CODE = 15;//定单详情
    public static final int PLANE_TICKET_ORDER_DETAIL_RESULT_CODE = 16;//定单详情

    public static final int PLANE_TICKET_QUERY_SETOFF_REQUEST_CODE = 17;
    public static final int PLANE_TICKET_QUERY_ARRIVE_REQUEST_CODE = 18;
    public static final int PLANE_TICKET_QUERY_SETOFF_RESULT_CODE = 19;
    public static final int PLANE_TICKET_QUERY_ARRIVE_RESULT_CODE = 20;

    public static final int PLANE_TICKET_QUERY_DATE_REQUEST_CODE = 21;
    public static final int PLANE_TICKET_QUERY_DATE_RESULT_CODE = 22;
    //区分往返机票从第一次选日期跳转第二次选日期时的RequestCode
    public static final int RT_PLANE_TICKET_SETOFF = 1;
    /**
     * 1 and 2 tell the first date choice of a return trip from the second; 23 is the result code
     * for both.
     */
    public static final int RT_PLANE_TICKET_RETURN = 2;

    public static final int RT_PLANE_TICKET_RESULT_CODE_DATE = 23;

    /**
     * Photo codes 1 to 3 overlap other groups as well.
     */
    public static final int PHOTO_REQUEST_TAKE_PHOTO = 1;// 拍照
    public static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
    public static final int PHOTO_REQUEST_CUT = 3;// 结果
    /**
     * Plain static field: one Uri shared process-wide, null until assigned, and lost when the
     * process ends.
     */
    public static Uri mUri;
    public static final int INTERNAL_PLANE_TICKET_QUERY_DATE_REQUESTCODE = 19;
    public static final int INTERNAL_PLANE_TICKET_QUERY_DATE_RESULTCODE = 20;

    /**
     * Defaults to 0 because it has no initializer.
     */
    public static int IDENTITY_XML_TYPE;
    /**
     * LOGIN_USERNAME and LOGIN_PASSWORD are different keys from RELOGIN_USERNAME and
     * RELOGIN_PASSWORD above, so the two pairs are stored separately.
     */
    public static final String AUTO_LOGIN_COUNT = "tmc_zhyg_autologincount";
    public static final String AUTO_LOGIN = "tmc_zhyg_autologin";
    public static final String LOGIN_PERSONAL_INFO_RESULT_STR = "tmc_zhyg_personal_info_str";
    public static final String LOGIN_ENTERPRICE_INFO_RESULT_STR = "tmc_zhyg_enterprice_info_str";
    public static final String LOGIN_USERNAME = "tmc_zhyg_username";
    public static final String LOGIN_PASSWORD = "tmc_zhyg_password";
    public static final String HOME_LOGO_URL = "tmc_home_logo_url";
    /**
     * Mutable; holds Android until some caller reassigns it.
     */
    public static String SOURCE = "Android";
    public static final String EDIT_HOTEL_COSCENTER = "edit_hotel_coscenter";
    public static final int SELECT_COST_CENTER_REQUESTCODE = 102;
    /**
     * Checked in is 1 and checked out is 2; 0 matches neither.
     */
    public static final int HOTEL_CHECKED_IN = 1;
    public static final int HOTEL_CHECKED_OUT = 2;
    public static final String HOTEL_ISDOMC = "hotel_isdomc";

    public static final String INTERNATIONAL_PLANE_TICKET_ORDER = "international_plane_ticket_order";
    public static final String TRIPTYPE = "triptype";

    //界面刷新

    public static final int EMPTY_PAGE_ERROR = 1;
    /**
     * Empty-page kinds run 1 to 6, unlike the loading kinds, which start at 0.
     */
    public static final int EMPTY_PAGE_NO_CONTENT = 2;
    public static final int EMPTY_PAGE_NOT_CONNECTED = 3;
    public static final int EMPTY_PAGE_NO_SEARCHRESULT = 4;
    public static final int EMPTY_PAGE_NO_ORDER = 5;
    public static final int EMPTY_PAGE_NO_WEIHU_PRODUCT = 6;
    /**
     * SplashActivity reads this with default false and stores true once consent is given.
     */
    public static final String SHOW_PRIVACY_POLICY_DIALOG = "showPrivacyPolicyDialog";
    public static final String SKIN = "skin";
}
