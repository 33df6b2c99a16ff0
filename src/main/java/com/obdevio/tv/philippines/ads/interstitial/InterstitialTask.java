package com.obdevio.tv.philippines.ads.interstitial;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.obdevio.tv.philippines.ads.InterstitialMAGAds;
import com.obdevio.tv.philippines.ads.base.AdLauncherBase;
import com.obdevio.tv.philippines.data.AppState;
import com.obdevio.tv.philippines.model.AppConfig;

/**
 * What the network tasks share: how the flow goes on once their ad is closed or can't be had.
 */
public abstract class InterstitialTask extends AdLauncherBase {
    Activity activity;
    Context context;
    /**
     * This is unboxed in adClosed, so it must not be null.
     */
    Boolean finishOnClose;
    RelativeLayout adContainer;
    ProgressDialog progressDialog;

    InterstitialTask(Activity activity, Context context, Boolean finishOnClose, RelativeLayout adContainer, ProgressDialog progressDialog) {
        this.activity = activity;
        this.context = context;
        this.finishOnClose = finishOnClose;
        this.adContainer = adContainer;
        this.progressDialog = progressDialog;
    }

    /**
     * Each network task has to end in adClosed or noAd, or the waiting dialog never closes.
     */
    public abstract void show();

    /**
     * Ends as a skipped ad does in the launcher: the exit ad closes the screen, any other goes on.
     */
    void adClosed() {
        // The waiting dialog closes first on every path.
        progressDialog.dismiss();

        if (finishOnClose) {
            activity.finish();
        } else {
            onAdFinished();
            // The container that held the ad is hidden only after the next step has been started.
            adContainer.setVisibility(View.GONE);
        }
    }

    /**
     * With no ad from the network the config's house ad stands in, except for the exit ad. Its
     * close comes back with request code 999, on which BaseActivity opens AppState.pendingIntent.
     */
    void noAd() {
        AppConfig.MagAd magAd = AppState.config.getMagInterstitial();

        // The exit ad never falls back to the house ad. With no house ad in the config, the flow
        // ends as if the ad had closed.
        if (finishOnClose || magAd == null) {
            adClosed();
        } else {
            progressDialog.dismiss();

            Intent intent = new Intent(activity, InterstitialMAGAds.class);
            intent.putExtra("ads_name", magAd.getMagAdsImage());
            intent.putExtra("ads_link", magAd.getMagAdsLink());
            intent.putExtra("mag_ads_id", magAd.getMagAdsId());
            activity.startActivityForResult(intent, 999);
        }
    }
}
