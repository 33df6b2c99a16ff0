/*
 * Shows every channel from the server in a vertical list above a banner ad. onCreate builds the
 * custom action bar and an empty adapter bound to channelItems, then requests the channels
 * asynchronously. On a 200 the callback wraps each channel in an AbstractData row, notifies the
 * adapter and hides the in-layout loading panel; any other code or a network failure shows a toast
 * and closes the screen. The banner's settings are picked by the current AppState.clickCount, and
 * the menu offers search and the up arrow.
 */
package com.obdevio.tv.philippines;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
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

public class ChannelListActivity extends BaseActivity {

    List<Channel> channels;
    ProgressDialog progressDialog;
    AdApi api;
    private RecyclerView recyclerView;
    private ChannelAdapter adapter;
    /**
     * Rows handed to the adapter; it starts empty and is filled only in the response callback, so
     * the adapter must be notified after the rows are added.
     */
    ArrayList channelItems = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.action_bar);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        setContentView(R.layout.activity_channel_list);

        TextView txtTitle = actionBar.getCustomView().findViewById(R.id.txtTitle);
        txtTitle.setText("All Channels");

        ImageView imgTitle = actionBar.getCustomView().findViewById(R.id.imgTitle);
        imgTitle.setVisibility(View.GONE);


        recyclerView = findViewById(R.id.recycler_view);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        adapter = new ChannelAdapter(this,getApplicationContext(), channelItems);
        recyclerView.setAdapter(adapter);

        // The user cannot dismiss this blocking dialog; only the response or failure callback
        // closes it.
        progressDialog = new ProgressDialog(ChannelListActivity.this);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setTitle("Please Wait");
        progressDialog.setMessage("Loading");
        progressDialog.show();

        api = ApiClient.getClient().create(AdApi.class);
        // Retrofit's enqueue runs the request off the main thread and delivers both callbacks back
        // on it, so views can be touched inside them directly.
        api.getChannels(ApiParams.getAuthKey(), ApiParams.getAppId()).enqueue(new Callback<ChannelListResponse>() {
            @Override
            public void onResponse(Call<ChannelListResponse> call, Response<ChannelListResponse> response) {

                progressDialog.dismiss();

                // Only an HTTP 200 is read; any other code, including other 2xx codes, ends the
                // screen with a short toast.
                if (response.code() == 200) {
                    channels = response.body().getChannels();

                    // position records each row's index in server order, e.g. the third channel
                    // gets position 2.
                    int index = 0;
                    for (Channel channel : channels) {
                        AbstractData item = new AbstractData();
                        item.itemType = AbstractData.type.CHANNEL;
                        item.channel = channel;
                        item.position = index++;
                        channelItems.add(item);
                    }

                    adapter.notifyDataSetChanged();

                    // The in-layout loading panel stays visible until data arrives; on the failure
                    // paths it is left showing because the activity finishes.
                    RelativeLayout customProgressLayout = findViewById(R.id.customProgressDialog);
                    customProgressLayout.setVisibility(View.GONE);

                } else {
                    Toast.makeText(getApplicationContext(), "no data", Toast.LENGTH_SHORT).show();
                    ChannelListActivity.this.finish();
                }
            }

            @Override
            public void onFailure(Call<ChannelListResponse> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), "error loading data", Toast.LENGTH_SHORT).show();

                ChannelListActivity.this.finish();
            }
        });

        LinearLayout bannerContainer = findViewById(R.id.banner_container);
        // The banner settings are chosen by the current click count, which this screen does not
        // raise; the list view is also passed to the loader.
        new BannerAdLoader(this,getApplicationContext(), recyclerView, bannerContainer, AppState.config.getAdForPage(AppState.clickCount).getBanner()).showBannerAd();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up behaves like back, search opens SearchActivity, and any other item goes to the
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
