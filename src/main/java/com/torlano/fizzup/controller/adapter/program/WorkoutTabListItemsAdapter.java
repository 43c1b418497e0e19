/*
 * Shows a list of WorkoutTabListItem entries in a RecyclerView, either as a call-to-action button
 * or as a workout card. Each created view is tagged with a column count for
 * WorkoutTabListItemDecoration. Cards are sized by itemWidth and have their image ratio reset on
 * every bind. Binding fills the texts, colour filter, done indicator and locked or done-today
 * icon. setContent diffs the new list against the old one, so only rows that changed are animated
 * and rebound.
 */
package com.torlano.fizzup.controller.adapter.program;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.torlano.fizzup.R;
import com.torlano.fizzup.model.applicationState.FizzupApplication;
import com.torlano.fizzup.utils.ImageUtils;
import com.torlano.fizzup.utils.ViewManager.ViewUtils;
import com.torlano.fizzup.view.CroppingView;
import com.torlano.utils.AnimationUtils;

import io.realm.Realm;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class WorkoutTabListItemsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The annotation has source retention, so it only lets lint check that view-type ints are CTA
     * or WORKOUTS; it has no effect at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({CTA, WORKOUTS})
    public @interface ItemType {}
    public static final int CTA = 0;
    public static final int WORKOUTS = 1;
    /**
     * Any item whose type equals this key is drawn as a button, in both getItemViewType and
     * onBindViewHolder.
     */
    public static String CTAKey = "cta";

    private List<WorkoutTabListItem> mContent;
    private FragmentActivity mActivity;
    /**
     * The three-argument constructor leaves these defaults: one column, and an item width of -1.
     * -1 is the value of ViewGroup.LayoutParams.MATCH_PARENT, so cards fill the width.
     */
    private int mSpanCount = 1;
    private int itemWidth = -1;
    private Realm realm;
    /**
     * The image ratio as the card layout defines it. It is captured when a card is created, so
     * applyCellStyle can restore it on reused holders.
     */
    private String mDefaultImageRatio;

    public WorkoutTabListItemsAdapter(FragmentActivity activity, List<WorkoutTabListItem> content, int spanCount, int itemWidth, Realm realm) {
        mActivity = activity;
        mContent = content;
        mSpanCount = spanCount;
        this.itemWidth = itemWidth;
        this.realm = realm;
    }

    public WorkoutTabListItemsAdapter(FragmentActivity activity, List<WorkoutTabListItem> content, Realm realm) {
        mActivity = activity;
        mContent = content;
        this.realm = realm;
    }

    @ItemType
    @Override
    public int getItemViewType(int position) {
        // Positions past the end fall back to the card type. The list itself is assumed non-null,
        // as the constructors supply it.
        if (mContent.size() > position) {
            if (CTAKey.equals(mContent.get(position).getType())) {
                return CTA;
            }
        }
        return WORKOUTS;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, @ItemType int viewType) {
        View view;

        if (viewType == CTA) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.button_cta_list, parent, false);
            // A CTA row is tagged with the column count from resources rather than mSpanCount, so
            // the decoration lays it out with that value.
            view.setTag(mActivity.getResources().getInteger(R.integer.workouts_column_number));

            return new ViewHolderCTA(view);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_program_item, parent, false);
            // itemWidth sets the card width. With the default -1 the card matches its parent.
            view.setLayoutParams(new ViewGroup.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            view.setTag(mSpanCount);

            BaseWorkoutViewHolder holder = new BaseWorkoutViewHolder(view);
            // The ratio is read before any bind has changed it, so it reflects the value in the
            // layout.
            mDefaultImageRatio = ((ConstraintLayout.LayoutParams) holder.getImgBackground().getLayoutParams()).dimensionRatio;
            return holder;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holderGeneric, int position) {
        WorkoutTabListItem item = mContent.get(position);
        if (CTAKey.equals(item.getType())) {
            ViewHolderCTA viewHolderCTA = (ViewHolderCTA) holderGeneric;
            viewHolderCTA.cta.setText(item.getTopText());
            viewHolderCTA.cta.setOnClickListener(item.getListener());
        } else {
            BaseWorkoutViewHolder holder = (BaseWorkoutViewHolder) holderGeneric;

            holder.getImgBackground().setURL(ImageUtils.getResizedWidth(mActivity, item.getBackgroundUrl()));

            holder.getTxtTitle().setText(item.getCenterText());

            if (TextUtils.isEmpty(item.getBottomText())) {
                holder.getTxtDescription().setVisibility(View.GONE);
            } else {
                holder.getTxtDescription().setVisibility(View.VISIBLE);
                holder.getTxtDescription().setText(item.getBottomText());
            }

            // The top text is appended to whatever the description now holds. For example, bottom
            // "12 min" and top "Level 2" give "12 min – Level 2".
            if (!TextUtils.isEmpty(item.getTopText())) {
                holder.getTxtDescription().setText(holder.getTxtDescription().getText() + " – " + item.getTopText());
            }

            // A colour of 0 means not set. Both colours give a left-to-right gradient and only the
            // primary gives a flat fill. With no primary, the filter background is left untouched
            // here.
            if (item.getPrimaryColor() != 0 && item.getSecondaryColor() != 0) {
                holder.getViewFilter().setBackground(ViewUtils.getFilter(ViewUtils.getColor(item.getPrimaryColor()), ViewUtils.getColor(item.getSecondaryColor()), GradientDrawable.Orientation.LEFT_RIGHT));
            } else if (item.getPrimaryColor() != 0) {
                holder.getViewFilter().setBackgroundColor(ViewUtils.getColor(item.getPrimaryColor()));
            }

            holder.itemView.setOnClickListener(item.getListener());
            // A listener of this kind is handed the bound holder, so its onClick can act on the
            // card that was tapped.
            if (item.getListener() instanceof ViewHolder.GenericVisualListItemOnClickListener) {
                ((ViewHolder.GenericVisualListItemOnClickListener) item.getListener()).viewHolder = holder;
            }

            applyCellStyle(holder, item);

            // The done indicator depends only on getDone and is set independently of the locked
            // state below.
            if (item.getDone()) {
                holder.getViewWorkoutDoneIndicator().setVisibility(View.VISIBLE);
            } else {
                holder.getViewWorkoutDoneIndicator().setVisibility(View.GONE);
            }

            // Locked items show the padlock and hide the filter. Unlocked items done today show
            // the check icon over a visible filter. All other items hide both, so state left on a
            // reused holder is cleared.
            if (item.getLocked()) {
                holder.getImgDoneLocked().setVisibility(View.VISIBLE);
                holder.getImgDoneLocked().setImageResource(R.drawable.ic_cadenas);
                holder.getViewFilter().setVisibility(View.GONE);
            } else {
                if (item.getDoneToday()) {
                    holder.getViewFilter().setVisibility(View.VISIBLE);
                    holder.getImgDoneLocked().setImageResource(R.drawable.ic_check);
                    holder.getImgDoneLocked().setVisibility(View.VISIBLE);
                } else {
                    holder.getViewFilter().setVisibility(View.GONE);
                    holder.getImgDoneLocked().setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * The image ratio is first restored to the layout's default, then only the current item is
     * restyled.
     */
    private void applyCellStyle(BaseWorkoutViewHolder holder, WorkoutTabListItem item) {
        ConstraintLayout.LayoutParams defaultParams = (ConstraintLayout.LayoutParams) holder.getImgBackground().getLayoutParams();
        defaultParams.dimensionRatio = mDefaultImageRatio;
        holder.getImgBackground().setLayoutParams(defaultParams);

        if (!item.getCurrent()) {
            return;
        }

        // Only a current meditation item in a full-width list, where itemWidth is still -1, gets a
        // 2:1 image. All other items keep the default ratio restored above.
        if ("meditation".equals(item.getType()) && itemWidth == -1) {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) holder.getImgBackground().getLayoutParams();
            params.dimensionRatio = "2:1";
            holder.getImgBackground().setLayoutParams(params);
        }
    }

    @Override
    public int getItemCount() {
        return mContent.size();
    }

    public void setContent(List<WorkoutTabListItem> content) {
        // The diff is computed on the calling thread against the old list before mContent is
        // replaced. The swap happens before dispatchUpdatesTo, so any rebinds it triggers read the
        // new items.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new WorkoutTabListDiffCallback(mContent, content));

        this.mContent = content;

        diffResult.dispatchUpdatesTo(this);
    }

    public List<WorkoutTabListItem> getContent() {
        return mContent;
    }

    /**
     * ViewHolder for the workout list.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        CroppingView imgBackground;
        View viewFilter;
        TextView txtTitle, txtDescription;
        ProgressBar progressBar;

        private boolean loading;

        public ViewHolder(View itemView) {
            super(itemView);

            imgBackground = (CroppingView) itemView.findViewById(R.id.imageBackground);
            viewFilter = itemView.findViewById(R.id.viewFilter);
            txtTitle = (TextView) itemView.findViewById(com.torlano.utils.R.id.textTitle);
            txtDescription = (TextView) itemView.findViewById(R.id.textDescription);
            progressBar = (ProgressBar) itemView.findViewById(com.torlano.utils.R.id.progressBar);
        }

        /**
         * Start or stop the loading animation on the item.
         */
        public void setLoading(boolean shouldLoading) {
            // Animates only on a real change of state. Starting shows and fades in the progress
            // bar and darkens the filter over 300 ms. Stopping fades the bar out, sets it to GONE
            // at the end, and returns the filter to transparent.
            if (shouldLoading && !loading) {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.animate().alpha(1f).setDuration(300);

                AnimationUtils.changeBackgroundColor(viewFilter, Color.parseColor("#DD000000"), 300);
            } else if (!shouldLoading && loading) {
                progressBar.animate().alpha(0f).setDuration(300).withEndAction(() -> progressBar.setVisibility(View.GONE));

                AnimationUtils.changeBackgroundColor(viewFilter, ContextCompat.getColor((FizzupApplication.getInstance().getApplicationContext()), R.color.transparent), 300);
            }

            loading = shouldLoading;
        }

        public boolean isLoading() {
            return loading;
        }

        public View getViewFilter() {
            return viewFilter;
        }

        public TextView getTxtTitle() {
            return txtTitle;
        }

        public TextView getTxtDescription() {
            return txtDescription;
        }

        public ProgressBar getProgressBar() {
            return progressBar;
        }

        /**
         * The viewHolder field is typed as BaseWorkoutViewHolder, which is the type
         * onBindViewHolder assigns to it for cards.
         */
        public static abstract class GenericVisualListItemOnClickListener implements View.OnClickListener {

            protected BaseWorkoutViewHolder viewHolder;

            public GenericVisualListItemOnClickListener() {
                super();
            }

        }

    }

    public static class ViewHolderCTA extends RecyclerView.ViewHolder {

        Button cta;

        ViewHolderCTA(View view) {
            super(view);

            cta = (Button) view.findViewById(R.id.ctaButton);
        }

    }

}
