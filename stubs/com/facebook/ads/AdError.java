// Stand-in for the Facebook Audience Network SDK. No ad is ever filled;
// NO_FILL is the only error loads report.
package com.facebook.ads;

public class AdError {
    public static final AdError NO_FILL = new AdError("No fill");

    private final String message;

    private AdError(String message) {
        this.message = message;
    }

    public String getErrorMessage() {
        return message;
    }
}
