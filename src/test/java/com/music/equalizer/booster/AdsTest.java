/*
 * Robolectric tests of the interstitial fallback chain: a Facebook no-fill reaching
 * InterstitialListener, then the AdMob ad held in Wrapper's static fields, then MobileCore,
 * observed through its log lines. Each test launches the phone, then puts a TestAd into
 * Wrapper.admobInterstitial to choose whether AdMob counts as loaded and to see whether show ran
 * or which listener was set.
 */
package com.music.equalizer.booster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Looper;

import com.facebook.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

	/** An AdMob interstitial that is loaded or not, as the test says. */
	static class TestAd extends InterstitialAd {
		final boolean loaded;
		/**
		 * Recorded instead of acted on, so the asserts can see what the listener code did to the
		 * ad.
		 */
		boolean shown;
		AdListener listener;

		TestAd(Context context, boolean loaded) {
			super(context);
			this.loaded = loaded;
		}

		@Override
		public boolean isLoaded() {
			return loaded;
		}

		@Override
		public void show() {
			shown = true;
		}

		@Override
		public void setAdListener(AdListener adListener) {
			listener = adListener;
		}
	}

	/**
	 * Counts MobileCore-tagged log lines since the test began; the asserts expect each fallback to
	 * add two.
	 */
	static int mobileCoreCalls() {
		return ShadowLog.getLogsForTag("MobileCore").size();
	}

	/**
	 * With no running processes reported, the later asserts expect the app to count as in the
	 * background and show nothing.
	 */
	static void toBackground(Context context) {
		shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
				.setProcesses(Collections.<ActivityManager.RunningAppProcessInfo> emptyList());
	}

	@Test
	public void bannerLoadsFacebookFallsBackToAdmobAndPlusOneIsInitialised() {
		MainActivity activity = Phone.launch().get();
		assertSame(activity.mainLayout, activity.bannerAdView.getParent());
		// Facebook's no fill reached InterstitialListener, which gave the still loading AdMob ad its
		// AdLoadListener: that listener ends the loading on AdMob's next answer.
		assertTrue(Wrapper.admobLoading);
		// AdMob's loadAd here posts a no-fill answer to the main looper, so idling the looper is
		// what delivers it to that listener.
		Wrapper.admobInterstitial.loadAd(new AdRequest.Builder().build());
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(Wrapper.admobLoading);

		activity.plusOneButton.performClick();
		ShadowActivity.IntentForResult plusOne = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals("https://play.google.com/store/apps/details?id=com.music.equalizer.booster",
				plusOne.intent.getDataString());
		assertEquals(0, plusOne.requestCode);
	}

	@Test
	public void facebookErrorShowsALoadedAdmobAdOnlyInTheForeground() {
		MainActivity activity = Phone.launch().get();
		TestAd loaded = new TestAd(activity, true);
		Wrapper.admobInterstitial = loaded;
		new InterstitialListener(activity).onError(null, AdError.NO_FILL);
		assertTrue(loaded.shown);
		// A shown ad is replaced by a new instance rather than kept.
		assertNotSame(loaded, Wrapper.admobInterstitial);

		TestAd loading = new TestAd(activity, false);
		Wrapper.admobInterstitial = loading;
		// An ad that is still loading is not shown but is handed Wrapper.AdLoadListener.
		Wrapper.admobLoading = true;
		new InterstitialListener(activity).onError(null, AdError.NO_FILL);
		assertTrue(loading.listener instanceof Wrapper.AdLoadListener);

		toBackground(activity);
		TestAd hidden = new TestAd(activity, true);
		Wrapper.admobInterstitial = hidden;
		new InterstitialListener(activity).onError(null, AdError.NO_FILL);
		assertFalse(hidden.shown);
	}

	@Test
	public void admobListenerFallsBackToMobileCore() {
		MainActivity activity = Phone.launch().get();
		TestAd loaded = new TestAd(activity, true);
		Wrapper.admobInterstitial = loaded;
		// A loaded ad is shown, MobileCore is not called and the loading flag is cleared.
		activity.new AdLoadListener().onAdLoaded();
		assertTrue(loaded.shown);
		assertEquals(0, mobileCoreCalls());
		assertFalse(Wrapper.admobLoading);

		// An ad that has not loaded falls back to MobileCore.
		Wrapper.admobInterstitial = new TestAd(activity, false);
		activity.new AdLoadListener().onAdLoaded();
		assertEquals(2, mobileCoreCalls());

		// In the background the loaded ad stays hidden, yet MobileCore is still called, so the
		// count goes from 2 to 4.
		toBackground(activity);
		TestAd hidden = new TestAd(activity, true);
		Wrapper.admobInterstitial = hidden;
		activity.new AdLoadListener().onAdLoaded();
		assertFalse(hidden.shown);
		assertEquals(4, mobileCoreCalls());
	}
}
