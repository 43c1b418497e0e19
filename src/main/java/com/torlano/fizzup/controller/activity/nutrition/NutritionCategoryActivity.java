/*
 * Lists the recipes of one nutrition category chosen by the intent extras, and lets the member
 * search within it or open a recipe. A Realm query on RecipeCategory by identifier feeds a change
 * listener that replaces both the shown list and the unfiltered category list. refresh() and a
 * search submit both call syncRecipesForCategory, and their callbacks replace the shown list.
 * Clearing the search text puts the unfiltered list back. The Realm instance and its listener are
 * opened in onCreate and released in onDestroy.
 */
package com.torlano.fizzup.controller.activity.nutrition;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.torlano.fizzup.R;
import com.torlano.fizzup.controller.activity.FizzupActivity;
import com.torlano.fizzup.controller.adapter.BlogNutritionRecyclerAdapter;
import com.torlano.fizzup.controller.checkouts.CheckoutFizzupProActivity;
import com.torlano.fizzup.model.analytics.FizzupKissMetrics;
import com.torlano.fizzup.model.apiweb.returnStructures.APIResponse;
import com.torlano.fizzup.model.applicationState.ApplicationState;
import com.torlano.fizzup.model.nutrition.Recipe;
import com.torlano.fizzup.model.nutrition.RecipeCategory;
import com.torlano.fizzup.recipes.RecipeDetailsActivity;
import com.torlano.fizzup.utils.NutritionUtils;
import com.torlano.fizzup.utils.ResourcesResolver;
import com.torlano.fizzup.utils.view.HUDUtils;
import com.torlano.fizzup.model.apiweb.callbackStructures.BasicCallbackObject;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

public class NutritionCategoryActivity extends FizzupActivity {

    String currentCollectionName;
    String currentCollectionSlug;
    /**
     * Read from the intent, defaulting to 0 when the extra is missing; the same value drives both
     * the Realm query and every sync call.
     */
    int currentNutritionCollectionIdentifier;
    RecipeCategory currentNutritionCollection;

    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private BlogNutritionRecyclerAdapter mAdapter;
    private SwipeRefreshLayout mSwipeRefresh;
    private Realm realm;
    private RealmResults<RecipeCategory> categories;
    private SearchView searchView;
    /**
     * The list the adapter currently shows. Click positions index into it, so it must be replaced
     * together with each updateNutritionData call.
     */
    List<Recipe> recipes = new ArrayList<>();
    /**
     * Unfiltered recipes of the category, kept so that clearing the search can restore them
     * without a network call.
     */
    List<Recipe> categoryRecipes = new ArrayList<>();


    /**
     * Fires when the category query's results change. It takes the first matching category's
     * recipes into both lists, which overwrites any search results on screen. An empty result
     * leaves both lists and the adapter untouched.
     */
    private final RealmChangeListener<RealmResults<RecipeCategory>> changeListener = new RealmChangeListener<RealmResults<RecipeCategory>>() {
        @Override
        public void onChange(RealmResults<RecipeCategory> collections) {
            if (collections.size() > 0) {
                // Both fields end up pointing to the same list instance.
                NutritionCategoryActivity.this.categoryRecipes = collections.get(0).getRecipes();
                NutritionCategoryActivity.this.recipes = collections.get(0).getRecipes();
                mAdapter.updateNutritionData(NutritionCategoryActivity.this.recipes);
                mAdapter.notifyDataSetChanged();
            }
        }
    };

