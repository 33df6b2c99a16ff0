// Stand-in for the Facebook Audience Network SDK. No ad is ever filled;
// a load reports NO_FILL at once and show answers false.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {}

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (listener != null) {
            listener.onError(this, AdError.NO_FILL);
        }
    }

    // Nothing loaded, so nothing shown.
    public boolean show() {
        return false;
    }
}
