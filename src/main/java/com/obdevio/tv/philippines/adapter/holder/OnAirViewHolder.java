/*
 * Caches the views of an on-air programme row: logo, title, category, start, end and from texts, a
 * time progress bar, and the row's LinearLayout container. Each reference is looked up once, when
 * the holder is built.
 */
package com.obdevio.tv.philippines.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obdevio.tv.philippines.R;

public class OnAirViewHolder extends RecyclerView.ViewHolder {
    public ImageView logo;
        /**
         * Five text views declared in one statement; the constructor binds each one to its own id.
         */
        public TextView title, category, start, end, from;
        public ProgressBar timeBar;
        public LinearLayout box;

        public OnAirViewHolder(View itemView) {
            super(itemView);

            timeBar = itemView.findViewById(R.id.pbTime);
            logo = itemView.findViewById(R.id.imgChannel);
            title = itemView.findViewById(R.id.txtTitle);
            category = itemView.findViewById(R.id.txtCategory);
            start = itemView.findViewById(R.id.txtStart);
            end = itemView.findViewById(R.id.txtEnd);
            from = itemView.findViewById(R.id.txtFrom);
            box = itemView.findViewById(R.id.boxOnAir);
        }
}
