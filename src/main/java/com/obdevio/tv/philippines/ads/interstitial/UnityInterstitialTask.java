package com.obdevio.tv.philippines.ads.interstitial;

import android.app.Activity;
import android.app.ProgressDialog;
import android.widget.RelativeLayout;

import com.obdevio.tv.philippines.data.AppState;
import com.unity3d.ads.UnityAds;

/**
 * Unity video ad; Unity was started by SplashActivity with UnityAdsListener.
 */
public class UnityInterstitialTask extends InterstitialTask {

    public UnityInterstitialTask(Activity activity, Boolean finishOnClose, RelativeLayout adContainer, ProgressDialog progressDialog) {
        // The activity also serves as the context.
        super(activity, activity, finishOnClose, adContainer, progressDialog);
    }

    @Override
    public void show() {
        // UnityAdsListener marks a failed start, after which no Unity ad is asked for
        if (!AppState.unityAdsFailed && UnityAds.isReady()) {
            UnityAds.show(activity);
            adClosed();
        } else {
            noAd();
        }
    }
}
