/*
 * Lists the user's favorite channels, fetched from the server using the favorites value kept in
 * AppState. With no favorites stored it shows a non-cancellable alert whose only button closes the
 * screen; no request is made and no banner is loaded. Otherwise it requests those channels, wraps
 * each as an AbstractData row tagged "fav" for the shared ChannelAdapter, and closes with a toast
 * on a non-200 code or a network failure. The menu offers search and up, as in the other list
 * screens.
 */
package com.obdevio.tv.philippines;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdevio.tv.philippines.adapter.ChannelAdapter;
import com.obdevio.tv.philippines.ads.BannerAdLoader;
import com.obdevio.tv.philippines.api.AdApi;
import com.obdevio.tv.philippines.api.ApiClient;
import com.obdevio.tv.philippines.api.ApiParams;
import com.obdevio.tv.philippines.model.Channel;
import com.obdevio.tv.philippines.response.ChannelListResponse;
import com.obdevio.tv.philippines.data.AbstractData;
import com.obdevio.tv.philippines.data.AppState;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FavoritesActivity extends BaseActivity {

    List<Channel> channels;
    ProgressDialog progressDialog;
    AdApi api;
    private RecyclerView recyclerView;
    private ChannelAdapter adapter;
    /**
     * Adapter rows, filled only by the response callback.
     */
    ArrayList channelItems = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorites);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.action_bar);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.activity_favorites);

        TextView txtTitle = actionBar.getCustomView().findViewById(R.id.txtTitle);
        txtTitle.setText("Favorites");

        ImageView imgTitle = actionBar.getCustomView().findViewById(R.id.imgTitle);
        imgTitle.setVisibility(View.GONE);

        recyclerView = findViewById(R.id.recycler_view);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        adapter = new ChannelAdapter(this,getApplicationContext(), channelItems);
        recyclerView.setAdapter(adapter);

        // Shown before the favorites check, so each branch has to dismiss it: the empty branch
        // does so at once, the request branch in both callbacks.
        progressDialog = new ProgressDialog(FavoritesActivity.this);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setTitle("Please Wait");
        progressDialog.setMessage("Loading");
        progressDialog.show();

        // When the stored favorites are empty, no request is made.
        if (AppState.getFavorites().equals("")) {

            progressDialog.dismiss();

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // Back cannot close the alert, so its button is the only way out, and that button
            // finishes the activity.
            builder.setCancelable(false);
            builder.setTitle("You have no favorite channel");
            builder.setMessage("Set your favorite channel from channel list and reach from here");

            builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    FavoritesActivity.this.finish();
                }
            });

            builder.show();

        } else {

            api = ApiClient.getClient().create(AdApi.class);
            // The stored favorites value is sent unchanged alongside the auth key and app id.
            api.getFavoriteChannels(ApiParams.getAuthKey(), ApiParams.getAppId(), AppState.getFavorites()).enqueue(new Callback<ChannelListResponse>() {
                @Override
                public void onResponse(Call<ChannelListResponse> call, Response<ChannelListResponse> response) {

                    progressDialog.dismiss();

                    // Any code other than 200 closes the screen after a toast.
                    if (response.code() == 200) {
                        channels = response.body().getChannels();

                        int index = 0;
                        for (Channel channel : channels) {
                            AbstractData item = new AbstractData();
                            // The "fav" tag is what sets these rows apart from the otherwise
                            // identical rows built by ChannelListActivity.
                            item.tag = "fav";
                            item.itemType = AbstractData.type.CHANNEL;
                            item.channel = channel;
                            // position counts from 0 in the order the server returned, e.g. the
                            // second favorite gets 1.
                            item.position = index++;
                            channelItems.add(item);
                        }

                        adapter.notifyDataSetChanged();

                        // Hides the in-layout loading panel; on the failure paths it stays because
                        // the activity finishes there.
                        RelativeLayout customProgressLayout = findViewById(R.id.customProgressDialog);
                        customProgressLayout.setVisibility(View.GONE);

                    } else {
                        Toast.makeText(getApplicationContext(), "no data", Toast.LENGTH_SHORT).show();
                        FavoritesActivity.this.finish();
                    }
                }

                @Override
                public void onFailure(Call<ChannelListResponse> call, Throwable t) {
                    // Dismissed before finishing so the dialog is not left attached to a closing
                    // activity.
                    progressDialog.dismiss();
                    Toast.makeText(getApplicationContext(), "error loading data", Toast.LENGTH_SHORT).show();

                    FavoritesActivity.this.finish();
                }
            });

            // The banner is set up only when a request is made; its settings come from the current
            // click count, which opening this screen from MainActivity does not raise.
            LinearLayout bannerContainer = findViewById(R.id.banner_container);
            new BannerAdLoader(this,getApplicationContext(), recyclerView, bannerContainer, AppState.config.getAdForPage(AppState.clickCount).getBanner()).showBannerAd();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up acts as back and search opens SearchActivity; any other item falls through to the
        // default handling.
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
