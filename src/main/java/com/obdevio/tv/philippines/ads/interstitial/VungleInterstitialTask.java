/*
 * Plays a Vungle ad and hands the outcome to the shared endings: the end of the ad goes to
 * adClosed and an error goes to noAd.
 */
package com.obdevio.tv.philippines.ads.interstitial;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.widget.RelativeLayout;

import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;

/**
 * Vungle ad of the default placement; the config names no Vungle placement.
 */
public class VungleInterstitialTask extends InterstitialTask {

    public VungleInterstitialTask(Activity activity, Context context, Boolean finishOnClose, RelativeLayout adContainer, ProgressDialog progressDialog) {
        super(activity, context, finishOnClose, adContainer, progressDialog);
    }

    @Override
    public void show() {
        Vungle.playAd("DEFAULT", null, new PlayAdCallback() {
            @Override
            public void onAdStart(String placementId) {

            }

            @Override
            public void onAdEnd(String placementId, boolean completed, boolean isCTAClicked) {
                adClosed();
            }

            @Override
            public void onError(String placementId, Throwable exception) {
                // A playback error takes the same path as an ad that could not be had.
                noAd();
            }
        });
    }
}
