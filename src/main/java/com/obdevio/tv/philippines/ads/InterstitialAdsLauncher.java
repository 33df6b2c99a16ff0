/*
 * Picks and runs one full-screen ad task by the network code in adType, and reports completion
 * through onAdFinished, which the caller overrides. Each known code creates the matching task as
 * an anonymous subclass whose onAdFinished forwards to this launcher's own, so the caller's
 * override runs whichever network is used. The activity, finishOnClose flag, ad container and
 * progress dialog are passed on unchanged. An unknown code skips the ad: the dialog is dismissed,
 * and the launcher either finishes the activity or reports completion at once.
 */
package com.obdevio.tv.philippines.ads;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.obdevio.tv.philippines.api.ApiParams;
import com.obdevio.tv.philippines.ads.interstitial.AdMobInterstitialTask;
import com.obdevio.tv.philippines.ads.interstitial.AppodealInterstitialTask;
import com.obdevio.tv.philippines.ads.interstitial.FacebookInterstitialTask;
import com.obdevio.tv.philippines.ads.interstitial.UnityInterstitialTask;
import com.obdevio.tv.philippines.ads.interstitial.VungleInterstitialTask;
import com.obdevio.tv.philippines.ads.base.AdLauncherBase;

public class InterstitialAdsLauncher extends AdLauncherBase {
    Activity activity;
    Context context;
    String adId;
    /**
     * When true, the fallback branch finishes the activity instead of calling onAdFinished.
     */
    Boolean finishOnClose = false;
    RelativeLayout adContainer;
    int adType = 1;
    ProgressDialog progressDialog;

    public InterstitialAdsLauncher(
            Activity activity,
            Context context,
            Boolean finishOnClose,
            RelativeLayout adContainer,
            ProgressDialog progressDialog,
            int adType
    ) {
        this.activity = activity;
        this.context = context;
        this.adId = ApiParams.getDeviceId(activity);
        this.finishOnClose = finishOnClose;
        this.adContainer = adContainer;
        this.adType = adType;
        this.progressDialog = progressDialog;
    }

    public void showAd() {
        switch (adType) {
            case 1:
                // The qualified InterstitialAdsLauncher.this is needed: inside the anonymous task,
                // a bare onAdFinished call would resolve to the task's own method and recurse.
                new AdMobInterstitialTask(activity, context, finishOnClose, adContainer, progressDialog) {
                    @Override
                    public void onAdFinished() {
                        InterstitialAdsLauncher.this.onAdFinished();
                    }
                }.show();
                break;
            case 4:
                new FacebookInterstitialTask(activity, context, finishOnClose, adContainer, progressDialog) {
                    @Override
                    public void onAdFinished() {
                        InterstitialAdsLauncher.this.onAdFinished();
                    }
                }.show();
                break;
            case 3:
                // The Unity task is the only one built without the context argument.
                new UnityInterstitialTask(activity, finishOnClose, adContainer, progressDialog) {
                    @Override
                    public void onAdFinished() {
                        InterstitialAdsLauncher.this.onAdFinished();
                    }
                }.show();
                break;
            case 7:
                new VungleInterstitialTask(activity, context, finishOnClose, adContainer, progressDialog) {
                    @Override
                    public void onAdFinished() {
                        InterstitialAdsLauncher.this.onAdFinished();
                    }
                }.show();
                break;
            case 9:
                new AppodealInterstitialTask(activity, context, finishOnClose, adContainer, progressDialog) {
                    @Override
                    public void onAdFinished() {
                        InterstitialAdsLauncher.this.onAdFinished();
                    }
                }.show();
                break;
            // For example, adType 2 from the config lands here, so the user goes straight on with
            // no ad shown.
            default:
                progressDialog.dismiss();

                if (finishOnClose) {
                    activity.finish();
                } else {
                    onAdFinished();
                    adContainer.setVisibility(View.GONE);
                }
                break;
        }
    }
}
