/*
 * RecyclerView adapter for programme rows, built on the same two-view-type scheme as
 * ChannelAdapter. PROGRAMME and SEARCH rows become type 1 with the programme layout, and others
 * get the ad container. Each programme row shows title, category and start time, with the colors
 * swapped for the programme on air. A tap raises AppState.adCounter, shows a blocking dialog and
 * runs an interstitial before opening ProgrammeActivity with the channel name, image and the row's
 * stored position.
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

import com.obdevio.tv.philippines.ProgrammeActivity;
import com.obdevio.tv.philippines.R;
import com.obdevio.tv.philippines.adapter.holder.AdsViewHolder;
import com.obdevio.tv.philippines.adapter.holder.ProgrammeViewHolder;
import com.obdevio.tv.philippines.ads.InterstitialAdsLauncher;
import com.obdevio.tv.philippines.model.Programme;
import com.obdevio.tv.philippines.data.AbstractData;
import com.obdevio.tv.philippines.data.AppState;

import java.util.ArrayList;

public class ProgrammeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    @Override
    public int getItemViewType(int position) {
        // Every element must be an AbstractData; SEARCH rows share type 1 with PROGRAMME rows
        // here, while in ChannelAdapter they share it with CHANNEL rows.
        AbstractData object = (AbstractData) items.get(position);

        if (object.itemType == AbstractData.type.PROGRAMME  || object.itemType == AbstractData.type.SEARCH) {
            return 1;
        }else{
            return 2;
        }
    }

    Activity activity;
    Context context;
    ArrayList items;

    public ProgrammeAdapter(Activity activity, Context context, ArrayList items) {
        this.activity = activity;
        this.context = context;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if(viewType==1)
        {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_programme, parent, false);
            return new ProgrammeViewHolder(view);
        }
        else
        {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ads_container, parent, false);
            return new AdsViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final AbstractData data = (AbstractData) items.get(position);

        // SEARCH rows use the programme layout, so they are bound as programme rows.
        if(data.itemType == AbstractData.type.PROGRAMME || data.itemType == AbstractData.type.SEARCH)
        {
            final Programme programme = data.programme;
            ProgrammeViewHolder viewHolder = (ProgrammeViewHolder) holder;

            viewHolder.title.setText(programme.getTitle());
            viewHolder.category.setText(programme.getCategory());
            // The start time is shown as the programme returns it; no formatting is applied here.
            viewHolder.start.setText(programme.getStartTime());

            // Highlight the programme that is currently on air
            if(programme.isOnAir())
            {
                viewHolder.box.setBackgroundColor(activity.getResources().getColor(R.color.colorAccent));
                viewHolder.title.setTextColor(activity.getResources().getColor(R.color.white));
                viewHolder.category.setTextColor(activity.getResources().getColor(R.color.white));
                viewHolder.start.setTextColor(activity.getResources().getColor(R.color.white));
            }
            else
            {
                // This branch restores every color the on-air branch changes, since a reused
                // holder may still carry the highlight.
                viewHolder.box.setBackgroundColor(activity.getResources().getColor(R.color.white));
                viewHolder.title.setTextColor(activity.getResources().getColor(R.color.black));
                viewHolder.category.setTextColor(activity.getResources().getColor(R.color.black));
                viewHolder.start.setTextColor(activity.getResources().getColor(R.color.black));
            }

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

                    Intent intent = new Intent(activity, ProgrammeActivity.class);
                    intent.putExtra("channel_name", programme.getChannelName());
                    intent.putExtra("channel_image", programme.getChannelImage());
                    // data.position is the value stored in the row, not the position argument of
                    // onBindViewHolder.
                    intent.putExtra("position", data.position);
                    // Same target and extras as onAdFinished, kept for BaseActivity's
                    // request-code-999 path.
                    AppState.pendingIntent = intent;

                    // Relies on AppState.config from SplashActivity; e.g. a counter of 6 becomes 7
                    // above, and slot 7's interstitial is used.
                    new InterstitialAdsLauncher(activity, context, false ,new RelativeLayout(context),progressDialog, AppState.config.getAdForPage(AppState.adCounter).getInterstitial()) {

                        @Override
                        public void onAdFinished() {
                            Intent intent = new Intent(ProgrammeAdapter.this.activity, ProgrammeActivity.class);
                            intent.putExtra("channel_name", programme.getChannelName());
                            intent.putExtra("channel_image", programme.getChannelImage());
                            intent.putExtra("position", data.position);
                            // ProgrammeActivity opens on top; this list stays on the back stack.
                            ProgrammeAdapter.this.activity.startActivity(intent);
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
        // Counts ad rows too.
        return items.size();
    }

}
