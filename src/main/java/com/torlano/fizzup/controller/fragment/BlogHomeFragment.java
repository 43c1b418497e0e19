/*
 * Shows blog articles in a RecyclerView. It first loads the locally stored list, then asks
 * BlogUtils to sync. It reads the local list again when a sync completes or when a "BlogUpdated"
 * local broadcast arrives. Pull-to-refresh only starts a sync, and that sync's completion does the
 * re-read. The receiver is registered in the constructor and unregistered in onDestroy, so a
 * broadcast can arrive before any view exists; mAdapter and mSwipeRefresh are null-checked for
 * that case.
 */
package com.torlano.fizzup.controller.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.torlano.fizzup.R;
import com.torlano.fizzup.controller.adapter.BlogNutritionHomeAdapter;
import com.torlano.fizzup.controller.itemdecoration.MarginItemDecoration;
import com.torlano.fizzup.model.core.Blog.BlogCollection;
import com.torlano.fizzup.utils.BlogUtils;
import com.torlano.fizzup.utils.ViewManager.ViewManager;
import com.torlano.fizzup.model.apiweb.callbackStructures.BasicCallbackObject;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.recyclerview.animators.SlideInUpAnimator;

public class BlogHomeFragment extends Fragment {

    /**
     * Null until onCreateView finds the RecyclerView; updateList does nothing while it is null.
     */
    private BlogNutritionHomeAdapter mAdapter;
    private SwipeRefreshLayout mSwipeRefresh;

    /**
     * Re-reads local articles on every "BlogUpdated" broadcast, whether or not the view exists
     * yet.
     */
    private BroadcastReceiver refreshArticles = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshArticles();
        }
    };

    public BlogHomeFragment() {
        // Registered during construction, before the fragment has a context, so the application
        // instance is used instead of getContext().
        LocalBroadcastManager.getInstance(com.torlano.fizzup.model.applicationState.FizzupApplication.getInstance()).registerReceiver(refreshArticles, new IntentFilter("BlogUpdated"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_blog_and_nutrition_home, container, false);
        final ViewManager manager = new ViewManager(getContext(), (ViewGroup) rootView);

        RecyclerView mRecyclerView = (RecyclerView) manager.getView(R.id.fragment_home_recycler);

        mSwipeRefresh = (SwipeRefreshLayout) manager.getView(R.id.fragment_home_swipe);

        if (mSwipeRefresh != null) {
            // Only triggers a sync. The list is reloaded from local storage when that sync's
            // completion handler runs.
            mSwipeRefresh.setOnRefreshListener(() -> {
                if (mSwipeRefresh != null) mSwipeRefresh.setRefreshing(true);
                syncBlog();
            });
        }

        // Without a RecyclerView there is no adapter and no initial load or sync.
        if (mRecyclerView != null) {
            mRecyclerView.setHasFixedSize(true);
            final LinearLayoutManager mLayoutManager;

            mLayoutManager = new LinearLayoutManager(getActivity());

            mAdapter = new BlogNutritionHomeAdapter(getActivity(), getResources().getBoolean(R.bool.isTablet), mRecyclerView);

            mRecyclerView.setLayoutManager(mLayoutManager);
            mRecyclerView.setAdapter(mAdapter);

            MarginItemDecoration decoration = new MarginItemDecoration(getActivity(), getActivity().getResources().getDimensionPixelSize(R.dimen.side_margin_medium), 0, 1);
            decoration.removeStartMargin(true);

            mRecyclerView.addItemDecoration(decoration);


            mRecyclerView.setItemAnimator(new SlideInUpAnimator());
            // Rows slide in over 600 ms and are removed over 400 ms.
            mRecyclerView.getItemAnimator().setAddDuration(600);
            mRecyclerView.getItemAnimator().setRemoveDuration(400);

            // The stored list is shown without waiting for a sync; syncBlog then reloads the
            // stored list once its sync completes.
            refreshArticles();
            syncBlog();
        }

        return rootView;
    }

    private void refreshArticles() {
        BlogUtils.getLocalBlogArticlesList(new BasicCallbackObject() {
            @Override
            public void completionHandler(Object object) {
                // A null or non-list result is ignored, leaving the current rows and spinner as
                // they are. Elements are assumed to be BlogCollection without checking.
                if (object != null && object instanceof List<?>) {
                    List<BlogCollection> articles = (List<BlogCollection>) object;

                    if (articles.isEmpty() && mSwipeRefresh != null) {
                        mSwipeRefresh.setRefreshing(true);
                    }
                    updateList(articles);
                }
            }
        });
    }

    private void updateList(List<BlogCollection> articlesList) {
        if (mAdapter != null) {
            // A non-empty adapter is first given an empty list and then the new one. With zero
            // items the clearing step is skipped.
            if (mAdapter.getItemCount() > 0) {
                clearList();
            }

            mAdapter.setBlogContent(articlesList);

            // The spinner stops whenever a list is applied, including an empty one.
            if (mSwipeRefresh != null) mSwipeRefresh.setRefreshing(false);
        }
    }

    private void clearList() {
        mAdapter.setBlogContent(new ArrayList<BlogCollection>());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // LocalBroadcastManager keeps a single instance tied to the application context, so this
        // reaches the same manager the constructor registered with.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(refreshArticles);
    }

    /**
     * The completion result is ignored, so a reload and spinner stop happen however the sync
     * ended.
     */
    public void syncBlog() {
        BlogUtils.syncBlogArticlesList(new BasicCallbackObject() {
            @Override
            public void completionHandler(Object o) {
                // A sync callback that arrives after the view is gone still calls refreshArticles,
                // which checks mSwipeRefresh for null before using it.
                refreshArticles();
                // Stops the spinner even if the reload found no list to apply.
                if (mSwipeRefresh != null) mSwipeRefresh.setRefreshing(false);
            }
        });
    }
}
