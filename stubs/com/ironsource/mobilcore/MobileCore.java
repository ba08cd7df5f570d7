/*
 * Stand-in for ironSource's MobileCore ad SDK (com.ironsource.mobilcore), which no registry here
 * serves: only the members this app calls. There is no ad server: each call only logs that nothing
 * was filled.
 */
package com.ironsource.mobilcore;

import android.app.Activity;
import android.util.Log;

public class MobileCore {

	public enum AD_UNIT_SHOW_TRIGGER {
		APP_START
	}

	/**
	 * Shows no interstitial and ignores the callback; it only logs, unlike the real SDK.
	 */
	public static void showInterstitial(Activity activity, AD_UNIT_SHOW_TRIGGER trigger, Object callback) {
		Log.d("MobileCore", "showInterstitial " + trigger + ": no fill");
	}

	public static void refreshOffers() {
		Log.d("MobileCore", "refreshOffers: no fill");
	}
}
