// Stand-in for the Facebook Audience Network SDK. No ad is ever filled;
// display and dismiss are never called since nothing is shown.
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
