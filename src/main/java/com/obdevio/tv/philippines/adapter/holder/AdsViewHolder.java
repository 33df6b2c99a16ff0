/*
 * Holds the row inflated for ad items and exposes its ads_container view; GuideAdapter binds
 * nothing into it.
 */
package com.obdevio.tv.philippines.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.obdevio.tv.philippines.R;

public class AdsViewHolder extends RecyclerView.ViewHolder {
    public RelativeLayout adsContainer;

    public AdsViewHolder(View itemView) {
        super(itemView);

        adsContainer = itemView.findViewById(R.id.ads_container);
    }
}
