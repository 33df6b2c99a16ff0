/*
 * Runs a server search for the text in the search field when the keyboard's search action is
 * pressed, and lists the result through a GuideAdapter. Each 200 response rebuilds the shared
 * searchItems list in this order: a Channels header, the channel rows, a Programmes header and the
 * programme rows, and then notifies the adapter. Failures and other codes only show a toast, so
 * the screen and its last results stay in place.
 */
package com.obdevio.tv.philippines;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.obdevio.tv.philippines.adapter.GuideAdapter;
import com.obdevio.tv.philippines.api.AdApi;
import com.obdevio.tv.philippines.api.ApiClient;
import com.obdevio.tv.philippines.api.ApiParams;
import com.obdevio.tv.philippines.data.AbstractData;
import com.obdevio.tv.philippines.model.Channel;
import com.obdevio.tv.philippines.model.Programme;
import com.obdevio.tv.philippines.response.ScheduleResponse;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Searches channels and programmes by a keyword; the matches are listed under a header row each.
 */
public class SearchActivity extends BaseActivity {

    AdApi api;
    private GuideAdapter adapter;
    /**
     * This one list is handed to GuideAdapter and mixes INDICATOR, CHANNEL and PROGRAMME rows,
     * which is why it has no element type.
     */
    ArrayList searchItems = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        getSupportActionBar().setTitle("Search");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        adapter = new GuideAdapter(this, getApplicationContext(), searchItems);
        recyclerView.setAdapter(adapter);

        api = ApiClient.getClient().create(AdApi.class);

        EditText edtSearch = findViewById(R.id.edtSearch);
        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action starts a query; returning false for other actions
                // leaves them to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The text is sent as typed, with no trimming; an empty field still sends a
                    // request.
                    search(v.getText().toString());
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Each call enqueues its own request; if two are in flight, the one that answers last decides
     * the list, because each success clears it first.
     */
    void search(String keyword) {
        api.search(ApiParams.getAuthKey(), ApiParams.getAppId(), keyword).enqueue(new Callback<ScheduleResponse>() {
            @Override
            public void onResponse(Call<ScheduleResponse> call, Response<ScheduleResponse> response) {
                if (response.code() == 200) {
                    ScheduleResponse.ScheduleData data = response.body().getData();
                    // A new search replaces the rows of the last one
                    searchItems.clear();

                    // Both headers are added even when their section is empty, so a search with no
                    // matches shows only the two headers.
                    searchItems.add(indicator("Channels"));
                    for (Channel channel : data.getChannels()) {
                        AbstractData item = new AbstractData();
                        item.itemType = AbstractData.type.CHANNEL;
                        item.channel = channel;
                        searchItems.add(item);
                    }

                    searchItems.add(indicator("Programmes"));
                    for (Programme programme : data.getProgrammes()) {
                        AbstractData item = new AbstractData();
                        item.itemType = AbstractData.type.PROGRAMME;
                        item.programme = programme;
                        searchItems.add(item);
                    }

                    // A single full refresh covers the clear and all the additions above.
                    adapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(getApplicationContext(), "no data", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ScheduleResponse> call, Throwable t) {
                // The screen stays open with the previous results, so another search can be made.
                Toast.makeText(getApplicationContext(), "error loading data", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Builds a header row: only itemType and title are set, and the other fields keep their
     * defaults.
     */
    AbstractData indicator(String title) {
        AbstractData item = new AbstractData();
        item.itemType = AbstractData.type.INDICATOR;
        item.title = title;
        return item;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
