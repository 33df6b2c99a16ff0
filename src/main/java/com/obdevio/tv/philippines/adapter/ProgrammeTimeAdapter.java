/*
 * Adapter for the on-air and prime-time lists. The primeTime flag, fixed at construction, picks
 * the row layout for every holder and decides whether a progress bar is shown. There is no
 * getItemViewType here, so every row gets an OnAirViewHolder, and only PROGRAMME rows are filled
 * in. A tap raises AppState.adCounter, shows a blocking dialog and runs an interstitial, then
 * opens ProgrammeListActivity for the programme's channel.
 */
package com.obdevio.tv.philippines.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.obdevio.tv.philippines.ProgrammeListActivity;
import com.obdevio.tv.philippines.R;
import com.obdevio.tv.philippines.adapter.holder.OnAirViewHolder;
import com.obdevio.tv.philippines.ads.InterstitialAdsLauncher;
import com.obdevio.tv.philippines.model.Programme;
import com.obdevio.tv.philippines.data.AbstractData;
import com.obdevio.tv.philippines.data.AppState;
import com.obdevio.tv.philippines.plugin.DeviceUtils;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

import org.joda.time.DateTime;
import org.joda.time.Duration;

public class ProgrammeTimeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Activity activity;
    Context context;
    ArrayList items;
    /**
     * Fixed for the adapter's life; both layouts go into OnAirViewHolder, so each must contain
     * every view bound below, timeBar included.
     */
    boolean primeTime;

    public ProgrammeTimeAdapter(Activity activity, Context context, ArrayList items, boolean primeTime) {
        this.activity = activity;
        this.context = context;
        this.items = items;
        this.primeTime = primeTime;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(primeTime)
        {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_primetime, parent, false);
            return new OnAirViewHolder(view);
        }
        else
        {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_onair, parent, false);
            return new OnAirViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final AbstractData data = (AbstractData) items.get(position);

        // With one shared view type, ADS rows also get an OnAirViewHolder and keep the layout as
        // inflated.
        if(data.itemType == AbstractData.type.PROGRAMME)
        {
            final Programme programme = data.programme;
            OnAirViewHolder viewHolder = (OnAirViewHolder) holder;

            viewHolder.from.setText(programme.getChannelName());
            viewHolder.title.setText(programme.getTitle());
            viewHolder.category.setText(programme.getCategory());
            viewHolder.start.setText(programme.getStartTime());
            viewHolder.end.setText(programme.getStopTime());
            Glide.with(context).load(programme.getChannelImage()).error(R.drawable.menu_default).into(viewHolder.logo);

            // Progress bar shows how far the programme currently on air has run
            if(!primeTime)
            {
                DateTime currTime = DeviceUtils.getCurrentTime(activity);

                DateTime startDate = programme.getStartDateTime();
                DateTime endDate = programme.getStopDateTime();

                Duration programmeLength = new Duration(startDate, endDate);
                Duration elapsedLength = new Duration(startDate, currTime);

                // Minutes are truncated: a 20:00 to 21:00 programme at 20:15:40 gives max 60 and
                // progress 15. A current time past the end exceeds max, a time before the start
                // goes negative, and ProgressBar clamps both into 0..max.
                int lengthMins = programmeLength.toStandardMinutes().getMinutes();
                int elapsedMins = elapsedLength.toStandardMinutes().getMinutes();

                // Max is set before progress, so the new progress is clamped against this
                // programme's length and not against a recycled holder's old max.
                viewHolder.timeBar.setMax(lengthMins);
                viewHolder.timeBar.setProgress(elapsedMins);
                viewHolder.timeBar.setVisibility(View.VISIBLE);
            }
            else
            {
                viewHolder.timeBar.setVisibility(View.GONE);
            }

            // Unlike ProgrammeAdapter, a tap here opens the channel's programme list, with the
            // same extras ChannelAdapter sends.
            viewHolder.box.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Raised before getAdForPage so each click selects the next slot.
                    AppState.adCounter++;

                    final ProgressDialog progressDialog = new ProgressDialog(activity);
                    // Back and outside touches cannot close the dialog; it goes to the launcher.
                    progressDialog.setCancelable(false);
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.setTitle("Please Wait");
                    progressDialog.setMessage("Loading");
                    progressDialog.show();

                    Intent intent = new Intent(activity, ProgrammeListActivity.class);
                    intent.putExtra("channel_name", programme.getChannelName());
                    intent.putExtra("channel_nameid", programme.getChannelNameId());
                    intent.putExtra("channel_image", programme.getChannelImage());
                    // Same target and extras as onAdFinished, for BaseActivity's request-code-999
                    // path.
                    AppState.pendingIntent = intent;

                    // The counter was raised just above, e.g. from 2 to 3, so slot 3's
                    // interstitial is used.
                    new InterstitialAdsLauncher(activity, context, false ,new RelativeLayout(context),progressDialog, AppState.config.getAdForPage(AppState.adCounter).getInterstitial()) {

                        @Override
                        public void onAdFinished() {
                            Intent intent = new Intent(ProgrammeTimeAdapter.this.activity, ProgrammeListActivity.class);
                            intent.putExtra("channel_name", programme.getChannelName());
                            intent.putExtra("channel_nameid", programme.getChannelNameId());
                            intent.putExtra("channel_image", programme.getChannelImage());
                            // The on-air list stays on the back stack under ProgrammeListActivity.
                            ProgrammeTimeAdapter.this.activity.startActivity(intent);
                        }
                    }.showAd();
                }
            });
        }
        else if(data.itemType == AbstractData.type.ADS)
        {

        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

}
