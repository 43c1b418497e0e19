/*
 * Builds the vertical home list of blog collections or recipe categories, where each row holds its
 * own horizontal RecyclerView. Each bind creates a new BlogNutritionHomeCategoryAdapter for that
 * row. Slider-typed rows become a paged header row, and every other row becomes a titled category
 * row with a link to the full category. Blog content wins over nutrition content whenever both are
 * set. The shared mPositions array keeps each row's first visible inner item: inner scroll
 * listeners write it through the row index stored as the inner list's tag, and bind reads it back.
 */
package com.torlano.fizzup.controller.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ShapeDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.torlano.fizzup.R;
import com.torlano.fizzup.controller.activity.blog.BlogActivity;
import com.torlano.fizzup.controller.activity.blog.BlogCategoryActivity;
import com.torlano.fizzup.controller.activity.nutrition.NutritionCategoryActivity;
import com.torlano.fizzup.recipes.RecipeDetailsActivity;
import com.torlano.fizzup.controller.checkouts.CheckoutFizzupProActivity;
import com.torlano.fizzup.controller.itemdecoration.MarginItemDecoration;
import com.torlano.fizzup.model.analytics.FizzupKissMetrics;
import com.torlano.fizzup.model.core.Blog.BlogCollection;
import com.torlano.fizzup.model.core.user.Member;
import com.torlano.fizzup.model.nutrition.Recipe;
import com.torlano.fizzup.model.nutrition.RecipeCategory;
import com.torlano.fizzup.utils.ViewManager.ViewManager;
import com.torlano.fizzup.view.ThrottleableRecyclerView;
import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper;

import java.io.Serializable;
import java.util.List;

import uk.co.jasonfry.android.tools.ui.PageControl;

