/*
 * Runs once at process start: sets a default font through FontHelper, starts OneSignal push with
 * messages shown as notifications while the app is open, and tags the device with the app name.
 */
package com.obdevio.tv.philippines;

import com.onesignal.OneSignal;

public final class Application extends android.app.Application {
    @Override
    public void onCreate() {
        super.onCreate();
        FontHelper.setDefaultFont(this, "MONOSPACE","ll.ttf");

        OneSignal.startInit(this).inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true).init();

        OneSignal.sendTag("app", getString(R.string.app_name));
    }
}
