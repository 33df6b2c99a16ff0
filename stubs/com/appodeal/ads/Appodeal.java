// Stand-in for the Appodeal SDK. No ad is ever filled;
// show reports a failed interstitial load when asked and always answers false.
package com.appodeal.ads;

import android.app.Activity;

public class Appodeal {
    // Appodeal's ad type flag for interstitials.
    public static final int INTERSTITIAL = 3;

    private static InterstitialCallbacks interstitialCallbacks;

    /**
     * The key and ad types are ignored; the real SDK starts its ad networks here.
     */
    public static void initialize(Activity activity, String appKey, int adTypes) {}

    public static boolean show(Activity activity, int adType) {
        if (adType == INTERSTITIAL && interstitialCallbacks != null) {
            interstitialCallbacks.onInterstitialFailedToLoad();
        }
        return false;
    }

    // No banner is ever placed, so the view id is not kept.
    public static void setMrecViewId(int viewId) {}

    public static void setInterstitialCallbacks(InterstitialCallbacks callbacks) {
        interstitialCallbacks = callbacks;
    }
}
