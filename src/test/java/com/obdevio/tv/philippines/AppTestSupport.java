package com.obdevio.tv.philippines;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.obdevio.tv.philippines.data.AbstractData;
import com.obdevio.tv.philippines.data.AppState;
import com.obdevio.tv.philippines.model.AppConfig;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import server.TvGuideServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the stand-in server in the test JVM, points the app at it, and waits for the network calls
 * that the app makes, running the main looper meanwhile.
 */
public class AppTestSupport {

    static TvGuideServer server;

    static TvGuideServer startServer() throws Exception {
        if (server == null) {
            // Port 0 picks a free port. A single server is shared by every test in the JVM.
            server = TvGuideServer.start(0);
            // As on a phone, Retrofit then hands its callbacks to the main looper
            System.setProperty("java.vm.name", "Dalvik");
        }
        // Set on every call, not only the first, so each launch points at this server.
        System.setProperty("tvguide.api.url", server.getBaseUrl());
        System.setProperty("tvguide.geo.url", server.getGeoUrl());
        // The app's state lives as long as the JVM; each test starts as a new launch
        AppState.config = null;
        AppState.favorites = new ArrayList<>();
        AppState.programmes = new ArrayList<>();
        AppState.pendingIntent = null;
        AppState.clickCount = 0;
        AppState.adCounter = 0;
        AppState.appodealInitialized = false;
        AppState.unityAdsFailed = false;
        return server;
    }

    static void await(Callable<Boolean> condition) throws Exception {
        // Polls for up to 10 seconds, running the main looper's pending tasks before each check so
        // callbacks posted there are delivered.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            // The sleep gives the network threads time to run between checks.
            Thread.sleep(10);
        }
        fail("timed out");
    }

    /**
     * The next screen that the app starts, once it has started one.
     */
    static Intent awaitStarted() throws Exception {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // peek leaves the intent queued, so the get below returns this same intent.
                return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
            }
        });
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Launches the app and opens the home screen it starts.
     */
    static MainActivity launchMain() throws Exception {
        startServer();
        Robolectric.buildActivity(SplashActivity.class).setup();
        return open(awaitStarted());
    }

    /**
     * Creates and shows the screen that an intent of the app names.
     */
    static <T extends Activity> T open(Intent intent) throws Exception {
        // Unchecked cast: if the caller's T differs from the intent's component, a
        // ClassCastException comes where the result is used.
        Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Replaces the loaded config's ad settings, e.g. "{banner_type:'0', ...}".
     */
    static void setAds(String json) {
        AppState.config = new Gson().fromJson(json, AppConfig.class);
        // Builds the per-page lookup right after parsing, as AppConfigTest does before asking for
        // a page.
        AppState.config.buildAdsByPage();
    }

    static void noAds() {
        // Every kind is set to 0 and there are no page slots.
        setAds("{banner_type:'0',interstitial_type:'0',native_type:'0',exit_type:'0',ads_page:[]}");
    }

    /**
     * The list of a screen once it holds rows, laid out tall enough to bind every row.
     */
    static RecyclerView list(Activity activity, final int rows) throws Exception {
        final RecyclerView list = activity.findViewById(R.id.recycler_view);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getItemCount() >= rows;
            }
        });
        // A 10000px tall layout makes the list bind every row, so findViewHolderForAdapterPosition
        // finds each one.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 10000);
        return list;
    }

    static View row(RecyclerView list, int position) {
        // Returns null for a row that is not bound, so this throws for such a position.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Makes a row a SEARCH row of the same content and binds it into the holder of row 0, as a
     * recycled holder is bound.
     */
    static View rebindAsSearch(RecyclerView list, ArrayList items, int position) {
        ((AbstractData) items.get(position)).itemType = AbstractData.type.SEARCH;
        // Row 0's holder is used whatever position is given, so views left from row 0's type
        // reveal any state the binding fails to reset.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(0);
        list.getAdapter().bindViewHolder(holder, position);
        return holder.itemView;
    }
}
