// Stand-in for the Google Mobile Ads SDK. No ad is ever filled;
// sizes are plain markers, nothing is measured from them.
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();
    public static final AdSize MEDIUM_RECTANGLE = new AdSize();
}
