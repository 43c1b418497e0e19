/*
 * Renders the cards of one horizontal home row from either a blog data list or a recipe list, and
 * uses blog data if both are set. The header and tablet flags choose the card layout and the
 * requested image size. On phone headers they also give an endless item count whose positions wrap
 * back onto the list. Each bind tags the card with its wrapped index and attaches the owning row's
 * click listener, which reads that tag to find the item. Lock icons appear on cards the member
 * cannot access.
 */
package com.torlano.fizzup.controller.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.torlano.fizzup.R;
import com.torlano.fizzup.model.core.user.Member;
import com.torlano.fizzup.model.nutrition.Recipe;
import com.torlano.fizzup.utils.BlogData;
import com.torlano.fizzup.utils.ViewManager.ViewManager;
import com.torlano.fizzup.utils.ViewManager.ViewUtils;

import java.util.List;

public class BlogNutritionHomeCategoryAdapter extends RecyclerView.Adapter {
    private Context mContext = null;
    /**
     * Caps the number of cards in rows that are not endless.
     */
    private int mMaxArticles;
    private List<BlogData> mContentBlog = null;
    private List<Recipe> mContentRecipes = null;
    private boolean mHeader = false;
    private boolean mTablet = false;
    private View.OnClickListener mOnClick = null;

    private int lastPosition = -1;

    public BlogNutritionHomeCategoryAdapter(Context context, View.OnClickListener onClick, boolean header, boolean tablet, int maxArticles) {
        mContext = context;
        mHeader = header;
        mTablet = tablet;
        mOnClick = onClick;
        mMaxArticles = maxArticles;
    }

    public void setContentBlog(List<BlogData> list) {
        mContentBlog = list;
    }

