/*
 * Writes a debug log line only while MyApplication.isDebug is true, and otherwise does nothing.
 */
package com.garvatia.tmcxing.utils;

import android.util.Log;

import com.garvatia.tmcxing.MyApplication;

public class LogFactory {

    public static void d(String tag, String msg) {
        if (MyApplication.isDebug) {
            Log.d(tag, msg);
        }
    }
}
