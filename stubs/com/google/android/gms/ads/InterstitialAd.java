// Stand-in for the Google Mobile Ads SDK. No ad is ever filled;
// a load reports "no fill" to the listener at once, show does nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private AdListener listener;

    public InterstitialAd(Context context) {}

    public void setAdUnitId(String adUnitId) {}

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * The listener is called during this call; the real SDK answers later.
     */
    public void loadAd(AdRequest request) {
        if (listener != null) {
            listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        }
    }

    // Nothing loaded, so nothing shown.
    public void show() {}
}
