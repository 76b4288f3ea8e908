/*
 * Two static device helpers. One reads the class name of the top activity in the newest running
 * task through the application's ActivityManager. The other starts a call intent for a number.
 */
package com.garvatia.tmcxing.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.garvatia.tmcxing.MyApplication;

public class AppUtils {

    /**
     * 当前在前台的 Activity 类名
     */
    public static String getRunningActivityName() {
        ActivityManager activityManager = (ActivityManager) MyApplication.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningTasks(1) returns at most the newest task, so get(0) throws if the list comes
        // back empty.
        return activityManager.getRunningTasks(1).get(0).topActivity.getClassName();
    }

    /**
     * 拨打电话
     */
    public static void cellPhone3(Context context, String number) {
        // ACTION_CALL dials at once instead of opening the dialer, so the caller must already hold
        // the call-phone permission.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
        context.startActivity(intent);
    }
}
