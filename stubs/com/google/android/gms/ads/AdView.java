// Stand-in for the Google Mobile Ads SDK. No ad is ever filled;
// the banner is an empty FrameLayout that a load leaves empty.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {}

    public void setAdUnitId(String adUnitId) {}

    // Nothing to fetch, so the view stays empty.
    public void loadAd(AdRequest request) {}
}
