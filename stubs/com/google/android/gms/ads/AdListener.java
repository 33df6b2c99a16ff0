// Stand-in for the Google Mobile Ads SDK. No ad is ever filled;
// only onAdFailedToLoad is ever called, the rest stay no-ops.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {}

    public void onAdFailedToLoad(int errorCode) {}

    public void onAdClosed() {}
}
