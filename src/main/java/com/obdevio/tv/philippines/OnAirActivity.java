/*
 * Lists one row per programme returned by either the on-air call or the prime-time call, and the
 * primetime intent extra picks which one once in onCreate. onCreate builds the custom action bar,
 * the list and its adapter over the empty programmeItems, shows a blocking progress dialog and
 * then enqueues the request. The callback fills that same programmeItems list and notifies the
 * adapter. The banner ad is set up at the end of onCreate while the request is still running.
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

import com.obdevio.tv.philippines.adapter.ProgrammeTimeAdapter;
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
 * The programmes on air now on every channel or, with the "primetime" extra, the prime-time
 * programmes. A non-200 response or a failed request closes the screen.
 */
public class OnAirActivity extends BaseActivity {

    ProgressDialog progressDialog;
    AdApi api;
    private RecyclerView recyclerView;
    private ProgrammeTimeAdapter adapter;
    /**
     * This list object is passed to the adapter in onCreate and filled later by the callback, so
     * new rows appear only after notifyDataSetChanged.
     */
    ArrayList programmeItems = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The extra defaults to false, so an intent without it opens the on-air list; the flag
        // also picks the title, the adapter mode and the endpoint below.
        boolean primeTime = getIntent().getBooleanExtra("primetime", false);

        ActionBar actionBar = getSupportActionBar();
        // The custom view must be set here, because the title text and image below are looked up
        // through getCustomView.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.action_bar);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        setContentView(R.layout.activity_channel_list);

        TextView txtTitle = actionBar.getCustomView().findViewById(R.id.txtTitle);
        txtTitle.setText(primeTime ? "Prime Time" : "On Air Now");

        ImageView imgTitle = actionBar.getCustomView().findViewById(R.id.imgTitle);
        // The image slot of the shared action bar layout stays hidden, unlike the schedule screen,
        // which loads the channel logo into it.
        imgTitle.setVisibility(View.GONE);

        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // The adapter gets the primeTime flag as well, so it knows which of the two lists it is
        // showing.
        adapter = new ProgrammeTimeAdapter(this, getApplicationContext(), programmeItems, primeTime);
        recyclerView.setAdapter(adapter);

        progressDialog = new ProgressDialog(OnAirActivity.this);
        // The dialog can't be closed by back or by an outside touch; it goes away only through
        // dismiss in one of the two callbacks.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setTitle("Please Wait");
        progressDialog.setMessage("Loading");
        progressDialog.show();

        api = ApiClient.getClient().create(AdApi.class);
        // Both endpoints take the same auth key and app id and answer with a
        // ProgrammeListResponse, so one callback serves either.
        Call<ProgrammeListResponse> call = primeTime
                ? api.getPrimeTime(ApiParams.getAuthKey(), ApiParams.getAppId())
                : api.getOnAir(ApiParams.getAuthKey(), ApiParams.getAppId());
        // enqueue returns at once, and Retrofit on Android delivers the callback on the main
        // thread, so the callback can touch views directly.
        call.enqueue(new Callback<ProgrammeListResponse>() {
            @Override
            public void onResponse(Call<ProgrammeListResponse> call, Response<ProgrammeListResponse> response) {

                progressDialog.dismiss();

                // Only exactly 200 counts as success; any other code, even another 2xx, takes the
                // toast-and-finish branch.
                if (response.code() == 200) {
                    int index = 0;
                    for (Programme programme : response.body().getProgrammes()) {
                        AbstractData item = new AbstractData();
                        item.itemType = AbstractData.type.PROGRAMME;
                        item.programme = programme;
                        // position is the row's index in response order, counted from 0; for
                        // example, three programmes get 0, 1 and 2.
                        item.position = index++;
                        programmeItems.add(item);
                    }

                    adapter.notifyDataSetChanged();

                    RelativeLayout customProgressLayout = findViewById(R.id.customProgressDialog);
                    // Hides the loading placeholder in the layout once rows are present; on the
                    // other paths the screen finishes instead.
                    customProgressLayout.setVisibility(View.GONE);

                } else {
                    Toast.makeText(getApplicationContext(), "no data", Toast.LENGTH_SHORT).show();
                    OnAirActivity.this.finish();
                }
            }

            @Override
            public void onFailure(Call<ProgrammeListResponse> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), "error loading data", Toast.LENGTH_SHORT).show();

                OnAirActivity.this.finish();
            }
        });

        LinearLayout bannerContainer = findViewById(R.id.banner_container);
        // The banner settings come from AppState.config for the current AppState.clickCount, so
        // the banner depends on the click count at the moment the screen opens.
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
