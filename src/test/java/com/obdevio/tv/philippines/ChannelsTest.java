/*
 * Drives the channel list and favorites screens under Robolectric, starting from the home screen
 * and checking rows, bookmark icons, toasts and dialogs. Favorites are held in two places that the
 * tests keep in step. One is the "favorites" string in the "tvguide" shared preferences, a
 * comma-joined list of channel ids. The other is AppState.favorites, which the bookmark test shows
 * is filled from that string when the home screen starts. The failure test switches the server
 * through the tvguide.api.url system property before building the screen, relying on the screen
 * reading it when it loads.
 */
package com.obdevio.tv.philippines;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdevio.tv.philippines.data.AbstractData;
import com.obdevio.tv.philippines.data.AppState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChannelsTest {

    /**
     * Order matters: the home screen is launched first, then noAds, then the box tap; awaitStarted
     * waits for the intent the tap started, and open builds that screen.
     */
    ChannelListActivity openChannelList() throws Exception {
        MainActivity main = AppTestSupport.launchMain();
        AppTestSupport.noAds();
        main.findViewById(R.id.boxAllChannel).performClick();
        return AppTestSupport.open(AppTestSupport.awaitStarted());
    }

    @Test
    public void allChannelsListsTheServersChannels() throws Exception {
        // Seeds a favorite before the screen opens so the list reads it at load; with id 7 stored,
        // row 1 must show the full bookmark icon while row 0 shows the empty one.
        RuntimeEnvironment.getApplication().getSharedPreferences("tvguide", Context.MODE_PRIVATE)
                .edit().putString("favorites", "7").commit();
        ChannelListActivity screen = openChannelList();
        // The expected row count of five is handed to the helper along with the screen.
        RecyclerView list = AppTestSupport.list(screen, 5);

        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals("ABS Kapamilya", ((TextView) AppTestSupport.row(list, 0).findViewById(R.id.txtChannel)).getText().toString());
        assertEquals(R.drawable.ic_bk, bookmarkIcon(list, 0));
        assertEquals(R.drawable.ic_bk_full, bookmarkIcon(list, 1));
        // The loading overlay must be hidden once the server's data is shown.
        assertEquals(View.GONE, screen.findViewById(R.id.customProgressDialog).getVisibility());

        // Binds item 2 again through the search row layout; the name shown must come from the same
        // item's channel data.
        View search = AppTestSupport.rebindAsSearch(list, screen.channelItems, 2);
        assertEquals(((AbstractData) screen.channelItems.get(2)).channel.getChannelName(),
                ((TextView) search.findViewById(R.id.txtChannel)).getText().toString());
    }

    /**
     * Reads which drawable resource the bookmark image was built from, via its Robolectric shadow,
     * so ic_bk (not bookmarked) and ic_bk_full (bookmarked) compare as resource ids.
     */
    int bookmarkIcon(RecyclerView list, int position) {
        ImageView bookmark = AppTestSupport.row(list, position).findViewById(R.id.imgBookmark);
        return shadowOf(bookmark.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void channelListClosesWithoutData() throws Exception {
        MainActivity main = AppTestSupport.launchMain();
        // A base URL with a missing path makes the server answer without data, which must close
        // the screen with "no data"; port 1 on loopback refuses the connection, which must give
        // "error loading data" instead.
        System.setProperty("tvguide.api.url", AppTestSupport.server.getBaseUrl() + "missing/");
        awaitClosed(Robolectric.buildActivity(ChannelListActivity.class).setup().get());
        assertEquals("no data", ShadowToast.getTextOfLatestToast());

        System.setProperty("tvguide.api.url", "http://127.0.0.1:1/");
        awaitClosed(Robolectric.buildActivity(ChannelListActivity.class).setup().get());
        assertEquals("error loading data", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Blocks until the activity has called finish, polling isFinishing through
     * AppTestSupport.await; ScheduleTest uses it too.
     */
    static void awaitClosed(final android.app.Activity screen) throws Exception {
        AppTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.isFinishing();
            }
        });
    }

    @Test
    public void bookmarksAreStoredAndReadBackAtTheNextStart() throws Exception {
        // Ids are appended in tap order and joined by commas: tapping row 0 then row 2 stores
        // "5,9". Removing row 0 leaves "9", and removing the last one leaves an empty string
        // rather than dropping the key.
        RecyclerView list = AppTestSupport.list(openChannelList(), 5);
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("tvguide", Context.MODE_PRIVATE);

        AppTestSupport.row(list, 0).findViewById(R.id.imgBookmark).performClick();
        assertEquals("Added to Favorites", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_bk_full, bookmarkIcon(list, 0));
        AppTestSupport.row(list, 2).findViewById(R.id.imgBookmark).performClick();
        assertEquals("5,9", prefs.getString("favorites", null));

        AppTestSupport.row(list, 0).findViewById(R.id.imgBookmark).performClick();
        assertEquals("Removed from Favorites", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_bk, bookmarkIcon(list, 0));
        assertEquals("9", prefs.getString("favorites", null));
        AppTestSupport.row(list, 2).findViewById(R.id.imgBookmark).performClick();
        assertEquals("", prefs.getString("favorites", null));

        // The home screen start must split the stored string at commas back into
        // AppState.favorites, keeping its order.
        prefs.edit().putString("favorites", "5,9").commit();
        AppTestSupport.launchMain();
        assertEquals(Arrays.asList("5", "9"), AppState.favorites);
    }

    @Test
    public void withoutFavoritesADialogClosesTheScreen() throws Exception {
        // With no favorites, opening the favorites screen directly shows an alert. The main looper
        // is idled after the positive button so the dismissal and finish have run before the
        // check.
        AppTestSupport.launchMain();
        FavoritesActivity screen = Robolectric.buildActivity(FavoritesActivity.class).setup().get();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Set your favorite channel from channel list and reach from here",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void favoritesAreResolvedByTheServer() throws Exception {
        MainActivity main = AppTestSupport.launchMain();
        // Favorites go straight into AppState rather than the preferences, so the screen takes its
        // ids from memory; the server resolves each id into a row, in the stored order, tagged
        // "fav".
        AppState.favorites.addAll(Arrays.asList("5", "9"));
        main.findViewById(R.id.boxFavorites).performClick();
        FavoritesActivity screen = AppTestSupport.open(AppTestSupport.awaitStarted());

        RecyclerView list = AppTestSupport.list(screen, 2);
        assertEquals(2, list.getAdapter().getItemCount());
        AbstractData row = (AbstractData) screen.channelItems.get(1);
        assertEquals("9", row.channel.getChannelId());
        assertEquals("fav", row.tag);
    }
}
