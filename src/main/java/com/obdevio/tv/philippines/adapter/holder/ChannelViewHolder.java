/*
 * Caches the views of a channel row once per inflated layout, so binding does not repeat
 * findViewById. GuideAdapter sets the title, logo and bookmark icon, hides onAir, and puts click
 * listeners on the bookmark and on box, the row's container.
 */
package com.obdevio.tv.philippines.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdevio.tv.philippines.R;

public class ChannelViewHolder extends RecyclerView.ViewHolder {
    public ImageView logo;
        public ImageView bookmark;
        public TextView title;
        public TextView onAir;
        public RelativeLayout box;

        public ChannelViewHolder(View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.txtChannel);
            onAir = itemView.findViewById(R.id.txtOnAir);
            logo = itemView.findViewById(R.id.imgChannel);
            bookmark = itemView.findViewById(R.id.imgBookmark);
            box = itemView.findViewById(R.id.boxChannel);
        }
}
