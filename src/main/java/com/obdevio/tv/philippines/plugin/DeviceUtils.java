/*
 * Converts dp sizes to screen pixels and reads the current clock as a Joda-Time DateTime.
 */
package com.obdevio.tv.philippines.plugin;

import android.app.Activity;
import android.content.Context;

import org.joda.time.DateTime;

/**
 * Screen and clock helpers.
 */
public class DeviceUtils {

    /**
     * The product is rounded to the nearest pixel, so 10dp at density 1.5 gives 15px.
     */
    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static DateTime getCurrentTime(Activity activity) {
        return DateTime.now();
    }
}
