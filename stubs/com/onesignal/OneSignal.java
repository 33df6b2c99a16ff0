// Stand-in for the OneSignal push SDK, whose obfuscated builder names
// (a(...)) the app calls; no push service is reached. Tags stay in memory.
package com.onesignal;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class OneSignal {
    public enum OSInFocusDisplayOption { None, InAppAlert, Notification }

    // Kept only so tags set by the app are not silently dropped.
    private static final Map<String, String> tags = new HashMap<String, String>();

    // Starts init: returns a builder.
    public static Builder a(Context context) {
        return new Builder();
    }

    // Sets a tag.
    public static void a(String key, String value) {
        synchronized (tags) {
            tags.put(key, value);
        }
    }

    public static class Builder {
        // In-focus display option.
        public Builder a(OSInFocusDisplayOption option) {
            return this;
        }

        // Unsubscribe when notifications are disabled.
        public Builder a(boolean unsubscribeWhenNotificationsAreDisabled) {
            return this;
        }

        // Init: nothing to connect to.
        public void a() {}
    }
}