    public void setContentNutrition(List<Recipe> list) {
        mContentRecipes = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = null;

        if (mHeader) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_blog_nutrition_home_list_top_category_element, parent, false);
        } else {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_blog_nutrition_home_list_category_element, parent, false);
        }

        if (v != null)
            return new BlogNutritionHomeCategoryViewHolder(v);

        return null;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BlogNutritionHomeCategoryViewHolder viewHolder = (BlogNutritionHomeCategoryViewHolder) holder;
        String thumbnailUrl = null;
        String urlWithoutSize = null;
        int size = 0;

        BlogData data = null;
        Recipe recipe = null;
        int color = 0;

        // When both lists are set, the blog size overrides, matching the blog-first lookup below.
        if (mContentRecipes != null)
            size = mContentRecipes.size();

        if (mContentBlog != null)
            size = mContentBlog.size();

        // Positions past the end wrap around, which supports the Integer.MAX_VALUE count on the
        // phone slider. An empty list reports no items, so it is never bound here.
        if (position >= size)
            position = position % size;


        if (mContentBlog != null) {
            data = mContentBlog.get(position);
            thumbnailUrl = data.getUrlThumbnail();
            color = data.getColor();
        } else {
            recipe = mContentRecipes.get(position);
            thumbnailUrl = recipe.getCover();
            color = recipe.getColor();
        }

        if (viewHolder.card != null) {
            // The owning row's click listener reads this tag as an index into its list, so it must
            // be the wrapped index, not the raw adapter position.
            viewHolder.card.setTag(position);
            viewHolder.card.setOnClickListener(mOnClick);
            viewHolder.card.setBackgroundColor(ViewUtils.getColor(color));
        }

        if (viewHolder.image != null && thumbnailUrl != null) {
            // The URL's size segment is rewritten: 360x240 on phone rows, 600x400 on tablet rows
            // or phone headers, and 840x560 on tablet headers. Blog URLs replace /full/ with the
            // size plus q80/, and recipe URLs replace /full, with the size and a comma. For
            // example, blog .../full/a.jpg on a phone row becomes .../360x240,q80/a.jpg. A URL
            // without the matched segment loads unchanged.
            String size_minus_q = "/360x240,";

            if (mTablet || mHeader)
                size_minus_q = "/600x400,";

            if (mHeader && mTablet)
                size_minus_q = "/840x560,";

            urlWithoutSize = "/full,";
            if (data != null) {
                size_minus_q = size_minus_q + "q80/";
                urlWithoutSize = "/full/";
            }

            // Requests full-color decoding, fit-center scaling and disk caching of the source
            // data. Phone headers switch to center-crop.
            RequestOptions options = new RequestOptions()
                    .format(DecodeFormat.PREFER_ARGB_8888)
                    .fitCenter()
                    .diskCacheStrategy(DiskCacheStrategy.DATA);

            if (mHeader && !mTablet)
                options = options.centerCrop();

            Glide.with(mContext).
                    asBitmap()
                    .load(thumbnailUrl.replace(urlWithoutSize, size_minus_q))
                    .apply(options)
                    .transition(GenericTransitionOptions.with(R.anim.abc_fade_in))
                    .into(viewHolder.image);
        }

        // Only recipe cards set the title text.
        if (viewHolder.nutritionTitle != null)
            if (recipe != null)
                viewHolder.nutritionTitle.setText(recipe.getName());

        boolean hasAccess = false;

        // Recipe access is decided per recipe. Blog items are open during the free trial or to pro
        // members.
        if (recipe != null)
            hasAccess = Member.hasAccessRecipe(recipe);
        else if (data != null)
            hasAccess = !Member.hasPassedFreeTrialPeriod() || Member.isLoggedInMemberPro();

        // Both lock icons follow hasAccess. Each branch sets visibility explicitly because holders
        // are recycled.
        if (viewHolder.cadenasForText != null)
            if (hasAccess)
                viewHolder.cadenasForText.setVisibility(View.GONE);
            else
                viewHolder.cadenasForText.setVisibility(View.VISIBLE);

        if (viewHolder.cadenas != null)
            if (hasAccess)
                viewHolder.cadenas.setVisibility(View.GONE);
            else
                viewHolder.cadenas.setVisibility(View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        if (mContentBlog == null && mContentRecipes == null)
            return 0;

        // Phone header rows with items report Integer.MAX_VALUE so the slider scrolls without end,
        // and onBindViewHolder wraps the positions. Otherwise the count is capped by mMaxArticles;
        // for example, 10 articles with a cap of 4 show 4 cards.
        if (mHeader && !mTablet && (mContentBlog != null ? !mContentBlog.isEmpty() : !mContentRecipes.isEmpty()))
            return Integer.MAX_VALUE;

        if (mContentBlog != null)
            return Math.min(mMaxArticles, mContentBlog.size());

        else if (mContentRecipes != null)
            return Math.min(mMaxArticles, mContentRecipes.size());

        return 0;
    }

    private void setAnimation(View viewToAnimate, int position) {
        // If the bound view wasn't previously displayed on screen, it's animated
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(mContext, android.R.anim.slide_in_left);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }

    /**
     * Stops any running card animation when the card leaves the window.
     */
    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        ((BlogNutritionHomeCategoryViewHolder) holder).clearAnimation();
    }

    /**
     * The header and regular layouts share this holder. A view that a layout lacks is null, and
     * binding checks each one before use.
     */
    private class BlogNutritionHomeCategoryViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView nutritionTitle;
        public CardView card;
        public ImageView cadenas;
        public ImageView cadenasForText;

        public BlogNutritionHomeCategoryViewHolder(View itemView) {
            super(itemView);
            ViewManager vm = new ViewManager(mContext, (ViewGroup) itemView);

            image = vm.getView(R.id.card_blog_nutrition_home_list_category_element_image);

            card = vm.getView(R.id.card_blog_nutrition_home_list_category_element_card);
            nutritionTitle = vm.getView(R.id.card_blog_nutrition_home_list_category_element_title);

            cadenas = vm.getView(R.id.card_blog_nutrition_home_list_category_element_cadenas);
            cadenasForText = vm.getView(R.id.card_blog_nutrition_home_list_category_element_cadenas_for_text);

        }
        public void clearAnimation() {
            if(card!=null)
            card.clearAnimation();
        }
    }
}
