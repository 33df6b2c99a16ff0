/*
 * Places a bottom banner ad for the network chosen by adType, using ad unit ids from
 * AppState.config. showBannerAd first gives the optional recycler view a 50dp bottom margin to
 * leave room for the banner. It then adds an AdMob or Facebook banner view to the container and
 * starts loading it, or shows an Appodeal ad, initializing the Appodeal SDK once and recording
 * that in the shared AppState.appodealInitialized flag. For any other adType the margin is set
 * back to zero.
 */
package com.obdevio.tv.philippines.ads;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.appodeal.ads.Appodeal;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.google.android.gms.ads.AdRequest;
import com.obdevio.tv.philippines.data.AppState;
import com.obdevio.tv.philippines.plugin.DeviceUtils;

public class BannerAdLoader {
    Activity activity;
    Context context;
    RecyclerView recyclerView;
    RelativeLayout.LayoutParams layoutParams;
    LinearLayout container;

    int adType;

    public BannerAdLoader(Activity activity, Context context, RecyclerView recyclerView, LinearLayout container, int adType) {
        this.activity = activity;
        this.context = context;
        this.recyclerView = recyclerView;
        this.container = container;
        this.adType = adType;
    }

    public void showBannerAd() {
        if (recyclerView != null) {
            // The cast requires the recycler view's parent to be a RelativeLayout; any other
            // parent's layout params throw ClassCastException here.
            layoutParams = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
            // The margin is applied before the switch so that every branch starts from it; only
            // the default branch undoes it.
            layoutParams.setMargins(0, 0, 0, DeviceUtils.dpToPx(context, 50));
            recyclerView.setLayoutParams(layoutParams);
        }




        switch (adType) {
            case 1:
                com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(activity);
                // SMART_BANNER sizes the ad to the screen width. The view is added to the
                // container before loadAd starts the request.
                adView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
                adView.setAdUnitId(AppState.config.getAdmobBanner());
                container.addView(adView);
                adView.loadAd(new AdRequest.Builder().build());
                break;
            case 4:
                com.facebook.ads.AdView facebookAdView = new com.facebook.ads.AdView(activity, AppState.config.getFacebookMidrangeBanner(), AdSize.BANNER_HEIGHT_50);
                // Only load errors are acted on, and only by logging the message; the other
                // callbacks are empty.
                facebookAdView.setAdListener(new AdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        Log.e("error", adError.getErrorMessage());
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {

                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                });
                container.addView(facebookAdView);
                facebookAdView.loadAd();
                break;
            case 9:
                // The flag is shared with MrecAdLoader, so whichever loader runs first initializes
                // Appodeal and the other only shows.
                if (AppState.appodealInitialized) {
                    Appodeal.show(activity, 8);
                } else {
                    Appodeal.initialize(activity, AppState.config.getAppodealKey(), 775);
                    Appodeal.show(activity, 8);
                    AppState.appodealInitialized = true;
                }
                break;
            // layoutParams is set only when recyclerView is non-null, and the same check guards
            // its use here.
            default:
                if (recyclerView != null) {
                    layoutParams.setMargins(0, 0, 0, 0);
                    recyclerView.setLayoutParams(layoutParams);
                }
                break;
        }
    }
}
