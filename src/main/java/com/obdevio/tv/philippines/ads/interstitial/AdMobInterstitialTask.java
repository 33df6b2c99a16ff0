/*
 * Loads an AdMob interstitial for the ad unit in AppState.config and shows it as soon as it has
 * loaded. The listener sends a closed ad to adClosed and a failed load to noAd, so the flow goes
 * on either way.
 */
package com.obdevio.tv.philippines.ads.interstitial;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.obdevio.tv.philippines.data.AppState;

/**
 * AdMob interstitial of the config's ad unit.
 */
public class AdMobInterstitialTask extends InterstitialTask {

    public AdMobInterstitialTask(Activity activity, Context context, Boolean finishOnClose, RelativeLayout adContainer, ProgressDialog progressDialog) {
        super(activity, context, finishOnClose, adContainer, progressDialog);
    }

    @Override
    public void show() {
        final InterstitialAd interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(AppState.config.getAdmobInterstitial());
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The ad is shown from onAdLoaded because an interstitial can be shown only after
                // its load has finished.
                interstitialAd.show();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                noAd();
            }

            @Override
            public void onAdClosed() {
                adClosed();
            }
        });
        // Loading starts only after the listener is attached, so no load event can be missed.
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
