// Stand-in for the OneSignal push SDK; no push service is reached. Tags stay in memory.
package com.onesignal;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class OneSignal {
    public enum OSInFocusDisplayOption { None, InAppAlert, Notification }

    // Kept only so tags set by the app are not silently dropped.
    private static final Map<String, String> tags = new HashMap<String, String>();

    public static Builder startInit(Context context) {
        return new Builder();
    }

    public static void sendTag(String key, String value) {
        synchronized (tags) {
            tags.put(key, value);
        }
    }

    public static class Builder {
        public Builder inFocusDisplaying(OSInFocusDisplayOption option) {
            return this;
        }

        public Builder unsubscribeWhenNotificationsAreDisabled(boolean unsubscribe) {
            return this;
        }

        // Init: nothing to connect to.
        public void init() {}
    }
}
