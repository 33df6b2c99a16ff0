// Stand-in for the Vungle SDK. No ad is ever filled;
// playing an ad reports "No fill" to the callback at once.
package com.vungle.warren;

public class Vungle {
    public static void playAd(String placementId, AdConfig settings, PlayAdCallback callback) {
        if (callback != null) {
            callback.onError(placementId, new RuntimeException("No fill"));
        }
    }
}
