/*
 * Shows a timetable grid of each channel's programmes and opens a channel's programme list after
 * an interstitial ad. onCreate wires the grid's click listener, then requests all schedules; the
 * response turns each server schedule into an EpgChannel with its EpgProgramme list, hands them to
 * the grid as EpgData and redraws it. A tap on a programme looks up its channel in channelList by
 * index, while a tap on a channel uses the object the grid passes. Either tap raises
 * AppState.clickCount, whose new value then picks the interstitial settings, and the pending
 * request is cancelled when the screen is destroyed.
 */
package com.obdevio.tv.philippines;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdevio.tv.philippines.ads.InterstitialAdsLauncher;
import com.obdevio.tv.philippines.api.AdApi;
import com.obdevio.tv.philippines.api.ApiClient;
import com.obdevio.tv.philippines.api.ApiParams;
import com.obdevio.tv.philippines.model.ChannelSchedule;
import com.obdevio.tv.philippines.model.Programme;
import com.obdevio.tv.philippines.response.ChannelScheduleResponse;
import com.obdevio.tv.philippines.data.AppState;
import com.obdevio.tv.philippines.epg.EPG;
import com.obdevio.tv.philippines.epg.EpgClickListener;
import com.obdevio.tv.philippines.epg.data.EpgData;
import com.obdevio.tv.philippines.epg.model.EpgChannel;
import com.obdevio.tv.philippines.epg.model.EpgProgramme;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EPGActivity extends BaseActivity {

    EPG epg;
    List<EpgChannel> channelList;
    /**
     * Channel-to-programmes map given to the grid; a new LinkedHashMap is built on each successful
     * response.
     */
    HashMap<EpgChannel, List<EpgProgramme>> epgMap;
    /**
     * Kept so onDestroy can cancel the schedule request.
     */
    Call<ChannelScheduleResponse> epgCall;
    AdApi api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.action_bar);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        setContentView(R.layout.activity_epg);

        TextView txtTitle = actionBar.getCustomView().findViewById(R.id.txtTitle);
        txtTitle.setText("Timetable Guide");

        ImageView imgTitle = actionBar.getCustomView().findViewById(R.id.imgTitle);
        imgTitle.setVisibility(View.GONE);

        epg = findViewById(R.id.epg);
        // Callbacks from the grid: a tap on a programme or on a channel both lead to
        // ProgrammeListActivity for that channel, and a redraw request repaints the whole grid.
        epg.setEPGClickListener(new EpgClickListener() {
            @Override
            public void onProgrammeClicked(final int channelIndex, int programmeIndex, EpgProgramme programme) {

                // Raised before the ad settings are looked up, so this tap counts toward choosing
                // the interstitial.
                AppState.clickCount++;

                // A new non-cancellable dialog is made for each tap and passed to the ad launcher,
                // together with a new RelativeLayout that is never added to the screen.
                final ProgressDialog progressDialog = new ProgressDialog(EPGActivity.this);
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setTitle("Please Wait");
                progressDialog.setMessage("Loading");
                progressDialog.show();

                final Intent intent = new Intent(EPGActivity.this, ProgrammeListActivity.class);

                // channelIndex is the grid's row, which matches channelList because both were
                // filled in the same loop from the response.
                intent.putExtra("channel_name", channelList.get(channelIndex).getName());
                intent.putExtra("channel_nameid", channelList.get(channelIndex).getNameId());
                intent.putExtra("channel_image", channelList.get(channelIndex).getImage());

                // The same extras are also stored in AppState.pendingIntent, apart from the intent
                // started in onAdFinished.
                AppState.pendingIntent = intent;

                // The boolean argument is false, as in every launch except MainActivity's back
                // press, which passes true.
                new InterstitialAdsLauncher(EPGActivity.this, getApplicationContext(), false,
                        new RelativeLayout(getApplicationContext()), progressDialog,
                        AppState.config.getAdForPage(AppState.clickCount).getInterstitial()) {
                    @Override
                    public void onAdFinished() {
                        // channelIndex is declared final so this anonymous launcher can read it
                        // when it builds the intent.
                        Intent intent = new Intent(EPGActivity.this, ProgrammeListActivity.class);

                        intent.putExtra("channel_name", channelList.get(channelIndex).getName());
                        intent.putExtra("channel_nameid", channelList.get(channelIndex).getNameId());
                        intent.putExtra("channel_image", channelList.get(channelIndex).getImage());
                        startActivity(intent);
                    }
                }.showAd();

            }

            // Unlike the programme tap, this path uses the channel object passed by the grid
            // instead of indexing channelList.
            @Override
            public void onChannelClicked(final int channelIndex, final EpgChannel channel) {

                AppState.clickCount++;

                final ProgressDialog progressDialog = new ProgressDialog(EPGActivity.this);
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setTitle("Please Wait");
                progressDialog.setMessage("Loading");
                progressDialog.show();

                final Intent intent = new Intent(EPGActivity.this, ProgrammeListActivity.class);

                intent.putExtra("channel_name", channel.getName());
                intent.putExtra("channel_nameid", channel.getNameId());
                intent.putExtra("channel_image", channel.getImage());

                AppState.pendingIntent = intent;

                new InterstitialAdsLauncher(EPGActivity.this, getApplicationContext(), false,
                        new RelativeLayout(getApplicationContext()), progressDialog,
                        AppState.config.getAdForPage(AppState.clickCount).getInterstitial()) {
                    @Override
                    public void onAdFinished() {
                        // channel is final so the anonymous launcher can rebuild the extras from
                        // it.
                        Intent intent = new Intent(EPGActivity.this, ProgrammeListActivity.class);

                        intent.putExtra("channel_name", channel.getName());
                        intent.putExtra("channel_nameid", channel.getNameId());
                        intent.putExtra("channel_image", channel.getImage());
                        startActivity(intent);
                    }
                }.showAd();

            }

            @Override
            public void onRedrawRequested() {
                epg.redraw(true);
            }
        });


        api = ApiClient.getClient().create(AdApi.class);
        // Uses the same auth key and app id as the channel list requests; channelList and epgMap
        // stay null until this call's successful response arrives.
        epgCall = api.getSchedules(ApiParams.getAuthKey(), ApiParams.getAppId());
        epgCall.enqueue(new Callback<ChannelScheduleResponse>() {
            @Override
            public void onResponse(Call<ChannelScheduleResponse> call, Response<ChannelScheduleResponse> response) {

                // Only 200 carries a body; any other code is shown as the failure below is.
                if (response.code() != 200) {
                    Toast.makeText(getApplicationContext(), "Server unreachable", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Fresh collections replace any earlier data; the map keeps the order of channelList,
                // which the click callbacks index by the grid's channel index.
                epgMap = Maps.newLinkedHashMap();
                channelList = Lists.newArrayList();

                // A body missing its schedules would fail on this line.
                for (ChannelSchedule channelSchedule : response.body().getSchedules()) {

                    // EpgChannel takes image, name and name id, the same three values passed as
                    // extras when a channel is tapped.
                    EpgChannel epgChannel = new EpgChannel(channelSchedule.getChannelImage(),
                            channelSchedule.getChannelName(), channelSchedule.getChannelNameId());

                    channelList.add(epgChannel);

                    List<EpgProgramme> epgProgrammes = Lists.newArrayList();

                    // Each channel's programmes keep the order the server sent them in.
                    for (Programme programme : channelSchedule.getProgrammes()) {
                        epgProgrammes.add(new EpgProgramme(programme.getStart().getTime(),
                                programme.getStop().getTime(), programme.getTitle()));
                    }

                    epgMap.put(epgChannel, epgProgrammes);
                }
                // The data is set before the redraw so the repaint uses the new channels.
                epg.setEPGData(new EpgData(epgMap));
                epg.redraw(true);

                // On a non-200 code or a failure this panel stays visible and the toast is the
                // only feedback.
                RelativeLayout customProgressLayout = findViewById(R.id.customProgressDialog);
                customProgressLayout.setVisibility(View.GONE);

            }

            @Override
            public void onFailure(Call<ChannelScheduleResponse> call, Throwable t) {
                // A request cancelled by onDestroy is no failure to show.
                if (call.isCanceled()) {
                    return;
                }
                // The screen stays open on failure, unlike the channel list screens, which finish.
                Toast.makeText(getApplicationContext(), "Server unreachable", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The pending schedule request would otherwise still update this closed screen.
        epgCall.cancel();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Same menu handling as the channel lists: up acts as back and search opens
        // SearchActivity.
        int id = item.getItemId();

        switch (id){
            case android.R.id.home:
                onBackPressed();
                return true;

            case R.id.search: {
                startActivity(new Intent(this, SearchActivity.class));
                return true;
            }

            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

}
