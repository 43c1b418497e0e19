/*
 * Shows a list of GenericVisualListItem entries in a RecyclerView, either as a call-to-action
 * button or as an image card. getItemViewType sorts each position by comparing the item type with
 * CTAKey. onCreateViewHolder inflates the layout for that type, and onBindViewHolder runs the same
 * test to pick how to fill the holder. The list and the content manager are both supplied through
 * setters, and the manager applies per-item styling at the end of each card bind. Click listeners
 * that extend GenericVisualListItemOnClickListener are handed the bound holder, so they can switch
 * its loading animation.
 */
package com.torlano.fizzup.controller.adapter.program;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.torlano.fizzup.R;
import com.torlano.fizzup.controller.activity.genericvisuallist.GenericVisualListContentManager;
import com.torlano.fizzup.model.applicationState.FizzupApplication;
import com.torlano.fizzup.utils.ImageUtils;
import com.torlano.fizzup.utils.ViewManager.ViewUtils;
import com.torlano.utils.AnimationUtils;

import java.util.List;

public class GenericVisualListItemsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type codes: getItemViewType returns them and onCreateViewHolder branches on them to
     * choose a layout.
     */
    private static final int CTA = 0;
    private static final int WORKOUTS = 1;
    /**
     * Any item whose type equals this key is drawn as a button. The field is public and not final,
     * so changing it changes which items both getItemViewType and onBindViewHolder treat as
     * buttons.
     */
    public static String CTAKey = "cta";

    private List<GenericVisualListContentManager.GenericVisualListItem> mContent;
    private AppCompatActivity mActivity;
    private GenericVisualListContentManager mContentManager;

    public GenericVisualListItemsAdapter(AppCompatActivity mActivity) {
        this.mActivity = mActivity;
    }

    @Override
    public int getItemViewType(int position) {
        // A null list or a position past the end falls back to the card type instead of throwing.
        if (mContent != null && mContent.size() > position) {
            if (CTAKey.equals(mContent.get(position).getType())) {
                return CTA;
            }
        }
        return WORKOUTS;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;

        if (viewType == CTA) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.button_cta_list, parent, false);

            return new ViewHolderCTA(view, this);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_program_item, parent, false);

            return new ViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The branch uses the same type test as getItemViewType, so the holder cast matches the
        // layout that was inflated for this position.
        GenericVisualListContentManager.GenericVisualListItem item = mContent.get(position);
        if (CTAKey.equals(item.getType())) {
            ViewHolderCTA viewHolderCTA = (ViewHolderCTA) holder;
            viewHolderCTA.cta.setText(item.getTopText());
            viewHolderCTA.cta.setOnClickListener(item.getListener());
        } else {
            ViewHolder viewHolder = (ViewHolder) holder;

            // The background URL goes through the CDN resizing helper, using the activity as
            // context, before Glide loads it.
            ImageUtils.safeLoadWithGlide(viewHolder.imgBackground, ImageUtils.getResizedCdnUrl(mActivity, item.getBackgroundUrl()));

            viewHolder.txtTitle.setText(item.getCenterText());

            // An empty or null bottom text hides the description. VISIBLE is set again explicitly
            // because a reused holder may still be hidden from an earlier item.
            if (TextUtils.isEmpty(item.getBottomText())) {
                viewHolder.txtDescription.setVisibility(View.GONE);
            } else {
                viewHolder.txtDescription.setVisibility(View.VISIBLE);
                viewHolder.txtDescription.setText(item.getBottomText());
            }

            // A colour of 0 means "not set": both colours give a left-to-right gradient, only the
            // primary gives a flat fill, and with no primary the filter is made transparent.
            if (item.getPrimaryColor() != 0 && item.getSecondaryColor() != 0) {
                viewHolder.viewFilter.setBackground(ViewUtils.getFilter(ViewUtils.getColor(item.getPrimaryColor()), ViewUtils.getColor(item.getSecondaryColor()), GradientDrawable.Orientation.LEFT_RIGHT));
            } else if (item.getPrimaryColor() != 0) {
                viewHolder.viewFilter.setBackgroundColor(ViewUtils.getColor(item.getPrimaryColor()));
            } else {
                viewHolder.viewFilter.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.transparent));
            }

            // The whole card is clickable. A listener of the GenericVisualListItemOnClickListener
            // kind also gets this holder, so its onClick can call setLoading on the card that was
            // tapped.
            viewHolder.itemView.setOnClickListener(item.getListener());
            if (item.getListener() instanceof GenericVisualListItemsAdapter.ViewHolder.GenericVisualListItemOnClickListener) {
                ((GenericVisualListItemsAdapter.ViewHolder.GenericVisualListItemOnClickListener) item.getListener()).viewHolder = viewHolder;
            }
            // setContentManager must have been called before binding. The manager runs after the
            // common fields are set, so its styling can override them.
            mContentManager.applyCellStyle(viewHolder, item);
            
            // Locked items are drawn at 35% opacity. Unlocked items get alpha 1 back explicitly,
            // because holders are reused.
            if (!item.isLocked()) {
                viewHolder.itemView.setAlpha(1f);
            } else {
                viewHolder.itemView.setAlpha(0.35f);
            }
        }
    }

    @Override
    public int getItemCount() {
        return (mContent == null) ? 0 : mContent.size();
    }

    /**
     * Only the list reference is swapped here; this method sends no change notification to the
     * RecyclerView.
     */
    public void setContent(List<GenericVisualListContentManager.GenericVisualListItem> content) {
        this.mContent = content;
    }

    public GenericVisualListContentManager getContentManager() {
        return mContentManager;
    }

    public void setContentManager(GenericVisualListContentManager contentManager) {
        this.mContentManager = contentManager;
    }

    /**
     * ViewHolder for the workout list.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imgBackground;
        View viewFilter;
        TextView txtTitle, txtProgram, txtDescription;
        ProgressBar progressBar;

        /**
         * Holds the current state, so setLoading animates only on a real change and not on
         * repeated calls with the same value.
         */
        private boolean loading;

        public ViewHolder(View itemView) {
            super(itemView);

            imgBackground = (ImageView) itemView.findViewById(R.id.imageBackground);
            viewFilter = itemView.findViewById(R.id.viewFilter);
            txtTitle = (TextView) itemView.findViewById(com.torlano.utils.R.id.textTitle);
            txtProgram = (TextView) itemView.findViewById(R.id.textProgram);
            txtDescription = (TextView) itemView.findViewById(R.id.textDescription);
            progressBar = (ProgressBar) itemView.findViewById(com.torlano.utils.R.id.progressBar);
        }

        /**
         * Start or stop the loading animation on the item.
         */
        public void setLoading(boolean shouldLoading) {
            // Starting: the progress bar is made visible and then faded in, while the filter
            // background animates to the loading colour over 300 ms.
            if (shouldLoading && !loading) {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.animate().alpha(1f).setDuration(300);

                AnimationUtils.changeBackgroundColor(viewFilter, Color.parseColor("#DD000000"), 300);
            } else if (!shouldLoading && loading) {
                // The bar is set to GONE only in the end action, so it stays on screen for the
                // whole fade-out.
                progressBar.animate().alpha(0f).setDuration(300).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(View.GONE);
                    }
                });

                // The transparent colour is resolved through the application context, so this
                // holder needs no activity reference.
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

        public ProgressBar getProgressBar() {
            return progressBar;
        }

        /**
         * onBindViewHolder assigns viewHolder before the listener can receive a click, so onClick
         * can reach the card it belongs to.
         */
        public static abstract class GenericVisualListItemOnClickListener implements View.OnClickListener {

            protected ViewHolder viewHolder;

            public GenericVisualListItemOnClickListener() {
                super();
            }

        }

    }

    public static class ViewHolderCTA extends RecyclerView.ViewHolder {

        Button cta;

        public ViewHolderCTA(View view, GenericVisualListItemsAdapter adapter) {
            super(view);

            cta = (Button) view.findViewById(R.id.ctaButton);
        }
    }
}
