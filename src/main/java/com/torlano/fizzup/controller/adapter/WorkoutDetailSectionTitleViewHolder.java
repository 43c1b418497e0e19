/*
 * Holds the views of a workout section's title row, looking each one up once from the row view and
 * scaling the text sizes at construction. WorkoutDetailAdapter reads its container view to attach
 * or clear the expand-and-collapse click handler.
 */
package com.torlano.fizzup.controller.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torlano.utils.R;
import com.torlano.utils.ViewUtils;

public class WorkoutDetailSectionTitleViewHolder extends RecyclerView.ViewHolder {

    public TextView subtitle;
    public TextView duration;
    public TextView title;
    public ImageView padlock;
    public ImageView expandImage;
    public Button getPremium;
    public View itemWorkoutDetailSectionTitle;

    public WorkoutDetailSectionTitleViewHolder(@NonNull View itemView) {
        super(itemView);
        // These first lookups use the utils library's R while the expand image and premium button
        // use the app's R; a lookup whose id is absent from the inflated layout leaves its field
        // null.
        this.itemWorkoutDetailSectionTitle = itemView.findViewById(R.id.itemWorkoutDetailSectionTitle);
        this.title = (TextView) itemView.findViewById(R.id.textTitle);
        this.subtitle = (TextView) itemView.findViewById(R.id.textSubtitle);
        this.duration = (TextView) itemView.findViewById(R.id.textDuration);
        this.padlock = (ImageView) itemView.findViewById(R.id.padlock);
        this.expandImage = (ImageView) itemView.findViewById(com.torlano.fizzup.R.id.expandImage);
        this.getPremium = (Button) itemView.findViewById(com.torlano.fizzup.R.id.buttonPremium);

        // Text sizes go through ViewUtils.fontScale: 12 for the subtitle and 16 for title and
        // duration, each skipped when its view was not found.
        if (this.subtitle != null) {
            this.subtitle.setTextSize(ViewUtils.fontScale(this.subtitle.getContext(), 12));
        }

        if (this.title != null) {
            this.title.setTextSize(ViewUtils.fontScale(this.title.getContext(), 16));
        }

        if (this.duration != null) {
            this.duration.setTextSize(ViewUtils.fontScale(this.duration.getContext(), 16));
        }
    }
}
