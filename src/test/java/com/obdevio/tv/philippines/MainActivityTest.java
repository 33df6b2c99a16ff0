/*
 * Checks the home screen's actions: the boxes that open each guide, the share, rate, more and
 * about icons, the privacy link, and back. Every action goes through click, which taps a view and
 * waits for the intent it starts, so a test can check the target class and extras.
 * AppState.clickCount is read before and after the box taps to check which boxes count as a click.
 */
package com.obdevio.tv.philippines;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.obdevio.tv.philippines.data.AppState;
import com.obdevio.tv.philippines.plugin.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    Intent click(MainActivity main, int id) throws Exception {
        main.findViewById(id).performClick();
        return AppTestSupport.awaitStarted();
    }

    @Test
    public void boxesOpenTheirScreens() throws Exception {
        MainActivity main = AppTestSupport.launchMain();
        AppTestSupport.noAds();
        // Each of the four boxes other than Favorites raises AppState.clickCount by one, so four
        // taps give clicks + 4; the favorites box leaves it unchanged.
        int clicks = AppState.clickCount;

        assertEquals(OnAirActivity.class.getName(), click(main, R.id.boxOnAir).getComponent().getClassName());
        assertEquals(ChannelListActivity.class.getName(), click(main, R.id.boxAllChannel).getComponent().getClassName());
        assertEquals(EPGActivity.class.getName(), click(main, R.id.boxTimeline).getComponent().getClassName());
        Intent primeTime = click(main, R.id.boxPrimetime);
        assertEquals(OnAirActivity.class.getName(), primeTime.getComponent().getClassName());
        // Prime time reuses OnAirActivity and is told apart by the boolean primetime extra.
        assertTrue(primeTime.getBooleanExtra("primetime", false));
        assertEquals(clicks + 4, AppState.clickCount);

        // Favorites opens without an ad and without a click
        assertEquals(FavoritesActivity.class.getName(), click(main, R.id.boxFavorites).getComponent().getClassName());
        assertEquals(clicks + 4, AppState.clickCount);
    }

    @Test
    public void shareRateMoreAboutAndPrivacy() throws Exception {
        MainActivity main = AppTestSupport.launchMain();

        // Share wraps a send intent in a chooser; its text must end with the store details query
        // for the app's package id.
        Intent share = click(main, R.id.imgShare);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        String text = ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.endsWith("details?id=com.obdevio.tv.philippines"));

        Intent rate = click(main, R.id.imgRate);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.obdevio.tv.philippines", rate.getDataString());
        assertEquals(Intent.ACTION_VIEW, click(main, R.id.imgMore).getAction());

        // About starts a Dialog activity; open builds it from the started intent so its text can
        // be read.
        Dialog about = AppTestSupport.open(click(main, R.id.imgAbout));
        assertEquals("ExampleStudio Developer", ((TextView) about.findViewById(R.id.txtObdevio)).getText().toString());

        // The privacy link passes a title extra. The web view must load the policy link from
        // AppState.config, which points at the test server's base URL.
        Intent privacy = click(main, R.id.txtPP);
        assertEquals("Privacy Policy", privacy.getStringExtra("title"));
        PrivacyPolicyActivity page = AppTestSupport.open(privacy);
        WebView webView = page.findViewById(R.id.webview);
        assertEquals(AppState.config.getPpLink(), shadowOf(webView).getLastLoadedUrl());
        assertEquals(AppTestSupport.server.getBaseUrl() + "privacy.html", AppState.config.getPpLink());
    }

    @Test
    public void backShowsTheExitAdThenCloses() throws Exception {
        final MainActivity main = AppTestSupport.launchMain();

        // Back does not close at once: the screen finishes after its exit step with the loading
        // overlay still visible.
        main.onBackPressed();
        AppTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return main.isFinishing();
            }
        });
        assertEquals(View.VISIBLE, main.findViewById(R.id.customProgressDialog).getVisibility());
        // The exit ad has no house ad after it
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
