/*
 * Shows a swipeable pager of pages from DatePagerAdapter, titled with the channel_name extra, and
 * opens it at the page given by the position extra. Below the pager it loads the MREC ad chosen
 * for the current click count.
 */
package com.obdevio.tv.philippines;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;

import com.appodeal.ads.MrecView;
import com.obdevio.tv.philippines.adapter.DatePagerAdapter;
import com.obdevio.tv.philippines.ads.MrecAdLoader;
import com.obdevio.tv.philippines.data.AppState;

/**
 * Pages through the programmes of the open channel (AppState.programmes), opened at the "position"
 * extra, with the MREC ad under them.
 */
public class ProgrammeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_programme);

        getSupportActionBar().setTitle(getIntent().getStringExtra("channel_name"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ViewPager viewPager = findViewById(R.id.viewpager);
        viewPager.setAdapter(new DatePagerAdapter(getSupportFragmentManager(), getApplicationContext(), this));
        // The position extra is the pager index to open at; a missing extra gives 0, the first
        // page.
        viewPager.setCurrentItem(getIntent().getIntExtra("position", 0));

        MrecView mrec = findViewById(R.id.nativecontainer);
        // The config's native ad entry for this click count is the one used for the MREC slot.
        new MrecAdLoader(this, getApplicationContext(), mrec, AppState.config.getAdForPage(AppState.clickCount).getNative()).showMrecAd();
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
