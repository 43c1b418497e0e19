/*
 * Builds a workout detail list from content entries, each of which is a description, a stats row
 * or a section. getItemViewType gives RecyclerView each entry's type ordinal, onCreateViewHolder
 * turns that ordinal back into a type to choose the layout and holder, and onBindViewHolder casts
 * the holder by the same entry's type before filling it. setContent supplies the list, and until
 * it is called the adapter reports no rows.
 */
package com.torlano.fizzup.controller.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.torlano.fizzup.R;

import java.util.List;

public class WorkoutDetailAdapter extends RecyclerView.Adapter {
    public enum Style {
        WHITE,
        TRANSPARENT
    }

    public class DescriptionViewHolder extends RecyclerView.ViewHolder {
        public TextView description;

        public DescriptionViewHolder(View itemView) {
            super(itemView);
            this.description = (TextView) itemView.findViewById(R.id.textDescription);
        }
    }

    public class StatsViewHolder extends RecyclerView.ViewHolder {
        public TextView duration;
        public TextView calories;

        public StatsViewHolder(View itemView) {
            super(itemView);
            this.duration = (TextView) itemView.findViewById(R.id.textDuration);
            this.calories = (TextView) itemView.findViewById(R.id.textCalories);
        }
    }

    private AppCompatActivity mActivity;
    private List<WorkoutDetailAdapterContent> mContent;
    /**
     * Read only when a section holder is created, so a different value would reach only holders
     * created after it changed.
     */
    private Style mStyle = Style.WHITE;

    public WorkoutDetailAdapter(AppCompatActivity activity) {
        this.mActivity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;

        // viewType is an ordinal from getItemViewType, so values()[viewType] recovers the type;
        // any type other than STATS and SECTION falls through to the description layout below.
        if (WorkoutDetailAdapterContent.Type.STATS == WorkoutDetailAdapterContent.Type.values()[viewType]) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_workout_detail_stats, parent, false);
            return new StatsViewHolder(itemView);
        }

        if (WorkoutDetailAdapterContent.Type.SECTION == WorkoutDetailAdapterContent.Type.values()[viewType]) {
            // The section layout id comes from the section holder class itself, so the layout and
            // the holder that reads it stay paired.
            itemView = LayoutInflater.from(parent.getContext()).inflate(WorkoutDetailSectionViewHolder.getLayoutId(), parent, false);
            return new WorkoutDetailSectionViewHolder(itemView, mActivity, mStyle);
        }

        itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_workout_detail_description, parent, false);
        return new DescriptionViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final WorkoutDetailAdapterContent content = this.mContent.get(position);
        // The cast in each branch holds because getItemViewType returned this same entry's type,
        // so RecyclerView handed over a holder created for it.
        if (content.getType() == WorkoutDetailAdapterContent.Type.DESCRIPTION) {
            ((DescriptionViewHolder) holder).description.setText(content.getTitle());
        } else if (content.getType() == WorkoutDetailAdapterContent.Type.STATS) {
            ((StatsViewHolder)holder).calories.setText(content.getTitle());
            ((StatsViewHolder)holder).duration.setText(content.getDuration());
        } else if (content.getType() == WorkoutDetailAdapterContent.Type.SECTION) {
            final WorkoutDetailSectionViewHolder sectionHolder = (WorkoutDetailSectionViewHolder) holder;
            sectionHolder.setup(content.getSection());
            // The expand toggle is only wired for sections with access; otherwise any listener
            // set on an earlier bind is cleared.
            if (content.getSection().getHas_access()) {
                // The toggle flips the expanded flag on the shared section object and rebinds the
                // holder's current adapter position, so setup runs again with the new state; the
                // current position is used rather than the bound one so a moved row still
                // refreshes the right item.
                sectionHolder.getSectionTitleViewHolder().itemWorkoutDetailSectionTitle.setOnClickListener(view -> {
                    content.getSection().setExpanded(!content.getSection().getExpanded());
                    notifyItemChanged(sectionHolder.getAdapterPosition());
                });
            } else {
                sectionHolder.getSectionTitleViewHolder().itemWorkoutDetailSectionTitle.setOnClickListener(null);
                // setOnClickListener(null) still marks the view clickable on Android, so
                // clickability is turned off separately to stop press feedback on sections without
                // access.
                sectionHolder.getSectionTitleViewHolder().itemWorkoutDetailSectionTitle.setClickable(false);
            }
        }
    }

    @Override
    public int getItemCount() {
        if (this.mContent == null) {
            return 0;
        }
        return this.mContent.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Needs setContent to have been called; the ordinal returned here is what
        // onCreateViewHolder indexes into values().
        return mContent.get(position).getType().ordinal();
    }

    public void setContent(List<WorkoutDetailAdapterContent> content) {
        this.mContent = content;
    }
}
