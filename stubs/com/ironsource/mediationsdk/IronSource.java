// Stand-in for the IronSource mediation SDK. No ad is ever filled;
// there is no session to track, so lifecycle calls do nothing.
package com.ironsource.mediationsdk;

import android.app.Activity;

public class IronSource {
    public static void onResume(Activity activity) {}

    public static void onPause(Activity activity) {}
}
