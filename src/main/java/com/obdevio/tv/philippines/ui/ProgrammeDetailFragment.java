/*
 * Shows one programme's title, category, description, times and on-air progress, and wires five
 * icons. One shares the programme as plain text, one sets a reminder alarm through
 * NotificationService, and three open Google, IMDB or Wikipedia searches for the title in
 * PrivacyPolicyActivity. onCreateView reads the programme before any binding, so it must be
 * non-null by then. The listeners read programme, context and activity at click time, so those
 * fields must stay set while the view lives.
 */
package com.obdevio.tv.philippines.ui;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.obdevio.tv.philippines.PrivacyPolicyActivity;
import com.obdevio.tv.philippines.R;
import com.obdevio.tv.philippines.data.AppState;
import com.obdevio.tv.philippines.model.Programme;
import com.obdevio.tv.philippines.plugin.DeviceUtils;
import com.obdevio.tv.philippines.service.NotificationService;

import java.util.Calendar;

import org.joda.time.DateTime;
import org.joda.time.Duration;

/**
 * Shows details for one programme from AppState.programmes; the fields are set through newInstance,
 * and the position is kept in arguments so a recreated fragment sets them again.
 */
public class ProgrammeDetailFragment extends Fragment {

    /**
     * This is the index into AppState.programmes. It and programme must agree, since init sets
     * both together.
     */
    int position;
    Programme programme;
    /**
     * context is used for system services, toasts and colours, while activity launches the search
     * screens and supplies the current time.
     */
    Context context;
    Activity activity;

