/*
 * Lists the articles of one blog collection in a RecyclerView with pull-to-refresh. onCreate reads
 * the collection slug, identifier and name from the intent, looks up the stored collection, and
 * sets up the list, a press animation on each card and row dividers. loadData, run on every resume
 * and every refresh, reads the collection's articles in the background and, when a stored
 * collection exists, passes them through it so random collections come back shuffled. Tapping a
 * row opens BlogActivity for the article at that position in the current list.
 */
package com.torlano.fizzup.controller.activity.blog;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.torlano.fizzup.R;
import com.torlano.fizzup.controller.activity.FizzupActivity;
import com.torlano.fizzup.controller.adapter.BlogNutritionRecyclerAdapter;
import com.torlano.fizzup.model.apiweb.errorManagement.FizzupErrorManager;
import com.torlano.fizzup.model.core.Blog.BlogCollection;
import com.torlano.fizzup.model.database.FizzupDatabase;
import com.torlano.fizzup.utils.BlogData;
import com.torlano.utils.coroutines.CoroutinesAsyncTask;
import com.torlano.utils.errorManagement.Error;

import java.util.ArrayList;
import java.util.List;

public class BlogCategoryActivity extends FizzupActivity {
    private RecyclerView mRecyclerView;
    private BlogNutritionRecyclerAdapter mAdapter;
    /**
     * Replaced as a whole on each successful load; row tags index into it when an article is
     * opened.
     */
    List<BlogData> blogData = new ArrayList<BlogData>();
    private SwipeRefreshLayout mSwipeRefresh;
    String currentCollectionSlug;
    /**
     * Defaults to 0 when the intent has no identifier.
     */
    int currentBlogCollectionIdentifier;
    BlogCollection currentBlogCollection;
    String currentCollectionName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blog_category);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (getIntent() != null) {
            currentCollectionSlug = getIntent().getStringExtra(BlogActivity.collectionSlugKey);
            currentBlogCollectionIdentifier = getIntent().getIntExtra(BlogActivity.collectionIdentifierKey, 0);
            currentCollectionName = getIntent().getStringExtra(BlogActivity.collectionNameKey);
            // currentBlogCollection stays null without a database or a stored collection, and
            // loadData then shows the loaded list as it is.
            if (FizzupDatabase.getInstance().getSQLiteDatabase() != null)
                currentBlogCollection = BlogCollection.get(FizzupDatabase.getInstance().getSQLiteDatabase(), currentBlogCollectionIdentifier);

        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(currentCollectionName);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
            getSupportActionBar().show();
        }
        mRecyclerView =  findViewById(R.id.articles_recycler_view);
        // use a linear layout manager
        mRecyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager;
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Hidden until the first load finishes, then shown even if that load failed.
        mRecyclerView.setVisibility(View.INVISIBLE);
        // Row clicks read the view tag as a position into blogData. Returning false from the touch
        // listener leaves the event unconsumed, so the click still fires.
        mAdapter = new BlogNutritionRecyclerAdapter(this,view -> goToDetailArticle((Integer) view.getTag()), (view, event) -> {

            ImageView picture = (ImageView) ((CardView)view).findViewById(R.id.article_picture);

            AnimationSet as = new AnimationSet(true);
            // On press the picture grows to 130% around its center over three seconds and, after
            // one second, turns 8 degrees counter-clockwise around the point (200, 200) over two
            // seconds, keeping the final state; any other touch action clears it.
            ScaleAnimation sa = new ScaleAnimation(1, 1.3f, 1, 1.3f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            sa.setDuration(3000);
            RotateAnimation ra = new RotateAnimation(0, (float) -8, 200, 200);
            ra.setStartOffset(1000);
            ra.setDuration(2000);
            as.addAnimation(sa);
            as.addAnimation(ra);
            as.setFillAfter(true);

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                picture.startAnimation(as);
            } else {
                picture.clearAnimation();
            }

            return false;
        });

        // The adapter starts with the empty list; the first onResume fills it.
        mAdapter.updateBlogData(blogData);

        mRecyclerView.setAdapter(mAdapter);

        // Swipe Refresh
        mSwipeRefresh = findViewById(R.id.swipe_refresh);
        // The refresh is posted to the layout, which turns the spinner on before loading.
        mSwipeRefresh.setOnRefreshListener(() -> mSwipeRefresh.post(() -> {
            mSwipeRefresh.setRefreshing(true);
            loadData();
        }));

        mRecyclerView.addItemDecoration(new SimpleDividerItemDecoration(this));
    }

    /**
     * Draws the divider drawable below each visible child across the padded width, from the
     * child's bottom plus its bottom margin down by the drawable's intrinsic height.
     */
    private class SimpleDividerItemDecoration extends RecyclerView.ItemDecoration {
        private Drawable mDivider;

        public SimpleDividerItemDecoration(Context context) {
            // The drawable is resolved once and reused for every row.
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

                // For a child whose bottom is 300 with a bottom margin of 8 and a 2-pixel
                // drawable, the divider covers 308 to 310.
                int top = child.getBottom() + params.bottomMargin;
                int bottom = top + mDivider.getIntrinsicHeight();

                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(c);
            }
        }

    }

    /**
     * Loads on every resume, including the first one after onCreate, so the list is reread when
     * the user comes back from an article.
     */
    @Override
    public void onResume() {
        super.onResume();
        mSwipeRefresh.setRefreshing(true);
        loadData();
    }

    public void loadData() {
        new CoroutinesAsyncTask<Void, Void, List<BlogData>>() {
            @Override
            public List<BlogData> doInBackground(Void... params) {
                // An empty but non-null slug yields null, which shows a wrong-parameter error; a
                // null slug still loads.
                if (currentCollectionSlug != null &&currentCollectionSlug.isEmpty())
                    return null;
                // Articles are looked up by collection identifier, not by slug.
                List<BlogData> localBlogData = BlogData.getBlogFromCategory(currentBlogCollectionIdentifier);
                return localBlogData;
            }
            @Override
            public void onPostExecute(final List<BlogData> result) {
                if (result != null) {
                    blogData  = result;
                    if (currentBlogCollection != null) {
                        // Shuffle the blog data when the collection is random.
                        currentBlogCollection.setBlogData(blogData);
                        if ("random".equals(currentBlogCollection.getType())) {
                            currentBlogCollection.shuffle();
                        }
                        // The list shown is the one the collection holds after any shuffle.
                        blogData = currentBlogCollection.getBlogData();
                    }

                } else {
                    Error fizzupError = new Error(Error.Type.FizzupErrorWrongParameters);
                    FizzupErrorManager.handleFizzupError(BlogCategoryActivity.this, fizzupError);
                }
                // Runs on both paths: after an error the previous list stays in the adapter, the
                // list becomes visible and the spinner stops.
                mAdapter.updateBlogData(blogData);
                mAdapter.notifyDataSetChanged();
                mRecyclerView.setVisibility(View.VISIBLE);
                mSwipeRefresh.setRefreshing(false);
            }
        }.execute();
    }

    /**
     * Passes the collection name and slug on as the article screen's title and slug.
     */
    void goToDetailArticle(int position) {
        BlogActivity.show(this, currentCollectionName, currentCollectionSlug, blogData.get(position));
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
