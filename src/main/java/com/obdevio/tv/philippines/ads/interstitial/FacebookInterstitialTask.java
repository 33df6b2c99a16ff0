/*
 * Loads a Facebook Audience Network interstitial for the placement in AppState.config and shows it
 * once loaded. A dismissal goes to adClosed and any error goes to noAd.
 */
package com.obdevio.tv.philippines.ads.interstitial;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.obdevio.tv.philippines.data.AppState;

/**
 * Facebook interstitial of the config's placement.
 */
public class FacebookInterstitialTask extends InterstitialTask {

    public FacebookInterstitialTask(Activity activity, Context context, Boolean finishOnClose, RelativeLayout adContainer, ProgressDialog progressDialog) {
        super(activity, context, finishOnClose, adContainer, progressDialog);
    }

    @Override
    public void show() {
        // The placement id comes from the config, so each app config chooses its own placement.
        final InterstitialAd interstitialAd = new InterstitialAd(context, AppState.config.getFacebookInterstitialPlacement());
        interstitialAd.setAdListener(new InterstitialAdListener() {
            // The display, click and impression events need no action here; only load, dismissal
            // and error drive the flow.
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                adClosed();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                noAd();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // show is called only in onAdLoaded because the ad must finish loading first.
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        // Loading starts after the listener is attached, so the load and error events reach it.
        interstitialAd.loadAd();
    }
}
