/*
 * Base for the app's activities that keeps a few AppState fields in step with the activity
 * lifecycle. onCreate wraps the current default uncaught-exception handler with one that records
 * "from_crash" in the "tvguide" preferences, which SplashActivity reads on the next start. Resume
 * and pause are passed on to IronSource, onUserLeaveHint and onResume set and clear
 * AppState.userLeaving, and a destroyed activity lowers AppState.adCounter.
 */
package com.obdevio.tv.philippines;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.obdevio.tv.philippines.data.AppState;
import com.ironsource.mediationsdk.IronSource;

public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        
        // Remember the crash so the next start skips the user registration, then hand it on to the
        // handler that was there before, so the app still ends or reports it
        final Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        // Each onCreate wraps whatever handler is current, including one installed by an earlier
        // activity, so the chain grows by one layer per created activity and every layer writes
        // the same flag.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread,
                                          Throwable throwable) {
                SharedPreferences prefs = getApplicationContext().getSharedPreferences("tvguide", Context.MODE_PRIVATE);

                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("from_crash", true);
                // Written at once: the process ends right after
                editor.commit();
                if (previousHandler != null) {
                    previousHandler.uncaughtException(thread, throwable);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        IronSource.onResume(this);
        AppState.userLeaving = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        IronSource.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppState.adCounter--;
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        AppState.userLeaving = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 999 is handled, for any resultCode; it starts AppState.pendingIntent,
        // which the ad paths in SplashActivity and the adapters set just before showing an ad.
        if(requestCode==999)
        {
            startActivity(AppState.pendingIntent);
        }
    }
}
