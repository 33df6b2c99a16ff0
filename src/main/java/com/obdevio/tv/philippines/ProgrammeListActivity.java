/*
 * Loads the programme list of one channel and shows it as rows, with the channel name and logo in
 * a custom action bar. onCreate sets up the list over the empty programmeItems, shows a blocking
 * dialog and enqueues getProgrammes with the channel_nameid extra. On a 200 the callback keeps the
 * list in AppState.programmes and turns each programme into a row that carries its index. The
 * banner ad is set up at the end of onCreate while the request is still running.
 */
package com.obdevio.tv.philippines;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.obdevio.tv.philippines.adapter.ProgrammeAdapter;
import com.obdevio.tv.philippines.ads.BannerAdLoader;
import com.obdevio.tv.philippines.api.AdApi;
import com.obdevio.tv.philippines.api.ApiClient;
import com.obdevio.tv.philippines.api.ApiParams;
import com.obdevio.tv.philippines.data.AbstractData;
import com.obdevio.tv.philippines.data.AppState;
import com.obdevio.tv.philippines.model.Programme;
import com.obdevio.tv.philippines.response.ProgrammeListResponse;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The schedule of the channel in the extras channel_name, channel_nameid and channel_image. A
 * non-200 response or a failed request closes the screen.
 */
public class ProgrammeListActivity extends BaseActivity {

    ProgressDialog progressDialog;
    AdApi api;
    private RecyclerView recyclerView;
    private ProgrammeAdapter adapter;
    /**
     * This list object is passed to the adapter in onCreate and filled by the callback, which then
     * calls notifyDataSetChanged.
     */
    ArrayList programmeItems = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        // The custom view must be set before the title and image below are looked up through
        // getCustomView.
        actionBar.setCustomView(R.layout.action_bar);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        setContentView(R.layout.activity_channel_list);

        // The action bar shows the channel whose schedule this is
        TextView txtTitle = actionBar.getCustomView().findViewById(R.id.txtTitle);
        txtTitle.setText(getIntent().getStringExtra("channel_name"));

        ImageView imgTitle = actionBar.getCustomView().findViewById(R.id.imgTitle);
        // Glide tied to this activity loads the channel_image URL into the title icon; if the load
        // fails, it shows menu_default instead.
        Glide.with(this).load(getIntent().getStringExtra("channel_image")).error(R.drawable.menu_default).into(imgTitle);

        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Unlike the on-air screen, this adapter gets no prime-time flag.
        adapter = new ProgrammeAdapter(this, getApplicationContext(), programmeItems);
        recyclerView.setAdapter(adapter);

        progressDialog = new ProgressDialog(ProgrammeListActivity.this);
        // The dialog can't be closed by back or by an outside touch; it leaves only through
        // dismiss in one of the callbacks.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setTitle("Please Wait");
        progressDialog.setMessage("Loading");
        progressDialog.show();

        api = ApiClient.getClient().create(AdApi.class);
        // channel_nameid names the channel for the server; the request runs in the background and
        // its callback comes back on the main thread.
        api.getProgrammes(ApiParams.getAuthKey(), ApiParams.getAppId(), getIntent().getStringExtra("channel_nameid")).enqueue(new Callback<ProgrammeListResponse>() {
            @Override
            public void onResponse(Call<ProgrammeListResponse> call, Response<ProgrammeListResponse> response) {

                progressDialog.dismiss();

                // Only exactly 200 counts as success; any other code shows a toast and closes the
                // screen.
                if (response.code() == 200) {
                    // The detail pages open on the same list, at the tapped row's position
                    AppState.programmes = response.body().getProgrammes();

                    int index = 0;
                    // The loop runs over the stored list, so each row's position is also its index
                    // in AppState.programmes; for example, the third programme gets position 2,
                    // and AppState.programmes.get(2) is that same programme.
                    for (Programme programme : AppState.programmes) {
                        AbstractData item = new AbstractData();
                        item.itemType = AbstractData.type.PROGRAMME;
                        item.programme = programme;
                        item.position = index++;
                        programmeItems.add(item);
                    }

                    adapter.notifyDataSetChanged();

                    RelativeLayout customProgressLayout = findViewById(R.id.customProgressDialog);
                    // Hides the loading placeholder in the layout once the rows are in.
                    customProgressLayout.setVisibility(View.GONE);

                } else {
                    Toast.makeText(getApplicationContext(), "no data", Toast.LENGTH_SHORT).show();
                    // With no usable data the screen closes and returns to the one that opened it.
                    ProgrammeListActivity.this.finish();
                }
            }

            @Override
            public void onFailure(Call<ProgrammeListResponse> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), "error loading data", Toast.LENGTH_SHORT).show();

                ProgrammeListActivity.this.finish();
            }
        });

        LinearLayout bannerContainer = findViewById(R.id.banner_container);
        // The banner settings come from AppState.config for the current AppState.clickCount; the
        // loader also gets the recycler view.
        new BannerAdLoader(this, getApplicationContext(), recyclerView, bannerContainer, AppState.config.getAdForPage(AppState.clickCount).getBanner()).showBannerAd();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the up arrow enabled in onCreate; pressing it acts like the back
        // button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