    //<editor-fold desc="Life Cycle">
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_nutrition_category);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        if (getIntent() != null) {
            currentCollectionSlug = getIntent().getStringExtra("CollectionSlugKey");
            currentNutritionCollectionIdentifier = getIntent().getIntExtra("CollectionIdentifierKey", 0);
            currentCollectionName = getIntent().getStringExtra("CollectionNameKey");
        }

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(currentCollectionName);
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().show();
        }

        // The search view is shown expanded below, so the keyboard is suppressed explicitly when
        // the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        mRecyclerView = (RecyclerView) findViewById(R.id.articles_recycler_view);
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new BlogNutritionRecyclerAdapter(this,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) { // go to recipe detail
                        // The tapped view's tag must hold an Integer adapter position.
                        int position = (int) v.getTag();
                        // Guards against a position that no longer exists after the list was
                        // swapped for a shorter one, such as a search result.
                        if (position < recipes.size()) {
                            Recipe recipe = recipes.get(position);

                            // A null recipe falls through to the checkout screen, as does a paid
                            // recipe when the member lacks nutrition access.
                            if (recipe != null && (recipe.is_free() || ApplicationState.sharedInstance().getAppMember().hasAccessToNutrition())) {
                                goToRecipe(position);
                            } else {
                                Bundle args = new Bundle();
                                args.putString("anchor", "nutrition");
                                CheckoutFizzupProActivity.show(NutritionCategoryActivity.this, FizzupKissMetrics.FIZKMSource.FIZKMSourceNutritionRecipes, args);
                            }

                        }
                    }
                },
                new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // While a finger is down, the card picture zooms from 1x to 1.3x around
                        // its centre over 3000 ms. A -8 degree rotation around pixel point (200,
                        // 200) starts at 1000 ms and lasts 2000 ms, so both animations end
                        // together at 3000 ms. setFillAfter holds the last frame, and any other
                        // touch action clears the animation.
                        ImageView myImage = (ImageView) ((CardView) v).findViewById(R.id.article_picture);
                        AnimationSet set = new AnimationSet(true);
                        Animation animation = new ScaleAnimation(1.00f, 1.3f, 1.00f, 1.3f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        animation.setDuration(3000);
                        RotateAnimation animation2 = new RotateAnimation(0, -8, 200, 200);
                        animation2.setStartOffset(1000);
                        animation2.setDuration(2000);

                        set.addAnimation(animation);
                        set.addAnimation(animation2);
                        set.setFillAfter(true);

                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            myImage.startAnimation(set);
                        } else {
                            myImage.clearAnimation();
                        }
                        // Returning false leaves the event unconsumed, so the click listener still
                        // gets the tap.
                        return false;
                    }
                }
        );

        mRecyclerView.setAdapter(mAdapter);

        mSwipeRefresh = (SwipeRefreshLayout) findViewById(R.id.articles_swipe_container);

        searchView = (SearchView) findViewById(R.id.search_bar);
        searchView.setActivated(true);
        searchView.setQueryHint(getString(R.string.common_search));
        // Un-iconified, so the text field is always shown open rather than as a search icon.
        searchView.setIconified(false);
        searchView.setFocusableInTouchMode(true);
        searchView.setIconifiedByDefault(false);


        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Only queries longer than two characters are sent: "egg" searches, "eg" does
                // nothing.
                if (query != null && query.length() > 2) {
                    HUDUtils.showHUD(NutritionCategoryActivity.this, getString(R.string.HUDMessageLoading), 50);

                    NutritionUtils.INSTANCE.syncRecipesForCategory(currentNutritionCollectionIdentifier, query, new BasicCallbackObject() {
                        @Override
                        public void completionHandler(Object param) {
                            // The HUD is dismissed before the null check, so it also closes when
                            // the call returns nothing.
                            HUDUtils.dismissHUD();

                            // A null result keeps the current list and shows no dialog.
                            if (param == null)
                                return;

                            mRecyclerView.smoothScrollToPosition(0);
                            APIResponse response = (APIResponse) param;
                            List<Recipe> recipes = (List<Recipe>) response.getData();
                            // Missing data is treated as an empty result, which leads to the "no
                            // recipes" dialog below.
                            if (recipes == null) recipes = new ArrayList<>();
                            // Only the shown list changes; categoryRecipes keeps the unfiltered
                            // list for when the search is cleared.
                            NutritionCategoryActivity.this.recipes = recipes;
                            mAdapter.updateNutritionData(recipes);
                            mAdapter.notifyDataSetChanged();

                            // The keyboard is hidden after 100 ms rather than immediately.
                            // getCurrentFocus() may be null by then, in which case nothing is hidden.
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                                    View focus = getCurrentFocus();
                                    if (focus != null) {
                                        imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
                                    }
                                }
                            }, 100);


                            // An empty search result shows an alert whose OK button only closes
                            // it.
                            if (recipes == null || recipes.size() == 0) { // no articles found
                                AlertDialog.Builder dialog = new AlertDialog.Builder(NutritionCategoryActivity.this)
                                        .setTitle(R.string.common_oops)
                                        .setMessage(R.string.nutrition_recipes_search_error)
                                        .setNegativeButton(R.string.common_ok, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                            }
                                        });
                                ResourcesResolver.sharedInstance().colorizeAndDisplayDialog(dialog);
                            }
                        }
                    });
                }

                // Returning false lets the SearchView also run its default submit handling.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Only fully empty text restores the category list. Deleting some characters keeps
                // the last search results until a new submit.
                if (newText.equals("")) {
                    // When the user clear the search string, the list is refreshed
                    mAdapter.updateNutritionData(categoryRecipes);
                    recipes = categoryRecipes;
                    mAdapter.notifyDataSetChanged();
                }
                return false;
            }
        });

        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Posted to the layout's queue so the spinner is started outside the refresh
                // gesture callback. refresh() stops it again in its completion handler.
                mSwipeRefresh.post(new Runnable() {
                    @Override
                   public void run() {
                        mSwipeRefresh.setRefreshing(true);
                        refresh();
                    }
                });
            }
        });

        mRecyclerView.addItemDecoration(new SimpleDividerItemDecoration(this));

        // The query is built after the intent is read, because it filters on
        // currentNutritionCollectionIdentifier.
        realm = Realm.getDefaultInstance();
        categories = realm.where(RecipeCategory.class).equalTo("identifier", currentNutritionCollectionIdentifier).findAll();

        // The list is filled by refresh's callback or by this listener once the category data
        // changes.
        categories.addChangeListener(changeListener);
        refresh();
    }
    //</editor-fold>

    //<editor-fold desc="Utils">
    private void refresh() {
        // Refresh keeps any active search keyword, and only updates categoryRecipes when no
        // keyword is set.
        final String keyword = searchView != null ? searchView.getQuery().toString() : "";
        // The keyword is captured at call time, so the callback's choice of whether to update
        // categoryRecipes follows the query as it was when the request started.
        NutritionUtils.INSTANCE.syncRecipesForCategory(currentNutritionCollectionIdentifier, keyword, new BasicCallbackObject() {
            @Override
            public void completionHandler(Object param) {
                // The spinner is stopped before any check, so it never stays on after a failed or
                // empty response.
                mSwipeRefresh.setRefreshing(false);
                // As in the search callback, a null param keeps the current list, and so does a
                // response without data.
                if (param == null || ((APIResponse) param).getData() == null)
                    return;
                APIResponse response = (APIResponse) param;
                recipes = (List<Recipe>) response.getData();
                // With no keyword the response is the full category, so it also becomes the list
                // restored when a search is cleared.
                if (keyword.isEmpty()) {
                    categoryRecipes = (List<Recipe>) response.getData();
                }
                mAdapter.updateNutritionData(recipes);
                mAdapter.notifyDataSetChanged();
            }
        });
    }
    //</editor-fold>

    //<editor-fold desc="Events Management">
    @Override
    public void onResume() {
        super.onResume();
        // Moving focus to the layout keeps the search field from taking focus, and opening the
        // keyboard, on each resume.
        findViewById(R.id.linearlayout).requestFocus();
    }

    @Override
    public void onDestroy() {
        // The listener is removed before the Realm instance is closed; both null checks cover an
        // onCreate that did not reach the Realm setup.
        if (categories != null) {
            categories.removeChangeListener(changeListener);
        }
        if (realm != null) {
            realm.close();
        }
        super.onDestroy();
    }
    //</editor-fold>

    //<editor-fold desc="Navigation">
    void goToRecipe(int position) {
        Intent intent = new Intent(this, RecipeDetailsActivity.class);
        // position must be valid in recipes; the click listener checks it before calling. The
        // identifier is widened to long for the extra.
        intent.putExtra("RecipeDetailsActivity.EXTRA_ID", (long) recipes.get(position).getIdentifier());
        startActivity(intent);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
    //</editor-fold>

    private class SimpleDividerItemDecoration extends RecyclerView.ItemDecoration {
        /**
         * Drawable from R.drawable.line_divider, loaded once and reused for every row.
         */
        private Drawable mDivider;

        public SimpleDividerItemDecoration(Context context) {
            mDivider = ContextCompat.getDrawable(context, R.drawable.line_divider);
        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();

            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

                int top = child.getBottom() + params.bottomMargin;
                int bottom = top + mDivider.getIntrinsicHeight();

                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(c);
            }
        }
    }

}
