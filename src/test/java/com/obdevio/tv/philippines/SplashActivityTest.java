package com.obdevio.tv.philippines;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;
import java.util.concurrent.Callable;

import server.TvGuideServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    TvGuideServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
    }

    @Test
    public void startRegistersTheUserAndOpensMain() throws Exception {
        final int users = server.getUsers().size();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();

        Intent next = AppTestSupport.awaitStarted();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());

        AppTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.getUsers().size() > users;
            }
        });
        Map<String, String> user = server.getUsers().get(users);
        assertEquals("Quezon City", user.get("city"));
        assertEquals("PH", user.get("country_code"));
        assertEquals("127.0.0.1", user.get("ip"));
    }
}
