/*
 * Lists recipe categories from the local Realm database, sorted ascending by "order", in a
 * vertical RecyclerView with pull-to-refresh. A sync through NutritionUtils starts when the view
 * is created, on each swipe, and on each local "NutritionUpdated" broadcast. The spinner stops
 * when the sync callback runs or when Realm reports a change to the live query, and each change
 * pushes the new result into the adapter. The receiver is registered in onAttach and unregistered
 * in onDestroy, which also closes the Realm.
 */
package com.torlano.fizzup.controller.fragment;

import android.app.Activity;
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
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.torlano.fizzup.R;
import com.torlano.fizzup.controller.adapter.BlogNutritionHomeAdapter;
import com.torlano.fizzup.controller.itemdecoration.MarginItemDecoration;
import com.torlano.fizzup.model.nutrition.RecipeCategory;
import com.torlano.fizzup.utils.NutritionUtils;
import com.torlano.fizzup.utils.ViewManager.ViewManager;
import com.torlano.fizzup.model.apiweb.callbackStructures.BasicCallbackObject;

import io.realm.OrderedCollectionChangeSet;
import io.realm.OrderedRealmCollectionChangeListener;
import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.List;

public class NutritionHomeFragment extends Fragment {

    Activity activity;

    private SwipeRefreshLayout mSwipeRefresh;

    private BlogNutritionHomeAdapter mAdapter;

    private Realm realm;

    /**
     * The live query is kept so its change listener can be detached when the view is created
     * again.
     */
    private RealmResults<RecipeCategory> categories;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        LocalBroadcastManager.getInstance(context).registerReceiver(
                refreshRecipes, new IntentFilter("NutritionUpdated"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View result = inflater.inflate(R.layout.fragment_blog_and_nutrition_home, container, false);

        ViewManager viewManager = new ViewManager(getContext(), (ViewGroup) result);

        RecyclerView recyclerview = (RecyclerView) viewManager.getView(R.id.fragment_home_recycler);
        mSwipeRefresh = (SwipeRefreshLayout) viewManager.getView(R.id.fragment_home_swipe);

        activity = getActivity();

        if (mSwipeRefresh != null) {
            mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Existing rows are removed first so the list empties while the sync runs;
                    // with no adapter or no rows there is nothing to remove.
                    if (mAdapter != null && mAdapter.getItemCount() > 0) {
                        clearList();
                    }
                    refreshRecipes();
                }
            });
        }

        if (recyclerview != null) {
            recyclerview.setHasFixedSize(true);

            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);

            mAdapter = new BlogNutritionHomeAdapter(activity, getResources().getBoolean(R.bool.isTablet), recyclerview);

            recyclerview.setLayoutManager(layoutManager);
            recyclerview.setAdapter(mAdapter);

            // Vertical spacing of side_margin_medium between rows, with the start margin switched
            // off.
            MarginItemDecoration marginItemDecoration = new MarginItemDecoration(activity, activity.getResources().getDimensionPixelSize(R.dimen.side_margin_medium), 0, OrientationHelper.VERTICAL);
            marginItemDecoration.removeStartMargin(true);
            recyclerview.addItemDecoration(marginItemDecoration);

            refreshRecipes();
        }

        // On a recreated view, the old listener is detached and its Realm closed before a new
        // instance is opened, so listeners don't pile up on stale results.
        if (categories != null) {
            categories.removeChangeListener(changeListener);
            realm.close();
        }
        realm = Realm.getDefaultInstance();
        RealmResults<RecipeCategory> data = realm.where(RecipeCategory.class).findAll().sort("order", Sort.ASCENDING);
        categories = data;

        data.addChangeListener(changeListener);

        // The first fill uses the query's current contents; the change listener delivers every
        // later update.
        updateList(data);

        return result;
    }
    private void refreshRecipes() {
        // The spinner is turned on here and off in the sync callback.
        mSwipeRefresh.setRefreshing(true);
        NutritionUtils.INSTANCE.syncRecipeCategoriesList(new BasicCallbackObject() {
            @Override
            public void completionHandler(Object object) {
                mSwipeRefresh.setRefreshing(false);
            }
        });
    }

    private void updateList(List<RecipeCategory> data) {
        if (mAdapter != null) {
            mAdapter.setNutritionContent(data);
            mAdapter.notifyDataSetChanged();
        }
    }

    private void clearList() {
        // The count is read before the content is set to null, so the removal notice matches the
        // rows that were shown.
        int itemCount = mAdapter.getItemCount();
        mAdapter.setNutritionContent(null);
        mAdapter.notifyItemRangeRemoved(0, itemCount);

    }

    /**
     * Fires for every change to the sorted query, including rows written by a sync. It stops the
     * spinner even if the sync callback has not run yet.
     */
    private final OrderedRealmCollectionChangeListener<RealmResults<RecipeCategory>> changeListener = new OrderedRealmCollectionChangeListener<RealmResults<RecipeCategory>>() {
        @Override
        public void onChange(RealmResults<RecipeCategory> result, OrderedCollectionChangeSet changeSet) {
            if (mSwipeRefresh != null) {
                mSwipeRefresh.setRefreshing(false);
            }

            updateList(result);
        }
    };

    /**
     * Any "NutritionUpdated" local broadcast starts a new sync.
     */
    private BroadcastReceiver refreshRecipes = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshRecipes();
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(refreshRecipes);
        realm.close();
    }
}
