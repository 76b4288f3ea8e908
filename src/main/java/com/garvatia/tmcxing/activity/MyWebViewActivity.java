/*
 * Hosts a WebView that loads either the jumpUrl passed by the launching intent or the H5 home page
 * with the stored login key, and links that page to native phone calls, location and image upload.
 * The WebViewClient sends tel: and a few app-scheme links to system intents, and the
 * WebChromeClient keeps the page's pending upload callback. checkImagePermission, showPop and
 * onActivityResult then answer that callback with the content URI of a recompressed JPEG, or with
 * null on cancel. Location starts only when an EventBus event asks for it, and the first fix that
 * has a city is passed to the page as JSON. Back presses move back through WebView history, except
 * on a few top-level pages, where two presses within three seconds kill the process.
 */
package com.garvatia.tmcxing.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.garvatia.tmcxing.R;
import com.garvatia.tmcxing.bean.Location;
import com.garvatia.tmcxing.bean.MyEventBean;
import com.garvatia.tmcxing.http.Url;
import com.garvatia.tmcxing.utils.AndroidtoJs;
import com.garvatia.tmcxing.utils.AppUtils;
import com.garvatia.tmcxing.utils.Constants;
import com.garvatia.tmcxing.utils.CreateBmpFactory;
import com.garvatia.tmcxing.utils.LogFactory;
import com.garvatia.tmcxing.utils.SPUtils;
import com.garvatia.tmcxing.utils.ToastUtils;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.tencent.map.geolocation.TencentPoi;
import com.zyyoona7.popup.EasyPopup;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyWebViewActivity extends Activity implements TencentLocationListener {

    String linkurl="";
    /**
     * Last URL seen by shouldOverrideUrlLoading; it is only written to the log in onKeyDown.
     */
    String interceptUrl="";
    /**
     * URL of the page that most recently started loading; onKeyDown reads it to choose between
     * leaving the app and going back in history.
     */
    String currentUrl = "";

    WebView myWebview;
    /**
     * Phone number with the "tel:" prefix removed. It is kept in a field so that
     * onRequestPermissionsResult can still dial it after CALL_PHONE is granted.
     */
    String urltel="";

    /**
     * Single-URI upload callback stored by the openFileChooser variants. Each stored callback is
     * answered once, with a URI or with null, and then cleared.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Request code of the gallery pick; onActivityResult matches it.
     */
    public static final int FILECHOOSER_REQUESTCODE = 3;
    int CHOOSE_REQUEST_CODE = 11;

    private String latitude = "";
    private String longtitude = "";

    private String savelatitude = "";
    private String savelongtitude = "";
    private TencentLocationManager locationManager;
    private TencentLocationRequest locationRequest;
    private String currentCity;
    private String currentLocation;
    /**
     * Chooses which callback onActivityResult answers: 5 means mUploadCallbackAboveL, and any
     * other value means mUploadMessage.
     */
    private int mOsType;
    /**
     * Multi-URI upload callback stored by onShowFileChooser.
     */
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    /**
     * Time of the previous back press on a top-level page. It starts at 0, so the first press is
     * always more than 3000 ms later and shows the exit toast.
     */
    private long firstTime = 0;
    LinearLayout parent;
    String currentImage = "";
    /**
     * Upload directory on external storage, ending in a separator, so appending a millisecond
     * timestamp and ".jpg" gives a full file path of the form uploadphotos/<millis>.jpg.
     */
    String UPLOADPHOTO = Environment.getExternalStorageDirectory().getPath()
            + File.separator + "qiyeshanglvxing" + File.separator + "uploadphotos"+File.separator;
    private CreateBmpFactory bmpFactory;
    private String jumpUrl;
    ContentLoadingProgressBar my_speed_progressbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview2);
        // All view lookup, WebView setup and location setup happen here, after the layout has been
        // inflated.
        initWebview();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * On API 23 and above without CALL_PHONE, this only asks for the permission; the call is then
     * placed in onRequestPermissionsResult using urltel.
     */
    private void requestPhone() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, Constants.CALL_PHONE_REQUEST_CODE);
            } else {
                AppUtils.cellPhone3(this, urltel);
            }
        } else {
            AppUtils.cellPhone3(this, urltel);
        }
    }

    /**
     * Must run before requestLocation and onDestroy, because both use locationManager; initWebview
     * calls it as its last step.
     */
    private void initTecentLoaction() {
        locationManager = TencentLocationManager.getInstance(this);
        locationRequest = TencentLocationRequest.create();
        locationRequest.setRequestLevel(TencentLocationRequest.REQUEST_LEVEL_GEO);
    }

    /**
     * Both coarse location and phone state are required. If either one is missing, both are
     * requested and updates start from onRequestPermissionsResult, which checks only the first
     * grant result.
     */
    private void requestLocation() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                //进行权限请求
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE},
                        Constants.TECENT_MAP_GRANTED_REQUEST_CODE);
            } else {
                locationManager.requestLocationUpdates(locationRequest, this);
            }
        } else {
            locationManager.requestLocationUpdates(locationRequest, this);
        }
    }

    @SuppressLint("JavascriptInterface")
    public void initWebview() {
        // Registered first so that onEvent can receive location requests; onDestroy unregisters
        // it.
        EventBus.getDefault().register(this);
        jumpUrl = getIntent().getStringExtra("jumpUrl");
        bmpFactory = new CreateBmpFactory(this);
        my_speed_progressbar = findViewById(R.id.my_speed_progressbar);
        myWebview = findViewById(R.id.myWebview);
        parent = findViewById(R.id.parent);
        // Together with LOAD_NO_CACHE below, this makes every page load come from the network
        // rather than from earlier cached copies.
        myWebview.clearCache(true);

        WebSettings settings = myWebview.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);

        settings.setLoadWithOverviewMode(true);
        settings.setDatabaseEnabled(true);
        // A fixed zoom of 100 keeps page text at the page's own size, whatever the system font
        // scale is.
        settings.setTextZoom(100);
        //启用数据库
        String databasePath = getApplicationContext().getDir("database",0).getPath();
        //设置定位的数据库路径
        settings.setGeolocationEnabled(true);
        // The geolocation database is kept in the app's private "database" directory.
        settings.setGeolocationDatabasePath(databasePath);
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // Makes an AndroidtoJs instance available to page scripts as androidObj.
        myWebview.addJavascriptInterface(new AndroidtoJs(), "androidObj");
        myWebview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Downloads are not done in the WebView; MyWebViewDownLoadListener passes them to another
        // app.
        myWebview.setDownloadListener(new MyWebViewDownLoadListener());
        if (Build.VERSION.SDK_INT >=Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        // A jumpUrl from the intent takes priority. Otherwise the home page is loaded with the
        // saved login key as a query parameter, and an empty key gives just "?loginsskey=".
        if (!TextUtils.isEmpty(jumpUrl)){
            myWebview.loadUrl(jumpUrl);
        }else {
            myWebview.loadUrl(Url.H5URL+"?loginsskey="+ SPUtils.get(this,"loginsskey", ""));
        }
        myWebview.setWebViewClient(new WebViewClient()
        {
            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                Log.d("onReceivedSslError: ", "" + sslError.getPrimaryError());
                // Any certificate error cancels the load, so the page with the error is not shown.
                sslErrorHandler.cancel();
            }
            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                // Reaching the login page clears the saved key, so the next launch without a
                // jumpUrl loads the home page with an empty key.
                if (url.endsWith("login.html")){
                    SPUtils.put(MyWebViewActivity.this,"loginsskey","");
                }
                LogFactory.d("loadurl0",url);
                currentUrl = url;
                super.onPageStarted(webView, url, bitmap);
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogFactory.d("loadurl1",view.getUrl());
                LogFactory.d("loadurl2",url);
                interceptUrl = url;
                if (url.endsWith("login.html")){
                    SPUtils.put(MyWebViewActivity.this,"loginsskey","");
                }
                urltel = "";
                if (url.startsWith("tel:") && !url.startsWith("tel://")) {
                    urltel = url.substring(4);
                    Log.e("mobile----------->", urltel);
                    if (Build.VERSION.SDK_INT >= 23) {
                        requestPhone();
                    } else {
                        AppUtils.cellPhone3(MyWebViewActivity.this, urltel);
                    }
                    // Returning true stops the WebView from trying to load the tel URL itself.
                    return true;
                }else if(url.startsWith("weixin://") || url.startsWith("alipays://") || url.startsWith("mailto://")
                        || url.startsWith("tel://")||url.startsWith("dianping://")){
                    // These schemes are handed to the system. A failure, such as no app handling
                    // the scheme, is swallowed, and the WebView still does not load the URL.
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    }catch (Exception e){

                    }
                    return true;
                }else {
                    // Ordinary http(s) links keep the WebView's default handling.
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }
            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LogFactory.d("loadurl6",url);
            }
        });

        myWebview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                LogFactory.d("newProgress", newProgress + "");
                // The bar is hidden once loading reaches 100, and nothing in this class makes it
                // visible again.
                if (newProgress == 100){
                    my_speed_progressbar.setVisibility(View.GONE);
                }
                my_speed_progressbar.setProgress(newProgress);
            }

            // Older WebView versions call these openFileChooser overloads instead of
            // onShowFileChooser. Each one first answers any earlier request with null, so that
            // request is not left open.
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                if (mUploadMessage != null){
                    mUploadMessage.onReceiveValue(null);
                    mUploadMessage = null;
                }
                mUploadMessage = uploadMsg;
                checkImagePermission(0);
            }
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                if (mUploadMessage != null){
                    mUploadMessage.onReceiveValue(null);
                    mUploadMessage = null;
                }
                mUploadMessage = uploadMsg;
                checkImagePermission(0);
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                if (mUploadMessage != null){
                    mUploadMessage.onReceiveValue(null);
                    mUploadMessage = null;
                }
                mUploadMessage = uploadMsg;
                mOsType = 0;
                checkImagePermission(0);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> uploadMsg, FileChooserParams fileChooserParams) {
                if (mUploadCallbackAboveL != null){
                    mUploadCallbackAboveL.onReceiveValue(null);
                    mUploadCallbackAboveL = null;
                }
                mUploadCallbackAboveL = uploadMsg;
                mOsType=5;
                checkImagePermission(5);
                Log.d("zhixing:","11");
               return true;
            }

            //处理定位权限请求
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // Every origin is granted geolocation, and the grant is not retained.
                callback.invoke(origin, true, false);//注意个函数，第二个参数就是是否同意定位权限，第三个是是否希望内核记住
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);
            }
        });
        initTecentLoaction();
    }

    /**
     * Location starts only when a MyEventBean of type "requestLocation" is posted; it is handled
     * on the main thread because requestLocation may request permissions.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MyEventBean myEventBean) {
        if ("requestLocation".equals(myEventBean.getType())){
            requestLocation();
        }
    }

    /**
     * 监听腾讯地图回掉
     */
    @Override
    public void onLocationChanged(TencentLocation tencentLocation, int error, String reason) {
        // Only a fix with a non-empty city is used. Updates are then removed, so this acts as a
        // one-shot request, and a failed fix shows a toast while updates keep running.
        if (error == TencentLocation.ERROR_OK) {
            if (tencentLocation == null) {
                return;
            }
            if (!TextUtils.isEmpty(tencentLocation.getCity())) {
                locationManager.removeUpdates(this);
                savelatitude = tencentLocation.getLatitude() + "";
                latitude = tencentLocation.getLatitude() + "";
                savelongtitude = tencentLocation.getLongitude() + "";
                longtitude = tencentLocation.getLongitude() + "";
                // Drops the last character of the city name, so a three-character name becomes its
                // first two characters; the isEmpty check above ensures there is at least one
                // character.
                currentCity = tencentLocation.getCity().substring(0, tencentLocation.getCity().length() - 1);
                List<TencentPoi> poiList = tencentLocation.getPoiList();
                if (poiList != null && poiList.size() != 0) {
                    // The loop stops after the first POI, so only its name is used. Without POIs,
                    // currentLocation keeps its previous value, which starts as null.
                    for (int j = 0; j < poiList.size(); j++) {
                        TencentPoi tencentPoi = poiList.get(j);
                        currentLocation = tencentPoi.getName();
                        break;
                    }
                }
                LogFactory.d("currentCity", currentCity + "." + currentLocation);

                Location location = new Location();
                location.currentCity = currentCity;
                location.currentLocation = currentLocation;
                location.latitude = latitude;
                location.longtitude = longtitude;

                Gson gson = new Gson();
                // Gson leaves out null fields by default, so a missing currentLocation is simply
                // absent from the JSON.
                String json = gson.toJson(location);
                Log.d("定位", json);
                if (myWebview != null) {
                    // The JSON is placed directly into the call as a JavaScript object literal, so
                    // the page function receives an object rather than a string.
                    myWebview.loadUrl("javascript:getAPPLocationHelper(" + json + ")");
                }
            }
        } else {
            ToastUtils.showTextToast("定位失败,请您检查是否打开定位权限");
        }

    }

    @Override
    public void onStatusUpdate(String name, int status, String desc) {

    }

    /**
     * Pages whose URL contains one of the listed names count as top level; any other page steps
     * back through WebView history.
     */
    @Override
    public boolean onKeyDown (int keyCode, KeyEvent event) {
        LogFactory.d("loadurl3",interceptUrl);
        LogFactory.d("loadurl4",myWebview.getUrl()+","+myWebview.getOriginalUrl());
        Log.d("isflag",myWebview.canGoBackOrForward(1)+"");
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long secondTime = System.currentTimeMillis();
            if (!TextUtils.isEmpty(currentUrl) && (currentUrl.contains("index.html") || currentUrl.contains("tripList.html")||
                    currentUrl.contains("servicePhone.html") || currentUrl.contains("usercenter/member.html") || currentUrl.contains("login.html"))){
                // For example, presses at 10000 ms and 11500 ms are 1500 ms apart, which is within
                // 3000, so the second press exits. A gap of more than 3000 ms shows the toast and
                // starts a new window.
                if (secondTime - firstTime > 3000) {
                                            ToastUtils.showTextToast("再按一次退出程序");
                    firstTime = secondTime;// 更新firstTime
                    // Returning without calling super keeps the activity open after the first
                    // press.
                    return false;
                } else {
                    System.exit(0);// 否则退出程序
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }else {
                if (myWebview.canGoBack()) {
                    myWebview.goBack();
                    return true;
                }
            }
        }
        // Reached for non-back keys, and for back on a non-top-level page with no history, in
        // which case the default handling finishes the activity.
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Stores osType for onActivityResult. Request code 103 sends the permission answer to
     * onRequestPermissionsResult, which opens the popup only if both permissions were granted.
     */
    private void checkImagePermission(int osType) {
        mOsType=osType;
        if (Build.VERSION.SDK_INT >= 23){
            if (ContextCompat.checkSelfPermission(MyWebViewActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(MyWebViewActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                //进行权限请求
                requestPermissions(new String[]{Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE},103);
            }else {
                showPop(parent);
            }
        }else {
            showPop(parent);
        }
    }

    /**
     * Shows a dimmed bottom sheet with camera, album and cancel actions; each action dismisses the
     * sheet.
     */
    private void showPop(View contentView) {
        final EasyPopup mBgDimPoo = EasyPopup.create()
                .setContentView(this, R.layout.layout_takepic_or_album,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setDimView(findViewById(R.id.parent))
                .setBackgroundDimEnable(true)
                //控制dim layer的亮度，1.0f-完全不透明，0.0f-完全透明
                .setDimValue(0.5f)
                .setFocusAndOutsideEnable(true)
                .apply();

        mBgDimPoo.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);//设置座位
        TextView tv_take_pic = (TextView)mBgDimPoo.findViewById(R.id.tv_take_pic);
        TextView tv_album = (TextView)mBgDimPoo.findViewById(R.id.tv_album);
        TextView tv_cancel = (TextView)mBgDimPoo.findViewById(R.id.tv_cancel);
        tv_take_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Creates the upload directory before the camera opens, so the compressed copy has
                // somewhere to be written.
                mkdir();
                bmpFactory.OpenCamera();
                mBgDimPoo.dismiss();
            }
        });
        tv_album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openFileChooseProcess();
                mBgDimPoo.dismiss();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBgDimPoo.dismiss();
                // Cancel answers any pending upload request with null, so the page's file input
                // can be used again.
                initValueCallback();
            }
        });
    }

    /**
     * Answers whichever upload callbacks are pending with null and clears them. It is used for
     * cancel, denied permissions and a canceled activity result.
     */
    private void initValueCallback() {
        if (mUploadMessage != null) {
            mUploadMessage.onReceiveValue(null);
            mUploadMessage = null;
        }
        if (mUploadCallbackAboveL != null) {
            mUploadCallbackAboveL.onReceiveValue(null);
            mUploadCallbackAboveL = null;
        }
    }


    private void openFileChooseProcess() {
        mkdir();
        Intent pickIntent = new Intent(Intent.ACTION_PICK);
        pickIntent.setType("image/*");
        // Picks a single image through ACTION_PICK; onActivityResult handles it under
        // FILECHOOSER_REQUESTCODE.
        startActivityForResult(pickIntent, FILECHOOSER_REQUESTCODE);
    }



    /**
     * Both success paths do the same steps: resolve the source path through bmpFactory, write a
     * quality-40 copy named by the current millisecond under UPLOADPHOTO, register that copy in
     * MediaStore, and pass its content URI to the callback chosen by mOsType.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("requestCode===",requestCode+"====resultcode:"+resultCode);
        if (resultCode==RESULT_OK) {
            if (requestCode==Constants.PHOTO_REQUEST_TAKE_PHOTO){
                String filePath = bmpFactory.getBitmapFilePath(requestCode,resultCode,data,false);
                currentImage = UPLOADPHOTO+System.currentTimeMillis()+".jpg";
                compressPicture(filePath,currentImage);
                Uri contentUri = getImageContentUri(this,new File(currentImage));
                Log.d("myuri2:", contentUri+",");
                try{
                    Log.d("zhixing", "222");
                    // A null callback or a null message makes this throw, and the exception is
                    // only logged.
                    if (mOsType == 5) {
                        mUploadCallbackAboveL.onReceiveValue(new Uri[]{contentUri});
                        mUploadCallbackAboveL = null;
                    } else {
                        mUploadMessage.onReceiveValue(contentUri);
                        mUploadMessage = null;
                    }
                }catch (Exception e){
                    Log.d("myuri3", e.getMessage());
                }
                currentImage = "";

            } else if (requestCode==FILECHOOSER_REQUESTCODE) {
                if (mUploadCallbackAboveL != null || mUploadMessage != null) {
                    Uri pickedUri = null;
                    if (resultCode != Activity.RESULT_OK || data == null) {
                        pickedUri = null;
                    } else {
                        pickedUri = data.getData();
                    }
                    if (pickedUri != null) {
                        Log.d("myuri:", pickedUri+",");
                        // The gallery result is resolved with PHOTO_REQUEST_GALLERY rather than
                        // its own request code, because that is the code getBitmapFilePath is
                        // given for gallery images.
                        String filePath = bmpFactory.getBitmapFilePath(Constants.PHOTO_REQUEST_GALLERY,resultCode,data,false);
                        currentImage = UPLOADPHOTO+System.currentTimeMillis()+".jpg";
                        compressPicture(filePath,currentImage);
                        Uri contentUri = getImageContentUri(this,new File(currentImage));
                        Log.d("myuri2:", contentUri+",");
                        try{
                            Log.d("zhixing", "222");
                            if (mOsType == 5) {
                                mUploadCallbackAboveL.onReceiveValue(new Uri[]{contentUri});
                                mUploadCallbackAboveL = null;
                            } else {
                                mUploadMessage.onReceiveValue(contentUri);
                                mUploadMessage = null;
                            }
                        }catch (Exception e){
                            Log.d("myuri3", e.getMessage());
                        }
                        currentImage = "";

                    }
                }
            }
        }else if (resultCode==RESULT_CANCELED){
            // A canceled camera or gallery result answers the pending upload callbacks with null.
            initValueCallback();
        }
    }

    /**
     * 授权返回
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode==Constants.TECENT_MAP_GRANTED_REQUEST_CODE){
            // Only the first result, coarse location, decides whether updates start.
            if (grantResults.length > 0 && grantResults[0]== PackageManager.PERMISSION_GRANTED) {
                locationManager.requestLocationUpdates(locationRequest, this);
            } else {
                Toast.makeText(this, "请您打开定位权限", Toast.LENGTH_SHORT).show();
            }
        }else if (requestCode==Constants.CALL_PHONE_REQUEST_CODE && grantResults.length > 0 && grantResults[0]== PackageManager.PERMISSION_GRANTED){
            AppUtils.cellPhone3(this, urltel);
        }else if (requestCode==103){
            if (grantResults.length > 0) {
                // Collects the permissions that were denied, so an empty list means both camera
                // and storage were granted.
                List<String> permissionlist = new ArrayList<>();
                for (int i = 0; i < grantResults.length; i++) {
                    int grantResult = grantResults[i];
                    String permission = permissions[i];
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        permissionlist.add(permission);
                    }
                }
                if (permissionlist.isEmpty()) {//权限全部被开启
                    showPop(parent);
                } else {//未全部开启
                    initValueCallback();
                    ToastUtils.showTextToast("请前往权限管理开启相机和相册相关权限");
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 图片压缩
     */
    public void compressPicture(String srcPath, String destPath) {
        // Decodes the image in two passes: the first reads only the width and height, and the
        // second decodes the full image.
        Bitmap bitmap = null;
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, newOpts);
        newOpts.inJustDecodeBounds = false;
        float w = newOpts.outWidth;
        float h = newOpts.outHeight;
        float size = 1;
        // A sample size of 1 decodes at full resolution, and dividing by 1 keeps the scaled size
        // unchanged, so a 4000x3000 image stays 4000x3000; only the JPEG quality of 40 makes the
        // file smaller.
        newOpts.inSampleSize = (int) size;
        bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
        if (bitmap == null) {
            // An unreadable source writes nothing, so the destination file is never created and
            // getImageContentUri returns null for it.
            return;
        }
        bitmap = Bitmap.createScaledBitmap(bitmap, (int) (w / size), (int) (h / size), true);
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(destPath);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 40, outputStream);
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    public static Uri getImageContentUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ",
                new String[] { filePath }, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            Uri baseUri = Uri.parse("content://media/external/images/media");
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (cursor != null) {
                cursor.close();
            }
            Log.d("tupian:",imageFile.exists()+".");
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    /**
     * 目录创建
     */
    public String mkdir() {
        // mkdirs also creates any missing parent directories; callers ignore the returned path.
        File folder = new File(UPLOADPHOTO);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        Log.d("cunzai",folder.exists()+".");
        return folder.getAbsolutePath();
    }

    /**
     * Opens every download URL with ACTION_VIEW in whichever app handles it; the WebView itself
     * downloads nothing.
     */
    private class MyWebViewDownLoadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                    String mimetype, long contentLength) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in initWebview. removeUpdates also stops location if no fix
        // with a city ever arrived.
        EventBus.getDefault().unregister(this);
        locationManager.removeUpdates(this);
    }
}
