package com.obdevio.tv.philippines.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.obdevio.tv.philippines.data.AppState;
import com.obdevio.tv.philippines.ui.ProgrammeDetailFragment;

/**
 * One page per entry in AppState.programmes; the page index is passed straight to the fragment.
 */
public class DatePagerAdapter extends FragmentPagerAdapter {

    Context context;
    Activity activity;

    public DatePagerAdapter(FragmentManager fm, Context context, Activity activity) {
        super(fm);
        this.context = context;
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        return ProgrammeDetailFragment.newInstance(activity, context, position);
    }

    @Override
    public int getCount() {
        // The page count is read live, so AppState.programmes must not change without notifying the
        // adapter.
        return AppState.programmes.size();
    }
}
