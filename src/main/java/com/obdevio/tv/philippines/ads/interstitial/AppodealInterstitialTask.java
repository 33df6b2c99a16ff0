/*
 * Shows an Appodeal interstitial at once and maps its callbacks onto the shared endings: a failed
 * load goes to noAd and a close goes to adClosed.
 */
package com.obdevio.tv.philippines.ads.interstitial;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.widget.RelativeLayout;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.InterstitialCallbacks;

/**
 * Appodeal interstitial; SplashActivity started Appodeal with the config's key.
 */
public class AppodealInterstitialTask extends InterstitialTask {

    public AppodealInterstitialTask(Activity activity, Context context, Boolean finishOnClose, RelativeLayout adContainer, ProgressDialog progressDialog) {
        super(activity, context, finishOnClose, adContainer, progressDialog);
    }

    @Override
    public void show() {
        // The callbacks are set before show so this task receives the outcome of that show; they
        // are static on Appodeal, so each task's callbacks replace those set earlier.
        Appodeal.setInterstitialCallbacks(new InterstitialCallbacks() {
            @Override
            public void onInterstitialFailedToLoad() {
                noAd();
            }

            @Override
            public void onInterstitialClosed() {
                adClosed();
            }
        });
        Appodeal.show(activity, Appodeal.INTERSTITIAL);
    }
}
