/*
 * RecyclerView adapter for the channel list, built on a raw list of AbstractData rows. CHANNEL and
 * SEARCH rows become view type 1 with the channel layout, all others type 2 with the ad container,
 * and onBindViewHolder casts the holder on the same split. Each channel row shows name and logo
 * and has two actions: the bookmark toggles the channel id in AppState.favorites and rewrites the
 * "favorites" preference, and a tap on the row raises AppState.adCounter, shows a blocking
 * progress dialog and runs an interstitial before opening ProgrammeListActivity for that channel.
 */
package com.obdevio.tv.philippines.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.obdevio.tv.philippines.ProgrammeListActivity;
import com.obdevio.tv.philippines.R;
import com.obdevio.tv.philippines.adapter.holder.AdsViewHolder;
import com.obdevio.tv.philippines.adapter.holder.ChannelViewHolder;
import com.obdevio.tv.philippines.ads.InterstitialAdsLauncher;
import com.obdevio.tv.philippines.model.Channel;
import com.obdevio.tv.philippines.data.AbstractData;
import com.obdevio.tv.philippines.data.AppState;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class ChannelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    @Override
    public int getItemViewType(int position) {
        // items is a raw list, so every element must be an AbstractData or this cast throws.
        AbstractData object = (AbstractData) items.get(position);

        if (object.itemType == AbstractData.type.CHANNEL || object.itemType == AbstractData.type.SEARCH) {
            return 1;
        }else{
            return 2;
        }
    }

    Activity activity;
    Context context;
    /**
     * Held by reference: rows the owner adds or removes appear once it notifies the adapter.
     */
    ArrayList items;

    public ChannelAdapter(Activity activity, Context context, ArrayList items) {
        this.activity = activity;
        this.context = context;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Any type other than 1 gets the ad container, so a new AbstractData type would show as an
        // ad row.
        if(viewType==1)
        {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_channel, parent, false);
            return new ChannelViewHolder(view);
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

        // SEARCH rows get the channel layout, so they are bound as channel rows; a recycled holder
        // would otherwise keep the previous channel.
        if(data.itemType == AbstractData.type.CHANNEL || data.itemType == AbstractData.type.SEARCH)
        {
            final Channel channel = data.channel;
            ChannelViewHolder viewHolder = (ChannelViewHolder) holder;

            viewHolder.title.setText(channel.getChannelName());
            Glide.with(context).load(channel.getChannelImage()).error(R.drawable.menu_default).into(viewHolder.logo);
            
            // Both icon states are set on every bind because holders are reused across rows.
            if(AppState.favorites.contains(channel.getChannelId()))
            {
                viewHolder.bookmark.setImageResource(R.drawable.ic_bk_full);
            }
            else
            {
                viewHolder.bookmark.setImageResource(R.drawable.ic_bk);
            }

            viewHolder.bookmark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int img;
                    String msg = "Added to Favorites";

                    // Checked again at click time rather than at bind time, so the toggle follows
                    // the current list.
                    if(AppState.favorites.contains(channel.getChannelId()))
                    {
                        AppState.favorites.remove(channel.getChannelId());
                        img = R.drawable.ic_bk;
                        msg = "Removed from Favorites";
                    }
                    else
                    {
                        AppState.favorites.add(channel.getChannelId());
                        img = R.drawable.ic_bk_full;
                    }

                    // trimToSize only drops spare capacity; contents and order are unchanged.
                    AppState.favorites.trimToSize();
                    // Favorites are stored as a comma-separated list
                    String stringFavorites = "";

                    // e.g. ["12","40"] becomes "12,40"; an empty list stores "", which
                    // SplashActivity reads back as no favorites.
                    for(int i=0;i<AppState.favorites.size();i++)
                    {
                        if(stringFavorites.equals(""))
                            stringFavorites += AppState.favorites.get(i);
                        else
                            stringFavorites += "," + AppState.favorites.get(i);
                    }

                    SharedPreferences.Editor editor = context.getSharedPreferences("tvguide", Context.MODE_PRIVATE).edit();
                    editor.putString("favorites", stringFavorites);
                    editor.apply();

                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    // Only this row's icon changes; other rows pick up the new state on their next
                    // bind.
                    viewHolder.bookmark.setImageResource(img);
                }
            });

            viewHolder.box.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The counter is raised before getAdForPage so each click selects the next slot.
                    AppState.adCounter++;

                    final ProgressDialog progressDialog = new ProgressDialog(activity);
                    // With cancel disabled, neither Back nor an outside touch closes the dialog;
                    // it goes to the launcher along with the ad request.
                    progressDialog.setCancelable(false);
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.setTitle("Please Wait");
                    progressDialog.setMessage("Loading");
                    progressDialog.show();

                    Intent intent = new Intent(activity, ProgrammeListActivity.class);
                    intent.putExtra("channel_name", channel.getChannelName());
                    intent.putExtra("channel_nameid", channel.getChannelNameId());
                    intent.putExtra("channel_image", channel.getChannelImage());
                    // Carries the same target and extras as onAdFinished builds, for
                    // BaseActivity's request-code-999 path.
                    AppState.pendingIntent = intent;

                    // Needs AppState.config already loaded by SplashActivity; e.g. a counter of 4
                    // becomes 5 above, and slot 5's interstitial is used.
                    new InterstitialAdsLauncher(activity, context, false ,new RelativeLayout(context),progressDialog, AppState.config.getAdForPage(AppState.adCounter).getInterstitial()) {

                        @Override
                        public void onAdFinished() {
                            Intent intent = new Intent(ChannelAdapter.this.activity, ProgrammeListActivity.class);
                            intent.putExtra("channel_name", channel.getChannelName());
                            intent.putExtra("channel_nameid", channel.getChannelNameId());
                            intent.putExtra("channel_image", channel.getChannelImage());
                            // The channel list stays on the back stack; only the new activity is
                            // started.
                            ChannelAdapter.this.activity.startActivity(intent);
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
        // Counts ad rows too, so positions line up with items.
        return items.size();
    }

}
