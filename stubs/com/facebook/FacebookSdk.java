// Stand-in for the Facebook SDK core. No ad is ever filled;
// there is no SDK to start, so initializing does nothing.
package com.facebook;

import android.content.Context;

public class FacebookSdk {
    public static void sdkInitialize(Context context) {}
}
