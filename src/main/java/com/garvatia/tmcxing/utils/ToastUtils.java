/*
 * Shows a short toast with the application context. It runs at once on the main thread and
 * otherwise posts the same Runnable to the main-thread handler that MyApplication supplies.
 */
package com.garvatia.tmcxing.utils;

import android.widget.Toast;

import com.garvatia.tmcxing.MyApplication;

public class ToastUtils {

    /**
     * 在主线程显示短 Toast，可在任意线程调用
     */
    public static void showTextToast(final String msg) {
        final MyApplication application = MyApplication.getApplication();
        Runnable show = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(application, msg, Toast.LENGTH_SHORT).show();
            }
        };
        if (android.os.Process.myTid() == application.getmMainTheadId()) {
            show.run();
        } else {
            application.getmMainThreadHandler().post(show);
        }
    }
}
