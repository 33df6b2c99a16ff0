package com.obdevio.tv.philippines.api;

import android.content.Context;
import android.provider.Settings;

/**
 * The keys and ids that go with the server calls.
 */
public class ApiParams {

    /**
     * These are constants, the same on every device and install.
     */
    public static String getAuthKey() {
        return "tvguide-auth";
    }

    public static String getApiKey() {
        return "tvguide-ads";
    }

    public static String getAppId() {
        return "tv-philippines";
    }

    // The installed app, as the config is kept per client
    public static String getClientId(Context context) {
        return context.getPackageName();
    }

    public static String getDeviceId(Context context) {
        // This is the platform's ANDROID_ID, sent as device_id with user and ad events.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
