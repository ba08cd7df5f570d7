/*
 * Stand-in for Facebook's Audience Network SDK (com.facebook.ads), which no registry here serves:
 * only the members this app calls.
 */
package com.facebook.ads;

public interface InterstitialAdListener {

	void onError(Ad ad, AdError error);

	void onAdLoaded(Ad ad);

	void onAdClicked(Ad ad);

	void onInterstitialDisplayed(Ad ad);

	void onInterstitialDismissed(Ad ad);
}
