/*
 * Binds either recipes or blog articles to the same card layout, and recipes win whenever that
 * list is non-null. updateBlogData clears recipes so articles show again, while
 * updateNutritionData leaves blogData in place. Neither update notifies the adapter, so the caller
 * must refresh it after calling them.
 */
package com.torlano.fizzup.controller.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torlano.fizzup.R;
import com.torlano.fizzup.model.nutrition.Recipe;
import com.torlano.fizzup.utils.BlogData;
import com.torlano.fizzup.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * List of article cards (picture and title) used by BlogCategoryActivity (blog articles) and
 * NutritionCategoryActivity (recipes). Each card is a CardView tagged with its position; the
 * screens' click and touch listeners read that tag and the card's article_picture.
 */
public class BlogNutritionRecyclerAdapter extends RecyclerView.Adapter<BlogNutritionRecyclerAdapter.ViewHolder> {

    private final Context context;
    private final View.OnClickListener clickListener;
    private final View.OnTouchListener touchListener;
    /**
     * Starts empty, so the count is 0 before any data arrives.
     */
    private List<BlogData> blogData = new ArrayList<>();
    /**
     * Null selects article mode in getItemCount and onBindViewHolder.
     */
    private List<Recipe> recipes;

    public BlogNutritionRecyclerAdapter(Context context, View.OnClickListener clickListener, View.OnTouchListener touchListener) {
        this.context = context;
        this.clickListener = clickListener;
        this.touchListener = touchListener;
    }

    public void updateBlogData(List<BlogData> data) {
        // A null list becomes empty, giving 0 cards.
        this.blogData = data != null ? data : new ArrayList<>();
        this.recipes = null;
    }

    public void updateNutritionData(List<Recipe> data) {
        // Even a null input switches to recipe mode with an empty list, hiding any articles.
        this.recipes = data != null ? data : new ArrayList<>();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.card_blog_nutrition_article, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String title;
        String picture;
        if (recipes != null) {
            Recipe recipe = recipes.get(position);
            title = recipe.getName();
            picture = recipe.getCover();
        } else {
            BlogData article = blogData.get(position);
            title = article.getTitle();
            picture = article.getUrlThumbnail();
        }
        holder.title.setText(title);
        // Clearing the drawable otherwise keeps a recycled card from showing the previous card's
        // picture.
        if (picture != null && !picture.isEmpty()) {
            ImageUtils.safeLoadWithGlide(holder.picture, picture, null);
        } else {
            holder.picture.setImageDrawable(null);
        }
        // The tag is the position at bind time, boxed as an Integer, for the shared listeners to
        // look up the item.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(clickListener);
        holder.itemView.setOnTouchListener(touchListener);
    }

    @Override
    public int getItemCount() {
        // Must apply the same recipes-first rule as onBindViewHolder, or a position could index
        // past the chosen list.
        return recipes != null ? recipes.size() : blogData.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView picture;
        final TextView title;

        ViewHolder(View itemView) {
            super(itemView);
            picture = itemView.findViewById(R.id.article_picture);
            title = itemView.findViewById(R.id.article_title);
        }
    }
}
