/*
 * Handles a Facebook interstitial's events for a Wrapper activity. When an ad loads and the app is
 * in the foreground, the ad is shown and facebookShown is set. On an error it falls back to
 * Wrapper's static AdMob interstitial: it shows that ad and starts the next load if it is ready,
 * or attaches the AdMob listener if a request is still pending. A click or a dismissal starts
 * loading a new Facebook interstitial.
 */
package com.music.equalizer.booster;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

final class InterstitialListener implements InterstitialAdListener {

    final Wrapper activity;

    InterstitialListener(Wrapper activity) {
        this.activity = activity;
    }

    @Override
    public final void onError(Ad ad, AdError error) {
        // Without an AdMob interstitial there is nothing to fall back to.
        if (Wrapper.admobInterstitial == null)
            return;

        if (Wrapper.isAppInForeground(activity)) {

            if (Wrapper.admobInterstitial.isLoaded()) {
                Wrapper.admobInterstitial.show();
                activity.loadAdmobInterstitial();
            } else {
                // While a request is pending, the attached AdLoadListener shows the ad once it
                // loads.
                if (Wrapper.admobLoading)
                    activity.setAdmobInterstitialListener();
            }
        }
    }

    @Override
    public final void onAdLoaded(Ad ad) {
        if (Wrapper.isAppInForeground(activity)) {
            // Shows whatever instance the static field holds, which loadFacebookInterstitial
            // replaces on each call.
            Wrapper.facebookInterstitial.show();
            activity.facebookShown = true;
        }
    }

    @Override
    public final void onAdClicked(Ad ad) {
        activity.loadFacebookInterstitial();
    }

    @Override
    public final void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public final void onInterstitialDismissed(Ad ad) {
        activity.loadFacebookInterstitial();
    }
}
