/*
 * Holds the views of one exercise row in the workout detail list, looking them up once from the
 * row view. The first constructor scales the title and weight text to 16 through
 * ViewUtils.fontScale; the second runs it and then, for the TRANSPARENT style, turns both texts
 * white.
 */
package com.torlano.fizzup.controller.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.torlano.fizzup.R;
import com.torlano.utils.ViewUtils;

public class WorkoutDetailExerciseViewHolder extends RecyclerView.ViewHolder {

    public TextView textViewTitle;
    public TextView textViewWeight;
    public ImageView ivIcon;
    public View linedivider;
    public ViewGroup layout;

    public WorkoutDetailExerciseViewHolder(View view) {
        super(view);
        this.textViewTitle = (TextView) view.findViewById(R.id.textViewTitle);
        this.textViewWeight = (TextView) view.findViewById(R.id.textViewWeight);
        this.ivIcon = (ImageView) view.findViewById(R.id.exerciseIcon);
        this.linedivider = view.findViewById(R.id.linedivider);
        this.layout = (ViewGroup) view.findViewById(R.id.linearLayoutExercise);

        // findViewById returns null when a layout lacks the id, so these checks let layouts
        // without the title or weight text use this holder.
        if (this.textViewTitle != null) {
            this.textViewTitle.setTextSize(ViewUtils.fontScale(this.textViewTitle.getContext(), 16));
        }
        if (this.textViewWeight != null) {
            this.textViewWeight.setTextSize(ViewUtils.fontScale(this.textViewWeight.getContext(), 16));
        }
    }

    public WorkoutDetailExerciseViewHolder(View view, WorkoutDetailAdapter.Style style) {
        this(view);
        if (style == WorkoutDetailAdapter.Style.TRANSPARENT) {
            int color = ContextCompat.getColor(view.getContext(), R.color.white);
            // The TRANSPARENT path calls the text views without null checks, so layouts used with
            // that style must contain both views.
            textViewTitle.setTextColor(color);
            textViewWeight.setTextColor(color);
        }
    }
}
