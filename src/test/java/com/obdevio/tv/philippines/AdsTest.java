/*
 * Robolectric tests of the ad flow against the test server. Interstitial launchers for each
 * network type end in the house ad, which is started for result with request code 999. Without a
 * house ad, the flow goes on through onAdFinished, and a failing exit ad finishes the activity.
 * The house ad screen reports opens and clicks to the server and returns to the pending screen.
 * Banner loaders add their view and set the list's bottom margin.
 */
package com.obdevio.tv.philippines;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obdevio.tv.philippines.ads.BannerAdLoader;
import com.obdevio.tv.philippines.ads.InterstitialAdsLauncher;
import com.obdevio.tv.philippines.ads.InterstitialMAGAds;
import com.obdevio.tv.philippines.data.AppState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * Config fragment for a house interstitial with id 7, a store link and an image name, all of
     * which the tests look for in the started intent and in the server's events.
     */
    static final String HOUSE_AD = "mag_interstitial:{mag_ads_id:'7',mag_ads_link:'http://play.google.com/store/apps/details?id=com.example.house',mag_ads_image:'house.png'}";

    Activity activity;
    ProgressDialog dialog;
    RelativeLayout container;
    boolean finished;

    /**
     * Each call builds a fresh activity with a showing progress dialog and runs one launcher;
     * finished records whether onAdFinished ran, meaning the flow went on without waiting for an
     * ad.
     */
    void show(boolean exit, int adType) {
        activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        dialog = new ProgressDialog(activity);
        dialog.show();
        container = new RelativeLayout(activity);
        finished = false;
        new InterstitialAdsLauncher(activity, activity, exit, container, dialog, adType) {
            @Override
            public void onAdFinished() {
                finished = true;
            }
        }.showAd();
    }

    @Test
    public void everyNetworkFallsBackToTheHouseAd() throws Exception {
        AppTestSupport.startServer();
        AppTestSupport.setAds("{" + HOUSE_AD + ",ads_page:[]}");
        // Types 1, 3, 4, 7 and 9 each name a network, and every one of them must end in the house
        // ad.
        for (int adType : new int[] {1, 3, 4, 7, 9}) {
            show(false, adType);
            ShadowActivity.IntentForResult houseAd = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(999, houseAd.requestCode);
            assertEquals(InterstitialMAGAds.class.getName(), houseAd.intent.getComponent().getClassName());
            assertEquals("house.png", houseAd.intent.getStringExtra("ads_name"));
            assertEquals("7", houseAd.intent.getStringExtra("mag_ads_id"));
            // The dialog closes, but onAdFinished waits for the house ad's result.
            assertFalse(dialog.isShowing());
            assertFalse(finished);
        }
    }

    @Test
    public void withoutAHouseAdTheFlowGoesOnAndTheExitAdCloses() throws Exception {
        AppTestSupport.startServer();
        // Without mag_interstitial there is no house ad, so the launcher finishes at once: the
        // callback runs, the dialog hides and the container is set to GONE.
        AppTestSupport.setAds("{ads_page:[]}");
        show(false, 1);
        assertTrue(finished);
        assertFalse(dialog.isShowing());
        assertEquals(View.GONE, container.getVisibility());

        AppTestSupport.setAds("{" + HOUSE_AD + ",ads_page:[]}");
        // Even with a house ad in the config, a failing exit ad finishes the activity, starts
        // nothing and never calls onAdFinished.
        show(true, 4);
        assertFalse(finished);
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Types without a network go on at once
        show(false, 2);
        assertTrue(finished);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void theHouseAdCountsAndReturnsToThePendingScreen() throws Exception {
        MainActivity main = AppTestSupport.launchMain();
        // Launching already logs events, so later counts are taken relative to this one.
        final int events = AppTestSupport.server.getAdEvents().size();

        // Page 2 of the server's config asks for an AdMob interstitial, which is never filled
        main.findViewById(R.id.boxAllChannel).performClick();
        // The click starts the house ad for result, while the screen it meant to open waits in
        // AppState.pendingIntent.
        ShadowActivity.IntentForResult houseAd = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(999, houseAd.requestCode);

        InterstitialMAGAds ad = AppTestSupport.open(houseAd.intent);
        // Opening the house ad logs one event before its close button is tried.
        awaitEvents(events + 1);
        ad.findViewById(R.id.imgClose).performClick();
        assertTrue(ad.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(ad).getResultCode());

        // Handing the ad's result back to main makes it start the pending screen, here the channel
        // list.
        shadowOf(main).receiveResult(houseAd.intent, Activity.RESULT_OK, shadowOf(ad).getResultIntent());
        assertEquals(ChannelListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // A tap on the image counts a click and opens the ad's link
        ad = AppTestSupport.open(houseAd.intent);
        ad.findViewById(R.id.imgAds).performClick();
        Intent link = shadowOf(ad).getNextStartedActivity();
        assertEquals("http://play.google.com/store/apps/details?id=com.example.house", link.getDataString());
        awaitEvents(events + 3);
        Map<String, String> click = AppTestSupport.server.getAdEvents().get(events + 2);
        assertEquals("7", click.get("mag_ads_id"));
    }

    /**
     * Runs the main looper until the server has logged at least count ad events, and fails after
     * AppTestSupport's ten-second limit.
     */
    void awaitEvents(final int count) throws Exception {
        AppTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppTestSupport.server.getAdEvents().size() >= count;
            }
        });
    }

    @Test
    public void bannersTakeTheirPlaceOrReleaseIt() throws Exception {
        MainActivity main = AppTestSupport.launchMain();
        // Page 1 of the server's config shows an AdMob banner on the home screen
        LinearLayout banner = main.findViewById(R.id.banner_container);
        assertTrue(banner.getChildAt(0) instanceof com.google.android.gms.ads.AdView);

        // The activity is built but not set up, so the loader works on the list and container made
        // here.
        Activity activity = Robolectric.buildActivity(ChannelListActivity.class).get();
        RecyclerView list = new RecyclerView(activity);
        RelativeLayout screen = new RelativeLayout(activity);
        screen.addView(list);
        LinearLayout container = new LinearLayout(activity);

        // Type 4 adds a Facebook banner and gives the list a 50dp bottom margin, for example 75px
        // at density 1.5.
        new BannerAdLoader(activity, activity, list, container, 4).showBannerAd();
        assertTrue(container.getChildAt(0) instanceof com.facebook.ads.AdView);
        float density = activity.getResources().getDisplayMetrics().density;
        assertEquals(Math.round(50 * density), ((RelativeLayout.LayoutParams) list.getLayoutParams()).bottomMargin);

        // Type 9 goes through Appodeal and records that in AppState.appodealInitialized.
        new BannerAdLoader(activity, activity, list, container, 9).showBannerAd();
        assertTrue(AppState.appodealInitialized);

        // Type 0 shows no banner and gives the space back by setting the margin to 0.
        new BannerAdLoader(activity, activity, list, container, 0).showBannerAd();
        assertEquals(0, ((RelativeLayout.LayoutParams) list.getLayoutParams()).bottomMargin);
    }
}