public class BlogNutritionHomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View types returned by getItemViewType: HEAD_CATEGORY for slider rows, CATEGORY for the
     * rest. onCreateViewHolder and onBindViewHolder use the same value to pick the layout and to
     * cast the holder.
     */
    private static final int HEAD_CATEGORY = 0;
    private static final int CATEGORY = 1;


    private Context mContext = null;
    private List<BlogCollection> mContentBlog = null;
    private List<RecipeCategory> mContentNutrition = null;
    private boolean mIsTablet = false;
    /**
     * The outer list. Inner lists fling it when a scroll is mostly vertical, so a vertical drag
     * that starts on a row still moves the page.
     */
    private RecyclerView mParentRecycler;

    /**
     * Holds one saved first-visible inner position per row, indexed by adapter position. Each
     * content setter reallocates it to zeros, so saved scroll state is lost whenever content
     * changes, and its length comes from whichever setter ran last.
     */
    private int[] mPositions;

    public BlogNutritionHomeAdapter(Context context, boolean tablet, RecyclerView parentRecyler) {
        mContext = context;
        mIsTablet = tablet;
        mParentRecycler = parentRecyler;
    }

    public void setBlogContent(List<BlogCollection> list) {
        // The diff is computed against the old list before it is replaced and dispatched
        // afterwards, so the adapter already reports the new size when RecyclerView applies the
        // updates.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new BlogCollection.BlogCollectionDiff(mContentBlog, list));

        mContentBlog = list;

        // A null list keeps the old mPositions array. The length checks in bind and in the scroll
        // listeners keep a stale array from being indexed past its end.
        if (mContentBlog != null)
            mPositions = new int[mContentBlog.size()];
        diffResult.dispatchUpdatesTo(this);
    }

    public void setNutritionContent(List<RecipeCategory> list) {
        // Unlike setBlogContent, this dispatches no change, so rows redraw only when the adapter
        // is notified elsewhere. Any blog list that is still set keeps precedence over this one.
        mContentNutrition = list;

        if (mContentNutrition != null)
            mPositions = new int[mContentNutrition.size()];
    }

    @Override
    public int getItemViewType(int position) {
        // For blog rows, the slider type is the string in ALL_TYPES at the SLIDER ordinal,
        // compared with the collection's type. Recipe categories compare their enum directly.
        if (mContentBlog != null) {
            return BlogCollection.ALL_TYPES[BlogCollection.Type.SLIDER.ordinal()].equals(mContentBlog.get(position).getType()) ? HEAD_CATEGORY : CATEGORY;
        } else if (mContentNutrition != null) {
            return mContentNutrition.get(position).getRecipeType() == RecipeCategory.RecipeType.SLIDER ? HEAD_CATEGORY : CATEGORY;
        }

        // This is reached only when there is no content, and then getItemCount is zero, so no row
        // is built with this value.
        return HEAD_CATEGORY;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == HEAD_CATEGORY) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_blog_nutrition_home_list_top_element, parent, false);
            return new BlogHomeTopViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_blog_nutrition_home_list_element, parent, false);
            return new BlogHomeViewHolder(v);
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // Row fields are gathered from whichever source is active, so the rest of the method
        // treats both alike. A null recipe list counts as size 0.
        String name = null;
        String slug = null;

        int identifier = -1;

        int maxThumbnails = 1;
        int size = 0;

        BlogCollection collection = null;
        RecipeCategory category = null;

        if (mContentBlog != null) {
            collection = mContentBlog.get(position);
            size = collection.getBlogData().size();
            name = collection.getName();
            slug = collection.getSlug();
            maxThumbnails = collection.getMaxThumbnails();
            identifier = collection.getIdentifier();
        } else {
            category = mContentNutrition.get(position);
            size = category.getRecipes() != null ? category.getRecipes().size() : 0;
            name = category.getName();
            slug = category.getSlug();
            maxThumbnails = category.getMaxItems();
            identifier = category.getIdentifier();
        }

        // These are effectively final copies for the lambdas below. Exactly one of finalCollection
        // and finalCategory is non-null, and the click handler branches on that.
        final BlogCollection finalCollection = collection;
        final RecipeCategory finalCategory = category;
        final String finalName = name;
        final String finalSlug = slug;

        // The inner adapter's click listener reads the tapped card's tag. The inner adapter sets
        // that tag to the item's wrapped list index, so it indexes this row's own list. The header
        // flag picks the inner card layout and image size.
        BlogNutritionHomeCategoryAdapter adapter = new BlogNutritionHomeCategoryAdapter(mContext, v -> {
            Intent intent = null;
            Integer tag = (Integer) v.getTag();

            if (finalCollection != null) {
                intent = new Intent(mContext, BlogActivity.class);
                intent.putExtra("BlogDataKey", (Serializable) finalCollection.getBlogData().get(tag));
                intent.putExtra("CategoryKey", finalName);
                intent.putExtra("CollectionSlugKey", finalSlug);

            } else {
                // The tag is bounds-checked against the inner adapter's own cap, min(maxItems,
                // recipe count). For example, on a phone header row with maxItems 6 and 10
                // recipes, a card at wrapped index 7 yields a null recipe for the access check.
                Recipe recipe = (tag != null && tag < Math.min(finalCategory.getMaxItems(), finalCategory.getRecipes().size())) ? finalCategory.getRecipes().get(tag) : null;
                // With access, the recipe details screen opens. Otherwise the checkout screen is
                // shown with the nutrition anchor, and no intent is started.
                if (Member.hasAccessRecipe(recipe)) {
                    intent = new Intent(mContext, RecipeDetailsActivity.class);
                    if (tag != null) {
                        recipe = finalCategory.getRecipes().get(tag);
                        if (recipe != null) {
                            // The extra carries the recipe identifier widened to long.
                            intent.putExtra("RecipeDetailsActivity.EXTRA_ID", (long) recipe.getIdentifier());
                        }
                    }
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("anchor", "nutrition");
                    CheckoutFizzupProActivity.show(mContext, FizzupKissMetrics.FIZKMSource.FIZKMSourceNutritionRecipes, bundle);
                }
            }

            // The intent stays null on the checkout path.
            if (intent != null)
                mContext.startActivity(intent);
        }, getItemViewType(position) == HEAD_CATEGORY, mIsTablet, maxThumbnails);

        // Exactly one source is handed to the inner adapter, matching the branch taken above.
        if (collection != null)
            adapter.setContentBlog(collection.getBlogData());
        else
            adapter.setContentNutrition(category.getRecipes());

        if (getItemViewType(position) == HEAD_CATEGORY) {
            BlogHomeTopViewHolder holder = (BlogHomeTopViewHolder) viewHolder;

            // Each bind creates a new horizontal layout manager, replacing the one from any
            // earlier bind of this recycled holder.
            LinearLayoutManager llm = new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false);

            if (holder.list != null) {
                holder.list.setLayoutManager(llm);
                holder.list.setAdapter(adapter);
                // The scroll listener uses this row index to write into mPositions, so it must be
                // set before the user can scroll the list.
                holder.list.setTag(position);

                // Restores the row's saved inner position. The length check guards against an
                // mPositions array sized for the other content list.
                if (position < mPositions.length)
                    if (holder.list.getLayoutManager() != null)
                        holder.list.getLayoutManager().scrollToPosition(mPositions[position]);
            }

            // On phones there is one page dot per item in the source list, not capped by
            // maxThumbnails. On tablets the holder already hid the page control.
            if (!mIsTablet)
                if (holder.pageControl != null) {
                    holder.pageControl.removeAllViews();
                    holder.pageControl.setPageCount(size);
                }

        } else {
            BlogHomeViewHolder holder = (BlogHomeViewHolder) viewHolder;

            LinearLayoutManager llm = new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false);

            final String finalSlug1 = slug;
            final String finalName1 = name;
            final int finalIdentifier = identifier;
            // The link opens the full category, nutrition for a recipe row and blog otherwise, and
            // passes the row's slug, name and identifier.
            holder.link.setOnClickListener(view -> {
                Intent intent;
                if (finalCollection == null) {
                    intent = new Intent(mContext, NutritionCategoryActivity.class);
                } else {
                    intent = new Intent(mContext, BlogCategoryActivity.class);
                }
                intent.putExtra("CollectionSlugKey", finalSlug1);
                intent.putExtra("CollectionNameKey", finalName1);
                intent.putExtra("CollectionIdentifierKey", finalIdentifier);
                mContext.startActivity(intent);
            });

            holder.list.setLayoutManager(llm);
            holder.list.setAdapter(adapter);

            holder.title.setText(name);
            holder.list.setTag(position);

            if (position < mPositions.length)
                if (holder.list.getLayoutManager() != null)
                    holder.list.getLayoutManager().scrollToPosition(mPositions[position]);

            // A recipe category with a null or empty recipe list hides its whole section, while
            // blog rows always show. Both branches set visibility because holders are recycled
            // between rows.
            if (holder.relativeLayout != null)
                if (category != null && (category.getRecipes() == null || (category.getRecipes() != null && category.getRecipes().size() == 0)))
                    ((BlogNutritionHomeAdapter.BlogHomeViewHolder) viewHolder).relativeLayout.setVisibility(View.GONE);
                else
                    ((BlogNutritionHomeAdapter.BlogHomeViewHolder) viewHolder).relativeLayout.setVisibility(View.VISIBLE);

        }
        // Binds the inner list to the data just handed to the new adapter.
        adapter.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Blog content takes precedence, matching getItemViewType and onBindViewHolder.
        if (mContentBlog != null)
            return mContentBlog.size();
        else if (mContentNutrition != null)
            return mContentNutrition.size();

        return 0;
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        // Only category rows have a card animation to stop; header holders are left alone.
        if (holder instanceof BlogHomeViewHolder)
            ((BlogHomeViewHolder) holder).clearAnimation();
    }


    /**
     * Holder for titled category rows. Its inner list is set up once here with a margin
     * decoration, start-gravity snapping and a scroll listener. Its layout manager and adapter are
     * replaced on every bind.
     */
    private class BlogHomeViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView link;
        public RelativeLayout relativeLayout;
        public CardView card;

        public RecyclerView list;

        public BlogHomeViewHolder(View itemView) {
            super(itemView);
            ViewManager vm = new ViewManager(mContext, (ViewGroup) itemView);


            relativeLayout = vm.getView(R.id.fragment_blog_nutrition_home_list_element_relative);
            title = vm.getView(R.id.fragment_blog_nutrition_home_list_element_txt_title);
            link = vm.getView(R.id.fragment_blog_nutrition_home_list_element_txt_view_more);
            list = vm.getView(R.id.fragment_blog_nutrition_home_list_element_recycler);
            card = vm.getView(R.id.fragment_blog_nutrition_home_list_element_card);

            if (list != null) {
                list.addItemDecoration(new MarginItemDecoration(mContext, mContext.getResources().getDimensionPixelSize(R.dimen.side_margin_small), 0, 0));
                GravitySnapHelper gravitySnapHelper = new GravitySnapHelper(Gravity.START);
                gravitySnapHelper.attachToRecyclerView(list);

                list.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                        // A mostly vertical scroll is passed to the parent list as a fling, using
                        // the scroll deltas as velocities. Otherwise the first visible item is
                        // saved under this row's tag.
                        if (Math.abs(dy) > Math.abs(dx)) {
                            mParentRecycler.fling(dx, dy);
                        } else {
                            LinearLayoutManager llm = (LinearLayoutManager) recyclerView.getLayoutManager();
                            // The tag is the row index set in onBindViewHolder. It is checked
                            // against the array length because mPositions may have been
                            // reallocated smaller.
                            if ((Integer) list.getTag() < mPositions.length) {
                                if (llm != null)
                                    mPositions[(Integer) list.getTag()] = llm.findFirstVisibleItemPosition();
                            }
                            super.onScrolled(recyclerView, dx, dy);
                        }
                    }
                });
            }
        }
        public void clearAnimation() {
            card.clearAnimation();
        }
    }

    /**
     * Holder for the header slider row. On phones it shows a page control with white active dots
     * and default-colored inactive dots. On tablets the page control and the gradient overlay are
     * hidden, and a margin decoration is added instead.
     */
    private class BlogHomeTopViewHolder extends RecyclerView.ViewHolder {
        public ThrottleableRecyclerView list;

        public PageControl pageControl;


        public BlogHomeTopViewHolder(View itemView) {
            super(itemView);
            ViewManager vm = new ViewManager(mContext, (ViewGroup) itemView);

            list = vm.getView(R.id.fragment_blog_nutrition_home_list_top_element_recycler);

            pageControl = vm.getView(R.id.fragment_blog_nutrition_home_list_top_element_page_control);
            if (pageControl != null) {
                if (mIsTablet) {
                    pageControl.setVisibility(View.GONE);
                } else {
                    ((ShapeDrawable) pageControl.getActiveDrawable()).getPaint().setColor(ContextCompat.getColor(mContext, R.color.white));
                    ((ShapeDrawable) pageControl.getInactiveDrawable()).getPaint().setColor(ContextCompat.getColor(mContext, R.color.checkout_page_indicator_default));
                }
            }

            if (list != null) {
                list.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                        if (Math.abs(dy) > Math.abs(dx)) {
                            mParentRecycler.fling(dx, dy);
                        } else {
                            // Only phones update the page control and save the position on
                            // horizontal scrolls; tablet header rows save no position.
                            if (!mIsTablet) {
                                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                                // The page is updated only while exactly one card is laid out. The
                                // phone header's inner list reports Integer.MAX_VALUE items, so
                                // the position is reduced modulo the page count. For example, with
                                // 5 pages, position 12 shows page 2.
                                if (linearLayoutManager != null && linearLayoutManager.getChildCount() == 1) {
                                    int pos = linearLayoutManager.findFirstVisibleItemPosition();

                                    pageControl.setCurrentPage(pos % pageControl.getPageCount());
                                }
                                if ((Integer) list.getTag() < mPositions.length) {
                                    if (linearLayoutManager != null)
                                        mPositions[(Integer) list.getTag()] = linearLayoutManager.findFirstVisibleItemPosition();
                                }
                            }


                        }

                        // Unlike the category row listener, this one calls super for vertical
                        // scrolls as well.
                        super.onScrolled(recyclerView, dx, dy);
                    }
                });

                // Snaps the slider to the card nearest the center. Phones also get a fling factor
                // of 0.4 on the list.
                LinearSnapHelper snap = new LinearSnapHelper();
                snap.attachToRecyclerView(list);
                if (mIsTablet) {
                    list.addItemDecoration(new MarginItemDecoration(mContext, mContext.getResources().getDimensionPixelSize(R.dimen.side_margin_small),
                            0, 0));

                } else {
                    list.setCustomFlingFactor(0.4f);
                }
            }


            if (mIsTablet) {
                if (vm.getView(R.id.fragment_blog_nutrition_home_list_top_element_gradient) != null) {
                    vm.getView(R.id.fragment_blog_nutrition_home_list_top_element_gradient).setVisibility(View.GONE);
                }
            }
        }
    }
}
