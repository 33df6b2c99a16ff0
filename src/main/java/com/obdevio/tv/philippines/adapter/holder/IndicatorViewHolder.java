/*
 * Caches the single text view of a section heading row; GuideAdapter sets it to the indicator
 * item's title.
 */
package com.obdevio.tv.philippines.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obdevio.tv.philippines.R;

public class IndicatorViewHolder extends RecyclerView.ViewHolder {
    public TextView indicator;

        public IndicatorViewHolder(View itemView) {
            super(itemView);

            indicator = itemView.findViewById(R.id.txtIndicator);
        }
}
