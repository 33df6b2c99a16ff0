/*
 * Robolectric tests of SplashActivity against a local TvGuideServer from AppTestSupport, checked
 * through the users the server records and the shared preferences file "tvguide". One launch
 * should register the user with geo fields and open MainActivity. When the geo lookup fails, it
 * should register a fixed location instead. A config that is missing or unreachable should close
 * the splash with a toast. A crash should set the "from_crash" flag and pass the throwable on, and
 * the next launch should skip registration and clear that flag. The tests steer the app with the
 * system properties tvguide.geo.url and tvguide.api.url.
 */
package com.obdevio.tv.philippines;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.obdevio.tv.philippines.data.AppState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.Callable;

import server.TvGuideServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    TvGuideServer server;
    SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        // These are the preferences the crash tests read and write by name, so the file name must
        // match the app's.
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("tvguide", Context.MODE_PRIVATE);
    }

    @Test
    public void startRegistersTheUserAndOpensMain() throws Exception {
        Map<String, String> user = startAndRegister();
        assertEquals("Quezon City", user.get("city"));
        assertEquals("PH", user.get("country_code"));
        assertEquals("127.0.0.1", user.get("ip"));
    }

    @Test
    public void registersTheFixedLocationWhenTheLookupFails() throws Exception {
        // The server has no route under nogeo/, so the lookup gets a 404. Port 1 on loopback below
        // has no listener, so there the connection itself fails, and each failure gives its own ip
        // marker.
        System.setProperty("tvguide.geo.url", server.getBaseUrl() + "nogeo/");
        Map<String, String> user = startAndRegister();
        assertEquals("Jakarta", user.get("city"));
        assertEquals("ip-api-return-not-400", user.get("ip"));

        System.setProperty("tvguide.geo.url", "http://127.0.0.1:1/");
        user = startAndRegister();
        assertEquals("Jakarta", user.get("city"));
        assertEquals("ip-api-fail", user.get("ip"));
    }

    Map<String, String> startAndRegister() throws Exception {
        // The count is taken before the launch, so the new registration is at this index. With one
        // earlier user, it is at index 1.
        final int users = server.getUsers().size();
        // A new launch: page 1 of the ads again
        AppState.adCounter = 0;
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();

        Intent next = AppTestSupport.awaitStarted();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The splash must be finishing, not merely have started the next screen.
        assertTrue(splash.get().isFinishing());

        // Registration can reach the server after the intent is seen, so the test polls until the
        // list grows.
        AppTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.getUsers().size() > users;
            }
        });
        return server.getUsers().get(users);
    }

    @Test
    public void withoutConfigTheSplashCloses() throws Exception {
        // An unknown path gives a 404 and the server-error toast. The unreachable port at 93 gives
        // a connection failure and the shorter message.
        System.setProperty("tvguide.api.url", server.getBaseUrl() + "missing/");
        final ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        AppTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return splash.get().isFinishing();
            }
        });
        assertEquals("error loading config from server", ShadowToast.getTextOfLatestToast());

        System.setProperty("tvguide.api.url", "http://127.0.0.1:1/");
        final ActivityController<SplashActivity> again = Robolectric.buildActivity(SplashActivity.class).setup();
        AppTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return again.get().isFinishing();
            }
        });
        assertEquals("error loading config", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCrashIsFlaggedThenHandedOn() throws Exception {
        // A one-element array lets the anonymous handler store the throwable it was handed.
        final Throwable[] handedOn = new Throwable[1];
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                handedOn[0] = throwable;
            }
        });
        // Launching the app installs its own handler over the recorder, so the handler fetched at
        // 115 is the app's. It is expected to set the flag and then call the recorder.
        AppTestSupport.launchMain();
        Throwable crash = new IllegalStateException();
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
        // The handler is reset so the recorder does not carry over into later tests.
        Thread.setDefaultUncaughtExceptionHandler(null);

        assertTrue(prefs.getBoolean("from_crash", false));
        assertSame(crash, handedOn[0]);
    }

    @Test
    public void afterACrashTheUserIsNotRegisteredAndTheFlagIsCleared() throws Exception {
        // commit writes the flag before the splash starts and reads it.
        prefs.edit().putBoolean("from_crash", true).commit();
        int users = server.getUsers().size();

        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = AppTestSupport.awaitStarted();

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(prefs.getBoolean("from_crash", true));
        // An absent registration cannot be awaited, so a fixed pause gives any late one time to
        // arrive before the count is compared.
        Thread.sleep(300);
        assertEquals(users, server.getUsers().size());
    }
}
