/*
 * Stand-in for Google Play services' AdMob SDK (com.google.android.gms.ads), which no registry here
 * serves: only the members this app calls. There is no ad server.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdOpened() {
	}
}
