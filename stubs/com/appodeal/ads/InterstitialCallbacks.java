// Stand-in for the Appodeal SDK. No ad is ever filled;
// only onInterstitialFailedToLoad is ever called.
package com.appodeal.ads;

public interface InterstitialCallbacks {
    void onInterstitialFailedToLoad();

    void onInterstitialClosed();
}
