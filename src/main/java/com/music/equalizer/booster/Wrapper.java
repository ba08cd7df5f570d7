/*
 * A base activity that loads a Facebook banner, AdMob and Facebook interstitials and MobileCore
 * interstitials, and tracks whether the app is in the foreground. The interstitial objects and the
 * loading flag are static, so all Wrapper instances share them, and each load call replaces the
 * previous ad. loadInterstitialAd starts both loads and hands Facebook's events to
 * InterstitialListener. That listener falls back to AdMob and may call
 * setAdmobInterstitialListener, whose AdLoadListener shows the AdMob ad or else MobileCore's
 * interstitial. inForeground follows this activity's resume and pause, while isAppInForeground
 * asks ActivityManager about the whole process.
 */
package com.music.equalizer.booster;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.ads.AdView;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeAdViewAttributes;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.ironsource.mobilcore.MobileCore;

import java.util.List;

public class Wrapper extends FragmentActivity {

	public static final String ADMOB_BANNER_ID =  "ADMOB_BANNER_ID_PLACEHOLDER";
	public static final String ADMOB_INTERSTITIAL_ID =  "ADMOB_INTERSTITIAL_ID_PLACEHOLDER";
	public static final String ADMOB_BANNER_IMAGE_ID = "ADMOB_BANNER_ID_PLACEHOLDER";

	public static final String FB_BANNERAD_ID = "FB_BANNERAD_ID_PLACEHOLDER";
	public static final String FB_NATIVEAD_ID = "FB_BANNERAD_ID_PLACEHOLDER";
	public static final String FB_INTERSTITIAL_ID =  "FB_INTERSTITIAL_ID_PLACEHOLDER";
	public static final String MOBILECORE_ID = "MOBILECORE_ID_PLACEHOLDER";
	public static final String MOBAD_PUBLISHER_ID = "MOBAD_PUBLISHER_ID_PLACEHOLDER";

	public AdView bannerAdView;
	/**
	 * This is set to true by loadAdmobInterstitial and cleared by AdLoadListener on load, failure
	 * or open; InterstitialListener reads it to decide whether to attach that listener.
	 */
	protected static boolean admobLoading;
	/**
	 * Static, so it reflects whichever Wrapper instance was resumed or paused last.
	 */
	protected static boolean inForeground = false;
	public static InterstitialAd admobInterstitial;
	public static com.facebook.ads.InterstitialAd facebookInterstitial;

	/**
	 * InterstitialListener sets this to true once it shows the Facebook interstitial.
	 */
	protected boolean facebookShown;
	/**
	 * Set once in onDestroy and never reset.
	 */
	boolean destroyed;

	public NativeAdView.Type nativeAdType = NativeAdView.Type.HEIGHT_300;

	public NativeAdViewAttributes nativeAdAttributes = new NativeAdViewAttributes();

	int accentColor = Color.parseColor("#0080FF");

	/**
	 * Reacts to AdMob interstitial events; every outcome it handles clears admobLoading.
	 */
	class AdLoadListener extends AdListener{
		@Override
		public void onAdLoaded() {
			super.onAdLoaded();
			Log.d("check", "onAdLoaded show " + inForeground);
			// The toast only reports; whether to show an ad is decided below from the process
			// state, not from this flag.
			if (! inForeground) {
				Toast.makeText(Wrapper.this, "Not in Foreground", Toast.LENGTH_LONG).show();
				Log.d("check", "activity not in foreground");
			}

			Log.d("check", "App in foreground " + isAppInForeground(Wrapper.this));
			// If the AdMob ad is not ready or the process is not in the foreground, MobileCore's
			// interstitial is shown and its offers are refreshed instead.
			if (admobInterstitial.isLoaded()) {
				if (isAppInForeground(Wrapper.this)) {
					admobInterstitial.show();
					// Loading the next ad replaces the static instance, which has no listener
					// until setAdmobInterstitialListener runs.
					loadAdmobInterstitial();
				} else {
					MobileCore.showInterstitial(Wrapper.this, MobileCore.AD_UNIT_SHOW_TRIGGER.APP_START, null);
					MobileCore.refreshOffers();
				}
			} else {
				MobileCore.showInterstitial(Wrapper.this, MobileCore.AD_UNIT_SHOW_TRIGGER.APP_START, null);
				MobileCore.refreshOffers();
			}
			// This runs after the reload above, so admobLoading ends false here even while that
			// new request is pending.
			admobLoading = false;
		}

		@Override
		public void onAdFailedToLoad(int errorCode) {
			super.onAdFailedToLoad(errorCode);
			admobLoading = false;
		}

		@Override
		public void onAdOpened() {
			super.onAdOpened();
			admobLoading = false;
		}
	}


	@Override
	protected void onResume() {
		super.onResume();
		inForeground = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		inForeground = false;
	}

	static boolean isAppInForeground(Context context) {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// getRunningAppProcesses can return null, which gives false; otherwise this is true only
		// if a process named after the package is at foreground importance.
		List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
		if (processes != null) {

			final String packageName = context.getPackageName();
			for (ActivityManager.RunningAppProcessInfo process : processes) {
				if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && process.processName.equals(packageName)) {
					return true;
				}
			}
		}

		return false;
	}

	public final void loadAdmobInterstitial(){

		Log.d("test", "loadAdmobInterstitial()");

		// Each call replaces the shared static instance and attaches no listener, so
		// setAdmobInterstitialListener must follow for AdLoadListener to react.
		admobInterstitial = new InterstitialAd(this);
		admobInterstitial.setAdUnitId(ADMOB_INTERSTITIAL_ID);
		AdRequest adRequest = new AdRequest.Builder().build();
		admobInterstitial.loadAd(adRequest);

		admobLoading = true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		destroyed = true;

		// The banner exists only if loadBannerAd ran.
		if (bannerAdView != null)
			bannerAdView.destroy();
	}

	/**
	 * Requires admobInterstitial to be non-null, as set by loadAdmobInterstitial.
	 */
	public final void setAdmobInterstitialListener(){

		Log.d("test", "setAdmobInterstitialListener()");

		// Both overrides only call super, so the behavior is AdLoadListener's.
		admobInterstitial.setAdListener(new AdLoadListener() {

			@Override
			public final void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
			}

			@Override
			public final void onAdOpened() {
				super.onAdOpened();
			}
		});
	}

	/**
	 * Loads both interstitials; the Facebook one gets the InterstitialListener, which falls back to
	 * AdMob.
	 */
	public final void loadInterstitialAd() {
		loadAdmobInterstitial();
		loadFacebookInterstitial();
		// The listener goes on the instance just created; later loadFacebookInterstitial calls,
		// such as those from InterstitialListener, make instances without one.
		facebookInterstitial.setAdListener(new InterstitialListener(this));
	}

	/**
	 * Puts the banner at the bottom of the main screen's mainRel and loads it.
	 */
	public final void loadBannerAd() {
		bannerAdView = new AdView(this, FB_BANNERAD_ID);
		// The height is 50 density-independent pixels converted to pixels; at density 2 that is
		// 100.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				(int) (50 * getResources().getDisplayMetrics().density));
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		((RelativeLayout) findViewById(R.id.mainRel)).addView(bannerAdView, params);
		bannerAdView.loadAd();
	}

	public final void loadFacebookInterstitial() {
		// Each call replaces the shared static instance and sets no listener on it.
		facebookInterstitial = new com.facebook.ads.InterstitialAd(this, FB_INTERSTITIAL_ID);
		facebookInterstitial.loadAd();
	}
}
