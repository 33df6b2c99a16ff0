/*
 * Checks the programme guides reached from the home screen: the on-air and prime-time lists, the
 * drawn timetable, and search. Each test opens its screen through openFromHome. It then reads rows
 * from the RecyclerView or, for the timetable, sends raw touch events at computed positions on the
 * EPG view. Taps are checked through the intent they start, mostly ProgrammeListActivity carrying
 * the channel_nameid extra. Failure cases switch the server through the tvguide.api.url system
 * property before the screen is built.
 */
package com.obdevio.tv.philippines;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obdevio.tv.philippines.data.AbstractData;
import com.obdevio.tv.philippines.epg.EPG;
import com.obdevio.tv.philippines.model.Programme;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GuideTest {

    <T extends android.app.Activity> T openFromHome(int box) throws Exception {
        // Launches home, clears ads, taps the given box id and returns the screen that the tap
        // started, typed by the caller's variable.
        MainActivity main = AppTestSupport.launchMain();
        AppTestSupport.noAds();
        main.findViewById(box).performClick();
        return AppTestSupport.open(AppTestSupport.awaitStarted());
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void onAirShowsEachChannelsProgrammeWithItsProgress() throws Exception {
        OnAirActivity screen = openFromHome(R.id.boxOnAir);
        RecyclerView list = AppTestSupport.list(screen, 5);
        assertEquals(5, list.getAdapter().getItemCount());

        // The progress bar counts whole minutes: max is the programme's length and progress the
        // minutes since it began. For a 60-minute show that started 25 minutes ago, max is 60 and
        // progress 25. The check allows one minute of drift between filling the bar and this
        // assertion.
        Programme programme = ((AbstractData) screen.programmeItems.get(1)).programme;
        View row = AppTestSupport.row(list, 1);
        assertEquals("GMA Network", text(row, R.id.txtFrom));
        assertEquals(programme.getStartTime(), text(row, R.id.txtStart));
        ProgressBar bar = row.findViewById(R.id.pbTime);
        long start = programme.getStart().getTime();
        assertEquals((programme.getStop().getTime() - start) / 60000, bar.getMax());
        assertTrue(Math.abs((System.currentTimeMillis() - start) / 60000 - bar.getProgress()) <= 1);

        // A row tap opens that channel's schedule, keyed by channel_nameid.
        row.performClick();
        Intent schedule = AppTestSupport.awaitStarted();
        assertEquals(ProgrammeListActivity.class.getName(), schedule.getComponent().getClassName());
        assertEquals("gma", schedule.getStringExtra("channel_nameid"));
    }

    @Test
    public void primeTimeShowsTheEveningWithoutProgress() throws Exception {
        OnAirActivity screen = openFromHome(R.id.boxPrimetime);
        RecyclerView list = AppTestSupport.list(screen, 5);

        // Start times are "HH:mm" strings, so plain string comparison orders them. Every row must
        // start from 19:00 up to but not including 22:00, and prime time hides the progress bar.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            String start = text(AppTestSupport.row(list, i), R.id.txtStart);
            assertTrue(start.compareTo("19:00") >= 0 && start.compareTo("22:00") < 0);
            assertEquals(View.GONE, AppTestSupport.row(list, i).findViewById(R.id.pbTime).getVisibility());
        }
    }

    /**
     * Sends a down and an up at the same point 50 ms apart, which the view reads as a tap; x and y
     * are pixels relative to the view.
     */
    void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void theTimetableOpensTheTappedChannel() throws Exception {
        final EPGActivity screen = openFromHome(R.id.boxTimeline);
        // The timetable can only be tapped once its data is in, so the test waits for the loading
        // overlay to hide.
        AppTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.findViewById(R.id.customProgressDialog).getVisibility() == View.GONE;
            }
        });
        EPG epg = screen.findViewById(R.id.epg);
        // Gives the EPG view a 1000 by 1000 pixel layout so its hit tests have sizes to work with;
        // tap positions are written in dp and multiplied by density.
        epg.layout(0, 0, 1000, 1000);
        float dp = screen.getResources().getDisplayMetrics().density;

        // The channel column, row 3
        tap(epg, 60 * dp, (40 + 2 * 64 + 10) * dp);
        // The y position assumes a 40 dp header and 64 dp rows, tapped 10 dp into the row: row
        // index 2 gives 40 + 128 + 10 = 178 dp. The second tap uses row index 3 in the same way,
        // giving 242 dp.
        assertEquals("cnn", AppTestSupport.awaitStarted().getStringExtra("channel_nameid"));
        // The programme on air in row 4, just right of the current time
        tap(epg, (120 + 60) * dp, (40 + 3 * 64 + 10) * dp);
        assertEquals("tv5", AppTestSupport.awaitStarted().getStringExtra("channel_nameid"));
    }

    @Test
    public void theTimetableStaysWhenTheServerFails() throws Exception {
        AppTestSupport.launchMain();
        // Unreachable, then an answer without data
        for (String url : new String[] {"http://127.0.0.1:1/", AppTestSupport.server.getBaseUrl() + "missing/"}) {
            // Toasts are reset on each pass so the wait sees only this screen's message. Both
            // failures must give "Server unreachable", and unlike the channel list, the screen
            // stays open with its loading overlay visible.
            ShadowToast.reset();
            System.setProperty("tvguide.api.url", url);
            final EPGActivity screen = AppTestSupport.open(new Intent(RuntimeEnvironment.getApplication(), EPGActivity.class));
            AppTestSupport.await(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return "Server unreachable".equals(ShadowToast.getTextOfLatestToast());
                }
            });
            assertEquals(View.VISIBLE, screen.findViewById(R.id.customProgressDialog).getVisibility());
        }
    }

    /**
     * Reaches search through the All Channels screen's search menu item, types the keyword and
     * fires the keyboard's search action, which starts the query.
     */
    SearchActivity search(String keyword) throws Exception {
        ChannelListActivity channels = openFromHome(R.id.boxAllChannel);
        shadowOf(channels).clickMenuItem(R.id.search);
        SearchActivity screen = AppTestSupport.open(AppTestSupport.awaitStarted());
        EditText box = screen.findViewById(R.id.edtSearch);
        box.setText(keyword);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return screen;
    }

    @Test
    public void searchListsChannelsThenProgrammes() throws Exception {
        SearchActivity screen = search("gma");
        // Results form one list: a "Channels" header, the matching channels, a "Programmes"
        // header, then the matching programmes; for "gma" that makes four rows.
        RecyclerView list = AppTestSupport.list(screen, 4);

        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("Channels", text(AppTestSupport.row(list, 0), R.id.txtIndicator));
        assertEquals("GMA Network", text(AppTestSupport.row(list, 1), R.id.txtChannel));
        assertEquals("Programmes", text(AppTestSupport.row(list, 2), R.id.txtIndicator));
        assertEquals("GMA Replay", text(AppTestSupport.row(list, 3), R.id.txtTitle));

        // Bookmarking from search writes the same preference as the channel list does.
        AppTestSupport.row(list, 1).findViewById(R.id.imgBookmark).performClick();
        assertEquals("7", RuntimeEnvironment.getApplication().getSharedPreferences("tvguide", Context.MODE_PRIVATE).getString("favorites", null));

        // A programme row opens the schedule of that programme's channel.
        AppTestSupport.row(list, 3).performClick();
        Intent schedule = AppTestSupport.awaitStarted();
        assertEquals(ProgrammeListActivity.class.getName(), schedule.getComponent().getClassName());
        assertEquals("gma", schedule.getStringExtra("channel_nameid"));
    }

    @Test
    public void aSearchWithoutMatchesLeavesTheHeadersAlone() throws Exception {
        // With no match only the two header rows remain, so the count is 2.
        RecyclerView list = AppTestSupport.list(search("zzzz"), 2);
        assertEquals(2, list.getAdapter().getItemCount());
    }
}
