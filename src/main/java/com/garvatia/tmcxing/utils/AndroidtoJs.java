/*
 * Methods a WebView page can call from JavaScript. Login info is parsed for loginsskey, which is
 * stored through SPUtils under that same key and later cleared by removeCache. A location request
 * is forwarded as a MyEventBean over the default EventBus.
 */
package com.garvatia.tmcxing.utils;

import android.util.Log;
import android.webkit.JavascriptInterface;

import com.garvatia.tmcxing.MyApplication;
import com.garvatia.tmcxing.bean.MyEventBean;

import java.util.HashSet;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class AndroidtoJs {

    /**
     * 接收H5传来的登录信息(JSON)，缓存其中的loginsskey
     */
    @JavascriptInterface
    public void jsToOcNoPrams(String loginInfo) {
        LogFactory.d("JS调用了", "jsToOcNoPrams");
        try {
            // getString throws JSONException if either field is missing, so the key is stored only
            // when both loginsskey and username are present.
            JSONObject jsonObject = new JSONObject(loginInfo);
            String loginsskey = jsonObject.getString("loginsskey");
            String name = jsonObject.getString("username");
            SPUtils.put(MyApplication.getApplication(), "loginsskey", loginsskey);
            Set<String> mTagSet = new HashSet<>();
            mTagSet.add(name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求定位
     */
    @JavascriptInterface
    public void requestLocation() {
        Log.d("JS调用了:", "请求定位" );
        // Delivered only to subscribers registered for MyEventBean; with none, nothing happens.
        EventBus.getDefault().post(new MyEventBean("requestLocation"));
    }

    /**
     * 退出登录
     */
    @JavascriptInterface
    public void userExit(){
        LogFactory.d("JS调用了","退出");
    }

    /**
     * 清除缓存
     */
    @JavascriptInterface
    public void removeCache(String s){
        LogFactory.d("JS调用了","清除缓存");
        // The argument is not read; the key is overwritten with an empty string rather than
        // removed.
        SPUtils.put(MyApplication.getApplication(), "loginsskey", "");
    }
}