    /**
     * init runs before setArguments, so the fields are usable at once. The Bundle only matters
     * when the system rebuilds the fragment.
     */
    public static ProgrammeDetailFragment newInstance(Activity activity, Context context, int position) {
        ProgrammeDetailFragment fragment = new ProgrammeDetailFragment ();
        fragment.init(activity,context,position);
        Bundle arguments = new Bundle();
        arguments.putInt("position", position);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Reads AppState.programmes at call time, so the programme shown is whatever sits at that
     * index then.
     */
    public void init(Activity activity, Context context, int position){
        this.context=context;
        this.activity=activity;
        this.position = position;
        programme = AppState.programmes.get(position);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Built again by the system after a turn or a restore, with only its arguments
        if (programme == null) {
            // On this path, context is the application context rather than the activity.
            init(getActivity(), getActivity().getApplicationContext(), getArguments().getInt("position"));
        }
        View rootView = inflater.inflate(R.layout.fragment_content, container, false);

        // Retrieve widgets from the inflated view
        final TextView titleView = rootView.findViewById(R.id.txtTitle);
        final TextView onAirView = rootView.findViewById(R.id.txtOnAir);
        final ImageView shareView = rootView.findViewById(R.id.imgShare);
        final ImageView timerView = rootView.findViewById(R.id.imgTimer);
        final ImageView googleView = rootView.findViewById(R.id.imgGoogle);
        final ImageView wikipediaView = rootView.findViewById(R.id.imgWikipedia);
        final ImageView imdbView = rootView.findViewById(R.id.imgIMDB);
        final TextView categoryView = rootView.findViewById(R.id.txtCategory);
        final TextView descriptionView = rootView.findViewById(R.id.txtDescription);
        final TextView startView = rootView.findViewById(R.id.txtStart);
        final TextView endView = rootView.findViewById(R.id.txtEnd);
        final ProgressBar progressBar= rootView.findViewById(R.id.pbTime);

        // The category never shows blank here, since getCategory substitutes "no category".
        categoryView.setText(programme.getCategory());
        descriptionView.setText(programme.getDescription());
        titleView.setText(programme.getTitle());
        startView.setText("Start : "+programme.getStartTime());
        endView.setText("End : "+programme.getStopTime());

        shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);

                // The text has four lines: "Watch it!", the title and channel, "Playing at 20:00
                // to 21:00", and the app name with a Play Store link built from the package name.
                sendIntent.putExtra(Intent.EXTRA_TEXT,"Watch it!" + "\n" +
                        programme.getTitle() + " from " + programme.getChannelName()+"\n"
                        +"Playing at " + programme.getStartTime() + " to " + programme.getStopTime()+"\n"
                        +"More films available at "+getString(R.string.app_name)+", " +"Download at Play Store and get more guides"+"\n"
                        + Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())
                );
                sendIntent.setType("text/plain");
                ProgrammeDetailFragment.this.startActivity(Intent.createChooser(sendIntent, "Share this Content"));
            }
        });

        timerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each click schedules an alarm. The same programme reuses its request code, so a
                // second click replaces the first alarm instead of adding one.
                AlarmManager alarmMgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
                Intent intent = new Intent(context, NotificationService.class);
                intent.putExtra("title", "ON AIR NOW!");
                intent.putExtra("description", programme.getStartTime() + " "+programme.getTitle());

                intent.putExtra("bigdescription", "Watch Now" +"\n" +
                        programme.getTitle()+" playing at "+programme.getChannelName()+"\n"+
                        programme.getStartTime());

                // set alarmPending; a request code of its own per programme keeps each reminder's
                // extras and alarm apart from the others
                PendingIntent alarmPending = PendingIntent.getService(context,
                        (programme.getChannelNameId() + programme.getStart().getTime()).hashCode(), intent, 0);

                // The programme's whole start, its day included; one already started fires at once.
                final Calendar cal = Calendar.getInstance();
                cal.setTime(programme.getStart());

                // RTC_WAKEUP wakes the device at that wall-clock time. Since API 19, set is
                // inexact, so delivery may come somewhat after it.
                alarmMgr.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), alarmPending);

                Toast.makeText(context, "Notification Set", Toast.LENGTH_SHORT).show();
            }
        });

        googleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The three search icons differ only in title and URL. Uri.encode escapes the
                // title, so "Morning Show" goes in as "Morning%20Show".
                Intent intent = new Intent(activity, PrivacyPolicyActivity.class);
                intent.putExtra("title","Google Search");
                intent.putExtra("url", "https://www.google.com/search?q="+Uri.encode(programme.getTitle()));
                ProgrammeDetailFragment.this.startActivity(intent);
            }
        });

        imdbView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, PrivacyPolicyActivity.class);
                intent.putExtra("title","IMDB Search");
                intent.putExtra("url", "http://www.imdb.com/search/title?title="+Uri.encode(programme.getTitle()));
                ProgrammeDetailFragment.this.startActivity(intent);
            }
        });

        wikipediaView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, PrivacyPolicyActivity.class);
                intent.putExtra("title","Wikipedia Search");
                intent.putExtra("url", "https://en.wikipedia.org/w/index.php?search="+Uri.encode(programme.getTitle())+"&title=Special:Search&go=Go");
                ProgrammeDetailFragment.this.startActivity(intent);
            }
        });

        // The on-air state comes from the decoded isonair flag, not from comparing the times with
        // the clock.
        if(programme.isOnAir()){
            titleView.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
            onAirView.setVisibility(View.VISIBLE);

            // The current time comes from DeviceUtils rather than the programme clock, so both
            // are assumed to be in the same zone.
            DateTime currentDateTime = DeviceUtils.getCurrentTime(activity);
            DateTime startDateTime = programme.getStartDateTime();
            DateTime stopDateTime = programme.getStopDateTime();

            // For example, start 20:00, stop 21:00 and now 20:15 give a max of 3600 and a progress
            // of 900, a quarter of the bar.
            Duration duration = new Duration(startDateTime, stopDateTime);
            // Before the start this value is negative, and after the stop it passes max;
            // ProgressBar clamps the value to its range.
            Duration onAir = new Duration(startDateTime, currentDateTime);

            int durSeconds = duration.toStandardSeconds().getSeconds();
            int onAirSeconds = onAir.toStandardSeconds().getSeconds();

            progressBar.setMax(durSeconds);
            progressBar.setProgress(onAirSeconds);


        }
        else{
            // Off-air programmes get black titles and hide the label, and the progress bar keeps
            // its layout defaults.
            titleView.setTextColor(ContextCompat.getColor(context, R.color.black));
            onAirView.setVisibility(View.GONE);

        }



        return rootView;
    }

    /**
     * Only calls the superclass. Nothing refreshes on resume, so the view keeps the state it had
     * when created.
     */
    @Override
    public void onResume() {
        super.onResume();
    }
}
