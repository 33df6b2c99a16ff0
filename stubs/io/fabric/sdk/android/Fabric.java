// Stand-in for the Fabric SDK. No crash reports are sent;
// with() keeps no kits and just hands back a Fabric.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    public static Fabric with(Context context, Kit... kits) {
        return new Fabric();
    }
}
