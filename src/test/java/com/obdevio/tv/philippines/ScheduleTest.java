/*
 * Follows a channel's schedule from the All Channels list to a programme's page and that page's
 * actions. openOnAirPage builds on openSchedule and stores the index of the on-air programme in
 * the onAir field for the calling test. ProgrammeActivity shows one fragment per programme in a
 * ViewPager; page returns the view of the fragment whose user-visible hint is set, so it follows
 * setCurrentItem. Schedule data is read back from AppState.programmes, which the screens fill and
 * share.
 */
package com.obdevio.tv.philippines;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obdevio.tv.philippines.data.AppState;
import com.obdevio.tv.philippines.model.Programme;
import com.obdevio.tv.philippines.service.NotificationService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {

    /**
     * Index into AppState.programmes of the programme on air, set by openOnAirPage; it stays 0 if
     * none is on air.
     */
    int onAir;

    /**
     * Home, All Channels, then a tap on GMA Network.
     */
    ProgrammeListActivity openSchedule() throws Exception {
        MainActivity main = AppTestSupport.launchMain();
        AppTestSupport.noAds();
        main.findViewById(R.id.boxAllChannel).performClick();
        // Row 1 of the channel list is expected to be the gma channel, and its tap must start the
        // schedule with that channel_nameid.
        RecyclerView channels = AppTestSupport.list(AppTestSupport.open(AppTestSupport.awaitStarted()), 5);
        AppTestSupport.row(channels, 1).performClick();
        Intent intent = AppTestSupport.awaitStarted();
        assertEquals("gma", intent.getStringExtra("channel_nameid"));
        return AppTestSupport.open(intent);
    }

    @Test
    public void aChannelTapOpensItsScheduleWithTheOnAirProgrammeHighlighted() throws Exception {
        ProgrammeListActivity screen = openSchedule();
        RecyclerView list = AppTestSupport.list(screen, 7);

        assertEquals(7, AppState.programmes.size());
        TextView title = screen.getSupportActionBar().getCustomView().findViewById(R.id.txtTitle);
        assertEquals("GMA Network", title.getText().toString());
        // Every row's background is a ColorDrawable: the accent colour for the programme on air,
        // white for the others, walked in step with AppState.programmes.
        for (int i = 0; i < AppState.programmes.size(); i++) {
            int colour = ((ColorDrawable) AppTestSupport.row(list, i).getBackground()).getColor();
            int expected = AppState.programmes.get(i).isOnAir() ? R.color.colorAccent : R.color.white;
            assertEquals(screen.getResources().getColor(expected), colour);
        }

        // Binds item 3 again through the search row layout; the title must match the same
        // programme.
        View search = AppTestSupport.rebindAsSearch(list, screen.programmeItems, 3);
        assertEquals(AppState.programmes.get(3).getTitle(), text(search, R.id.txtTitle));
    }

    @Test
    public void theScheduleClosesWithoutData() throws Exception {
        AppTestSupport.launchMain();
        System.setProperty("tvguide.api.url", "http://127.0.0.1:1/");
        // Built without a channel extra and with an unreachable server, the schedule must close
        // with the error toast.
        ChannelsTest.awaitClosed(Robolectric.buildActivity(ProgrammeListActivity.class).setup().get());
        assertEquals("error loading data", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Opens the page of the programme on air, through a tap on its row.
     */
    ProgrammeActivity openOnAirPage() throws Exception {
        RecyclerView list = AppTestSupport.list(openSchedule(), 7);
        // The loop does not stop at the first match, so if several programmes report on air, the
        // last one wins.
        for (int i = 0; i < AppState.programmes.size(); i++) {
            if (AppState.programmes.get(i).isOnAir()) {
                onAir = i;
            }
        }
        // Set before the row tap, so the programme page reads this ad config when it opens.
        AppTestSupport.setAds("{banner_type:'0',interstitial_type:'0',native_type:'1',ads_page:[]}");
        AppTestSupport.row(list, onAir).performClick();
        return AppTestSupport.open(AppTestSupport.awaitStarted());
    }

    View page(ProgrammeActivity screen) {
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            // Only the page the ViewPager shows has its user-visible hint set; null comes back if
            // no fragment has it.
            if (fragment.getUserVisibleHint()) {
                return fragment.getView();
            }
        }
        return null;
    }

    String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void aProgrammeTapOpensItsPage() throws Exception {
        ProgrammeActivity screen = openOnAirPage();
        Programme programme = AppState.programmes.get(onAir);

        assertEquals(onAir, ((ViewPager) screen.findViewById(R.id.viewpager)).getCurrentItem());
        View page = page(screen);
        assertEquals(programme.getTitle(), text(page, R.id.txtTitle));
        assertEquals("Start : " + programme.getStartTime(), text(page, R.id.txtStart));
        assertEquals("End : " + programme.getStopTime(), text(page, R.id.txtEnd));
        ProgressBar bar = page.findViewById(R.id.pbTime);
        // This bar counts seconds, unlike the minute-based bar of the on-air list: a 30-minute
        // programme gives max 1800, and progress may differ from the test's clock by under 60
        // seconds.
        long length = (programme.getStop().getTime() - programme.getStart().getTime()) / 1000;
        long elapsed = (System.currentTimeMillis() - programme.getStart().getTime()) / 1000;
        assertEquals(length, bar.getMax());
        assertTrue(Math.abs(elapsed - bar.getProgress()) < 60);

        // The MREC slot of the config's native setting
        View mrec = screen.findViewById(R.id.nativecontainer);
        assertEquals(View.VISIBLE, mrec.getVisibility());

        // Morning Cartoons has an empty category
        ((ViewPager) screen.findViewById(R.id.viewpager)).setCurrentItem(2);
        assertEquals("no category", text(page(screen), R.id.txtCategory));

        // A turn of the device builds the pages again from their saved state
        ProgrammeActivity turned = Robolectric.buildActivity(ProgrammeActivity.class, screen.getIntent()).setup().recreate().get();
        assertEquals(programme.getTitle(), text(page(turned), R.id.txtTitle));
    }

    @Test
    public void pageActionsShareRemindAndSearch() throws Exception {
        ProgrammeActivity screen = openOnAirPage();
        Programme programme = AppState.programmes.get(onAir);
        View page = page(screen);

        // Share text joins the title, the channel name and the start time.
        page.findViewById(R.id.imgShare).performClick();
        String text = ((Intent) AppTestSupport.awaitStarted().getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.contains(programme.getTitle() + " from GMA Network\nPlaying at " + programme.getStartTime()));

        // The timer sets a wake-up alarm at the programme's start, checked to the minute in local
        // time, and the alarm's PendingIntent targets NotificationService.
        page.findViewById(R.id.imgTimer).performClick();
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(programme.getStartTime(), String.format("%02d:%02d", at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE)));

        Intent reminder = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(NotificationService.class.getName(), reminder.getComponent().getClassName());
        // Running the service by hand with the saved intent must post an "ON AIR NOW!"
        // notification whose big text starts with "Watch Now".
        Robolectric.buildService(NotificationService.class, reminder).create().startCommand(0, 1);
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("ON AIR NOW!", notification.extras.getString(Notification.EXTRA_TITLE));
        assertTrue(notification.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString().startsWith("Watch Now"));

        // The three search buttons start the same web screen as the privacy policy, passing a url
        // extra built from the URL-encoded title.
        String title = Uri.encode(programme.getTitle());
        page.findViewById(R.id.imgGoogle).performClick();
        Intent google = AppTestSupport.awaitStarted();
        assertEquals("https://www.google.com/search?q=" + title, google.getStringExtra("url"));
        page.findViewById(R.id.imgIMDB).performClick();
        assertTrue(AppTestSupport.awaitStarted().getStringExtra("url").endsWith("title=" + title));
        page.findViewById(R.id.imgWikipedia).performClick();
        assertTrue(AppTestSupport.awaitStarted().getStringExtra("url").contains("search=" + title + "&"));
        assertEquals(PrivacyPolicyActivity.class.getName(), google.getComponent().getClassName());
    }

    @Test
    public void eachReminderKeepsItsProgrammeAndDay() throws Exception {
        // No screen flow leads here: two shows for tomorrow are added straight to
        // AppState.programmes through Gson with the yyyy-MM-dd HH:mm:ss format. For "09:30 Noon
        // Drama", substring(0, 5) gives "09:30" and substring(6) the title, so the start is
        // tomorrow's date plus " 09:30:00".
        AppTestSupport.startServer();
        AppTestSupport.noAds();
        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
        String tomorrow = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 86400000L));
        for (String show : new String[] {"08:00 Morning News", "09:30 Noon Drama"}) {
            String start = tomorrow + " " + show.substring(0, 5) + ":00";
            AppState.programmes.add(gson.fromJson("{programme_title:'" + show.substring(6) + "',channel_nameid:'gma',"
                    + "programme_start:'" + start + "',programme_stop:'" + start + "'}", Programme.class));
        }
        ProgrammeActivity screen = Robolectric.buildActivity(ProgrammeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProgrammeActivity.class)).setup().get();
        // Sets a reminder on page 0, moves to page 1 and sets another; both alarms must stay
        // scheduled, each with its own trigger time.
        page(screen).findViewById(R.id.imgTimer).performClick();
        ((ViewPager) screen.findViewById(R.id.viewpager)).setCurrentItem(1);
        page(screen).findViewById(R.id.imgTimer).performClick();

        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        Map<Long, String> reminders = new HashMap<Long, String>();
        // Both maps are keyed by start time in milliseconds, with the start time and title as the
        // description, so equality checks the count of alarms and each pairing.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            reminders.put(alarm.getTriggerAtMs(), shadowOf(alarm.operation).getSavedIntent().getStringExtra("description"));
        }
        Map<Long, String> expected = new HashMap<Long, String>();
        for (Programme programme : AppState.programmes) {
            expected.put(programme.getStart().getTime(), programme.getStartTime() + " " + programme.getTitle());
        }
        assertEquals(expected, reminders);
    }
}
