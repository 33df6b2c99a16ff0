/*
 * Fills a given MrecView slot with a medium-rectangle ad from the network chosen by adType, with
 * unit ids from AppState.config. AdMob and Facebook ads are added as child views, and the slot is
 * made visible. The Appodeal branch points the SDK at a view id and initializes the SDK once,
 * sharing the AppState.appodealInitialized flag with BannerAdLoader. Any other adType does nothing
 * and leaves the slot as it was.
 */
package com.obdevio.tv.philippines.ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.MrecView;
import com.obdevio.tv.philippines.R;
import com.obdevio.tv.philippines.data.AppState;
import com.facebook.ads.AdSize;
import com.google.android.gms.ads.AdRequest;

public class MrecAdLoader {
    Activity activity;
    Context context;
    MrecView mrec;
    int adType;

    public MrecAdLoader(Activity activity, Context context, MrecView mrec, int adType) {
        this.activity = activity;
        this.context = context;
        this.mrec = mrec;
        this.adType = adType;
    }

    public void showMrecAd() {
        switch (adType) {
            case 1:
                com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(activity);
                adView.setAdSize(com.google.android.gms.ads.AdSize.MEDIUM_RECTANGLE);
                adView.setAdUnitId(AppState.config.getAdmobMidrangeBanner());
                // The ad view is added before loadAd, and the slot is shown at once, before the ad
                // has loaded.
                mrec.addView(adView);
                adView.loadAd(new AdRequest.Builder().build());
                mrec.setVisibility(View.VISIBLE);
                break;
            case 4:
                com.facebook.ads.AdView facebookAdView = new com.facebook.ads.AdView(activity, AppState.config.getFacebookMidrangeBanner(), AdSize.RECTANGLE_HEIGHT_250);
                mrec.addView(facebookAdView);
                facebookAdView.loadAd();
                mrec.setVisibility(View.VISIBLE);
                break;
            case 9:
                // Appodeal is given the view id nativecontainer directly rather than the mrec
                // field.
                Appodeal.setMrecViewId(R.id.nativecontainer);

                if (AppState.appodealInitialized) {
                    Appodeal.show(activity, 256);
                } else {
                    Appodeal.initialize(activity, AppState.config.getAppodealKey(), 775);
                    Appodeal.show(activity, 256);
                    AppState.appodealInitialized = true;
                }
                break;
        }
    }

}
