/*
 * Base FragmentActivity that keeps itself as its context and offers isStatusShow, which checks the
 * running activity's name against a fixed list of screens; its lifecycle overrides only call the
 * superclass.
 */
package com.garvatia.tmcxing.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.garvatia.tmcxing.utils.AppUtils;

public class BaseBaseActivity extends FragmentActivity {

	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
	}
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * 当前运行的Activity不属于下列页面时返回true
	 */
	public boolean isStatusShow() {
		String activityName = AppUtils.getRunningActivityName();
		// This is a substring match, so a fully qualified name such as one ending in
		// HotelHomeActivity still counts, and a hit on any one entry returns false.
		if(activityName.contains("VipHomePageActivity")
				||activityName.contains("VisaHomeActivity")
				||activityName.contains("CarRentalActivity")
				||activityName.contains("TrainHomeActivity")
				||activityName.contains("HotelHomeActivity")
				||activityName.contains("PlaneInternalTicketSearchActivity")
				||activityName.contains("HotelDetailActivity")
				||activityName.contains("HotelDetailInternationalActivity")
				||activityName.contains("SplashActivity")) {
			return false;
		} else {
			return true;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
