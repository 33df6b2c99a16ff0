// Stand-in for the Unity Ads SDK. No ad is ever filled;
// initialize reports an error at once, nothing is ever ready or shown.
package com.unity3d.ads;

import android.app.Activity;

public class UnityAds {
    public enum UnityAdsError { NOT_INITIALIZED, INITIALIZE_FAILED, SHOW_ERROR }

    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum PlacementState { READY, NOT_AVAILABLE, NO_FILL }

    /**
     * Fails within this call; Unity Ads reports asynchronously.
     */
    public static void initialize(Activity activity, String gameId, IUnityAdsListener listener) {
        if (listener != null) {
            listener.onUnityAdsError(UnityAdsError.INITIALIZE_FAILED, "no fill");
        }
    }

    public static boolean isReady() {
        return false;
    }

    // Nothing is ready, so nothing shown.
    public static void show(Activity activity) {}
}
