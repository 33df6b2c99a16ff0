/*
 * Caches the views of a programme search row so binding avoids repeated lookups. GuideAdapter
 * fills the logo, title, category and start time, recolours them and box by on-air state, and uses
 * box as the click target.
 */
package com.obdevio.tv.philippines.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdevio.tv.philippines.R;

public class ProgrammeViewHolder extends RecyclerView.ViewHolder {
    public ImageView logo;
    public TextView title, category, start;
    public LinearLayout box;

    public ProgrammeViewHolder(View itemView) {
        super(itemView);

        logo = itemView.findViewById(R.id.imgChannel);
        title = itemView.findViewById(R.id.txtTitle);
        category = itemView.findViewById(R.id.txtCategory);
        start = itemView.findViewById(R.id.txtProgrammeStart);
        box = itemView.findViewById(R.id.boxProgramme);
    }
}
