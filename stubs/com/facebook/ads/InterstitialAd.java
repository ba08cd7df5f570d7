/*
 * Stand-in for Facebook's Audience Network SDK (com.facebook.ads), which no registry here serves:
 * only the members this app calls. There is no ad server: a load answers "no fill" through the
 * listener, posted to the main thread; nothing is ever loaded or shown.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {

	private InterstitialAdListener adListener;

	public InterstitialAd(Context context, String placementId) {
	}

	public void setAdListener(InterstitialAdListener adListener) {
		this.adListener = adListener;
	}

	/**
	 * Always answers no fill here; the real SDK requests an ad.
	 */
	public void loadAd() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (adListener != null)
					adListener.onError(InterstitialAd.this, AdError.NO_FILL);
			}
		});
	}

	public void show() {
	}
}
