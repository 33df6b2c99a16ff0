// Stand-in for the Crashlytics SDK. No crash reports are sent;
// an empty kit so Fabric.with() has something to take.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
    public Crashlytics() {}
}
