/*
 * Builds a mixed RecyclerView list of channels, programmes, section headings and ad slots from one
 * untyped list of AbstractData items. getItemViewType maps each item's itemType to an int code,
 * onCreateViewHolder inflates the row layout for that code, and onBindViewHolder fills the row and
 * wires its clicks. A channel row's bookmark toggles the channel id in the shared
 * AppState.favorites list and saves the list to preferences as a comma-joined string. Clicking a
 * channel or programme row stores a ProgrammeListActivity intent in AppState.pendingIntent, runs
 * an interstitial ad chosen by the click count, and opens that screen when the ad finishes.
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
import com.obdevio.tv.philippines.adapter.holder.IndicatorViewHolder;
import com.obdevio.tv.philippines.adapter.holder.ProgrammeViewHolder;
import com.obdevio.tv.philippines.ads.InterstitialAdsLauncher;
import com.obdevio.tv.philippines.model.Channel;
import com.obdevio.tv.philippines.model.Programme;
import com.obdevio.tv.philippines.data.AbstractData;
import com.obdevio.tv.philippines.data.AppState;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class GuideAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    /**
     * Untyped list: every element must be an AbstractData, or the casts in getItemViewType and
     * onBindViewHolder throw ClassCastException. The caller's list object is kept, not copied, so
     * the caller's later changes show up here once the adapter is notified.
     */
    ArrayList items;
    /**
     * Used to start ProgrammeListActivity, build the progress dialogs and read colour resources;
     * context is used for Glide, toasts and preferences.
     */
    Activity activity;

    public GuideAdapter(Activity activity, Context context, ArrayList items) {
        this.activity = activity;
        this.context = context;
        this.items = items;
    }



    /**
     * Maps itemType to the view type codes 1 for channel, 2 for programme and 3 for indicator; any
     * other type, ADS included, falls through to 4. These codes must match the branches in
     * onCreateViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        AbstractData data = (AbstractData) items.get(position);

        if(data.itemType == AbstractData.type.CHANNEL){
            return 1;
        }else if(data.itemType == AbstractData.type.PROGRAMME){
            return 2;
        }else if(data.itemType == AbstractData.type.INDICATOR){
            return 3;
        }else{
            return 4;
        }
    }




    /**
     * Each row is inflated against parent with attachToRoot false, so RecyclerView attaches it
     * itself. The final else catches every code other than 1 to 3, so holder is never returned
     * null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;



        if(viewType == 1){
            //Channel
            holder = new ChannelViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_channel, parent, false));
        }else if(viewType == 2){
            //Programme
            holder = new ProgrammeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_programme_search, parent, false));
        }else if(viewType == 3) {
            //Indicator
            holder = new IndicatorViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_indicator, parent, false));
        }else {
            //Ads
            holder = new AdsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ads_container, parent, false));
        }

        return holder;
    }




    /**
     * Branches on itemType again rather than on the holder's class, so each holder cast holds only
     * while getItemViewType maps the same itemType to the code that built that holder. Listeners
     * are set again on every bind and replace those left by the recycled row's previous item.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        AbstractData data = (AbstractData) items.get(position);



        if (data.itemType == AbstractData.type.CHANNEL) {
            final Channel channel = data.channel;


            //Channels
            final ChannelViewHolder channelHolder = (ChannelViewHolder)holder;


            channelHolder.title.setText(channel.getChannelName());
            // The on-air label is hidden for every channel row in this list.
            channelHolder.onAir.setVisibility(View.GONE);



            // Loads the logo asynchronously; if loading fails, the menu_default drawable is shown
            // instead.
            Glide.with(context)
                    .load(channel.getChannelImage())
                    .error(R.drawable.menu_default)
                    .into(channelHolder.logo);



            // Both branches set the icon because a recycled row keeps the icon of the item it last
            // showed.
            if (AppState.favorites.contains(channel.getChannelId())) {
                channelHolder.bookmark.setImageResource(R.drawable.ic_bk_full);
            } else {
                channelHolder.bookmark.setImageResource(R.drawable.ic_bk);
            }




            //Add to Bookmark
            channelHolder.bookmark.setOnClickListener(new View.OnClickListener() {
                // Toggles the channel id in AppState.favorites, then rewrites the whole list to
                // preferences. The toast text and icon default to the added state and switch only
                // when the id was present and has been removed.
                @Override
                public void onClick(View v) {
                    String toast = "Added to Favorites";
                    int resId = R.drawable.ic_bk_full;



                    if (AppState.favorites.contains(channel.getChannelId())) {
                        AppState.favorites.remove(channel.getChannelId());
                        toast = "Removed from Favorites";
                        resId = R.drawable.ic_bk;
                    } else {
                        AppState.favorites.add(channel.getChannelId());
                    }



                    // Shrinks only the backing array's capacity to the current size; contents and
                    // order are unchanged.
                    AppState.favorites.trimToSize();



                    // Joins ids with commas and no trailing separator. For ids 5 and 12 the loop
                    // builds "5" and then "5,12"; an empty favorites list stores an empty string.
                    String stringFavorites = "";
                    for (int i = 0; i < AppState.favorites.size(); i++) {
                        if (stringFavorites.equals("")) {
                            stringFavorites += AppState.favorites.get(i);
                        } else {
                            stringFavorites += "," + AppState.favorites.get(i);
                        }
                    }




                    // Saved under the "favorites" key of the private "tvguide" preferences file.
                    // apply writes to disk asynchronously, so the in-memory AppState list is the
                    // current state.
                    SharedPreferences.Editor editor = context.getSharedPreferences("tvguide", Context.MODE_PRIVATE).edit();
                    editor.putString("favorites", stringFavorites);
                    editor.apply();



                    //Notify
                    Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();



                    //Update flag
                    channelHolder.bookmark.setImageResource(resId);
                }
            });
            //Add to Bookmark (END)




            //Box Click Event
            channelHolder.box.setOnClickListener(new View.OnClickListener() {
                // Shows a loading dialog, stores the target intent in AppState.pendingIntent, then
                // hands the dialog to InterstitialAdsLauncher with the interstitial network that
                // the config gives for this click count.
                @Override
                public void onClick(View v) {
                    // The incremented count picks the interstitial config below, so it must be
                    // bumped before getAdForPage is called.
                    AppState.clickCount++;



                    // Back and outside taps cannot cancel the dialog. It is passed to the
                    // launcher, whose fallback branch dismisses it.
                    final ProgressDialog progressDialog = new ProgressDialog(activity);
                    progressDialog.setCancelable(false);
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.setTitle("Please Wait");
                    progressDialog.setMessage("Loading");
                    progressDialog.show();



                    Intent intent = new Intent(activity, ProgrammeListActivity.class);
                    intent.putExtra("channel_name", channel.getChannelName());
                    intent.putExtra("channel_nameid", channel.getChannelNameId());
                    intent.putExtra("channel_image", channel.getChannelImage());



                    // Shared slot that InterstitialMAGAds returns as its result data when it is
                    // closed or backed out of.
                    AppState.pendingIntent = intent;



                    // false for finishOnClose keeps this activity open. The new RelativeLayout is
                    // never attached to a view, so hiding it in the launcher's fallback branch has
                    // no visible effect.
                    new InterstitialAdsLauncher(
                            activity,
                            context,
                            false,
                            new RelativeLayout(context),
                            progressDialog,
                            AppState.config.getAdForPage(AppState.clickCount).getInterstitial()
                    ){
                        // Builds a fresh intent with the same three extras instead of reading
                        // pendingIntent, then opens the channel's programme list.
                        @Override
                        public void onAdFinished() {
                            Intent tIntent = new Intent(activity, ProgrammeListActivity.class);
                            tIntent.putExtra("channel_name", channel.getChannelName());
                            tIntent.putExtra("channel_nameid", channel.getChannelNameId());
                            tIntent.putExtra("channel_image", channel.getChannelImage());

                            activity.startActivity(tIntent);
                        }
                    }.showAd();
                }
            });
            //Box Click event (end)
        }else if (data.itemType == AbstractData.type.PROGRAMME) {
            // Programme rows open the same screen as channel rows, taking the channel fields from
            // the programme.
            final Programme programme = data.programme;


            //Programme
            ProgrammeViewHolder programmeHolder = (ProgrammeViewHolder)holder;

            programmeHolder.title.setText(programme.getTitle());
            programmeHolder.category.setText(programme.getCategory());
            programmeHolder.start.setText(programme.getStartTime());



            Glide.with(context)
                    .load(programme.getChannelImage())
                    .error(R.drawable.menu_default)
                    .into(programmeHolder.logo);



            // Both branches set the background and all three text colours because recycled rows
            // keep the colours of their previous item. On-air rows get the accent background with
            // white text.
            if (programme.isOnAir()) {
                programmeHolder.box.setBackgroundColor(activity.getResources().getColor(R.color.colorAccent));
                programmeHolder.title.setTextColor(activity.getResources().getColor(R.color.white));
                programmeHolder.category.setTextColor(activity.getResources().getColor(R.color.white));
                programmeHolder.start.setTextColor(activity.getResources().getColor(R.color.white));
            } else {
                programmeHolder.box.setBackgroundColor(activity.getResources().getColor(R.color.white));
                programmeHolder.title.setTextColor(activity.getResources().getColor(R.color.black));
                programmeHolder.category.setTextColor(activity.getResources().getColor(R.color.black));
                programmeHolder.start.setTextColor(activity.getResources().getColor(R.color.black));
            }
            //Programme (END)



            //From programmeHolder to Schedule
            programmeHolder.box.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same flow as the channel row click, with the channel name, id and image
                    // taken from the programme.
                    AppState.clickCount++;



                    final ProgressDialog progressDialog = new ProgressDialog(activity);
                    progressDialog.setCancelable(false);
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.setTitle("Please Wait");
                    progressDialog.setMessage("Loading");
                    progressDialog.show();



                    Intent intent = new Intent(activity, ProgrammeListActivity.class);
                    intent.putExtra("channel_name", programme.getChannelName());
                    intent.putExtra("channel_nameid", programme.getChannelNameId());
                    intent.putExtra("channel_image", programme.getChannelImage());



                    AppState.pendingIntent = intent;



                    new InterstitialAdsLauncher(
                            activity,
                            context,
                            false,
                            new RelativeLayout(context),
                            progressDialog,
                            AppState.config.getAdForPage(AppState.clickCount).getInterstitial()
                    ){
                        @Override
                        public void onAdFinished() {
                            Intent tIntent = new Intent(activity, ProgrammeListActivity.class);
                            tIntent.putExtra("channel_name", programme.getChannelName());
                            tIntent.putExtra("channel_nameid", programme.getChannelNameId());
                            tIntent.putExtra("channel_image", programme.getChannelImage());

                            activity.startActivity(tIntent);
                        }
                    }.showAd();
                }
            });
            //From programmeHolder to Schedule (END)
        } else if (data.itemType == AbstractData.type.INDICATOR) {
            //Indicator
            IndicatorViewHolder indicatorHolder = (IndicatorViewHolder)holder;
            // Indicator rows show only the item's title text.
            indicatorHolder.indicator.setText(data.title);
        }else if(data.itemType == AbstractData.type.ADS){
            //Ads (nothing to bind)
        }
    }




    @Override
    public int getItemCount() {
        // Counts every item, indicators and ad slots included.
        return items.size();
    }
}
