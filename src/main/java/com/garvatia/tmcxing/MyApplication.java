/*
 * Application subclass that, in onCreate, stores itself in a static field and records a Handler
 * and the id of the creating thread for other code to read through getters; getApplication returns
 * null until onCreate has run.
 */
package com.garvatia.tmcxing;

import android.os.Handler;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

public class MyApplication extends MultiDexApplication {
	private static final String TAG = MyApplication.class.getSimpleName();
	public static boolean isDebug = true;
	private static MyApplication application;

	private Handler mMainThreadHandler = null;// 全局Handler

	private int mMainTheadId;// 主线程id

	@Override
	public void onCreate() {

		super.onCreate();

		initBaseData();
		initJPush();
	}

	public static MyApplication getApplication() {
		Log.d("myappli", application + "..");
		return application;

	}

	public Handler getmMainThreadHandler() {
		return mMainThreadHandler;
	}

	public int getmMainTheadId() {
		return mMainTheadId;
	}

	/**
	 * 初始化基础数据
	 */
	private void initBaseData() {
		application = this;
		// The no-argument Handler binds to the Looper of the calling thread, here the one running
		// onCreate.
		mMainThreadHandler = new Handler();
		mMainTheadId = android.os.Process.myTid();

	}


	public void initJPush() {


	}

}
