/*
 * Shows the member's nutrition menus from today onward, either as a planning list or as a picker
 * for building a shopping list. The mode comes from an intent extra, defaults to PLANNING, and
 * decides the title, the options menu and whether the shopping-list button is shown. refreshList
 * queries Realm for those menus and hands them to the adapter. It runs at creation, after a
 * successful sync, and on each "RefreshPlanning" local broadcast. activateButton sets the flag
 * that decides whether the button opens ShoppingListActivity or shows an error.
 */
package com.torlano.fizzup.controller.activity.nutrition;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torlano.fizzup.R;
import com.torlano.fizzup.controller.activity.FizzupActivity;
import com.torlano.fizzup.controller.adapter.nutrition.NutritionMenuIdCollection;
import com.torlano.fizzup.controller.adapter.nutrition.NutritionPlanningAdapter;
import com.torlano.fizzup.controller.itemdecoration.MarginItemDecoration;
import com.torlano.fizzup.model.analytics.FizzupKissMetrics;
import com.torlano.fizzup.model.apiweb.callbackStructures.FailableCallback;
import com.torlano.fizzup.model.nutrition.MemberNutritionMenu;
import com.torlano.fizzup.utils.NutritionUtils;
import com.torlano.fizzup.utils.ResourcesResolver;
import com.torlano.utils.DateUtils;
import com.torlano.utils.SystemUtils;

import io.realm.Realm;
import io.realm.Sort;

import java.util.Date;
import java.util.List;

public class NutritionPlanningActivity extends FizzupActivity {
    private final String TAG = NutritionPlanningActivity.class.getSimpleName();

    /**
     * Alpha of the shopping-list button while it is inactive.
     */
    private final float DEFAULT_BUTTON_ALPHA = .3f;

    private Realm mRealm;
    private NutritionPlanningAdapter mAdapter;
    private List<MemberNutritionMenu> menus;
    private NutritionPlanningAdapter.Mode mMode;
    /**
     * Changed only through activateButton. In shopping mode it starts false, because
     * displayShoppingMode deactivates the button.
     */
    private boolean mButtonActivated;


    // Display mode.
    // PLANNING is the planning list
    // SHOPPING allows to check ingredients aka to create a shopping list
    public static final String DISPLAY_MODE_EXTRA = "NutritionPlanningActivity.DISPLAY_MODE_EXTRA";

    /**
     * Reloads the list whenever a local broadcast with the "RefreshPlanning" action arrives. It
     * stays registered from onCreate until onDestroy.
     */
    private BroadcastReceiver refreshPlanning = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshList();
        }
    };

    boolean firstStep = false;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_nutrition_planning);


        // Display mode extraction
        if (getIntent().hasExtra(DISPLAY_MODE_EXTRA)) {
            // The extra must hold a NutritionPlanningAdapter.Mode, as written by show().
            mMode = (NutritionPlanningAdapter.Mode)getIntent().getSerializableExtra(DISPLAY_MODE_EXTRA);
        } else {
            mMode = NutritionPlanningAdapter.Mode.PLANNING;
        }

        if (getSupportActionBar() != null) {
            if (mMode == NutritionPlanningAdapter.Mode.PLANNING) {
                getSupportActionBar().setTitle(R.string.tabbar_nutrition_label);
            } else {
                getSupportActionBar().setTitle(R.string.nutrition_shopping_list_creation_title);
                getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
            }

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().show();
        }

        // The action string must match the one used by senders of the refresh broadcast.
        LocalBroadcastManager.getInstance(this).registerReceiver(refreshPlanning,
                new IntentFilter("RefreshPlanning"));

        mRealm = Realm.getDefaultInstance();

        mAdapter = new NutritionPlanningAdapter(this, mMode);


        // Runs after setContentView, because it animates and shows views from that layout.
        if (mMode == NutritionPlanningAdapter.Mode.SHOPPING) displayShoppingMode();

        // >>> Recycler view (the home tab's list, planningRecycler, and its spinner, progress, share this layout)
        setVisibility(R.id.planningRecycler, View.GONE);
        setVisibility(R.id.progress, View.GONE);
        RecyclerView recyclerView = getView(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);

        // Spaces the planning items by side_margin_large along the vertical axis, with the margin
        // before the first item removed.
        MarginItemDecoration decoration = new MarginItemDecoration(this,
                getResources().getDimensionPixelSize(R.dimen.side_margin_large),
                0,
                LinearLayoutManager.VERTICAL);
        decoration.removeStartMargin(true);
        recyclerView.addItemDecoration(decoration);
        // <<< Recycler view


        if (mMode == NutritionPlanningAdapter.Mode.PLANNING || menus == null)
        {
            NutritionUtils.INSTANCE.syncMembersNutritionMenu(false, new FailableCallback() {
                @Override
                public void onSuccess(Object param) {
                    // The callback may arrive after onDestroy has closed the Realm, so the list is
                    // only reloaded while it is open.
                    if (!mRealm.isClosed()) refreshList();
                }

                @Override
                public void onFailure(com.torlano.utils.errorManagement.Error error) {
                    Log.e(TAG, "Sync Member Nutrition Menu failed:" + error);
                }
            });
        }

        // Shows whatever menus are already stored, without waiting for the sync.
        refreshList();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    private void refreshList() {
        // Only show from today
        menus = mRealm.where(MemberNutritionMenu.class)
                .greaterThanOrEqualTo("date", DateUtils.roundToDay(new Date()))
                .sort("date", Sort.ASCENDING)
                .findAll();

        // The query results are logged before being handed to the adapter.
        Log.d(TAG, "menus is null: " + (menus == null));

        if(menus != null) {
            Log.d(TAG, "menus size: " + menus.size());
            mAdapter.setContent(menus);
            mAdapter.notifyDataSetChanged();

            if(menus.size() == 0) {
                firstStep = false;
            }
        }
    }
    private void displayShoppingMode() {
        // Disable button
        activateButton(false);

        // Display button
        setVisibility(R.id.shopping_list_button_container, View.VISIBLE);
        setVisibility(R.id.shopping_list_button, View.VISIBLE);

        // Hide
        setVisibility(R.id.tabbar_release, View.GONE);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // In shopping mode nothing is inflated, but returning true still lets the (empty) menu be
        // displayed.
        if (mMode == NutritionPlanningAdapter.Mode.PLANNING) {
            // Inflate the menu; this adds items to the action bar if it is present.
            getMenuInflater().inflate(R.menu.nutrition_planning, menu);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // Opens the restriction screen and tells it that it was opened from the planning
            // screen.
            case R.id.nutrition_planning_menu_filters:
                Intent intent = new Intent(this, NutritionRestrictionActivity.class);
                intent.putExtra(NutritionRestrictionActivity.IS_FROM_PLANNING, true);
                startActivity(intent);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /**
     * Puts the mode under DISPLAY_MODE_EXTRA, which onCreate reads back.
     */
    public static void show(Context context, NutritionPlanningAdapter.Mode displayMode) {
        Bundle args = new Bundle();
        args.putSerializable(NutritionPlanningActivity.DISPLAY_MODE_EXTRA, displayMode);
        SystemUtils.INSTANCE.startActivity(context, NutritionPlanningActivity.class, args);
    }

    public void onGetShoppingListClicked(View view) {
        // Counts the selected items across every entry of the SparseArray, walking it by index
        // through keyAt. Example: two entries of size 3 and 2 record 5. The adapter's shopping
        // list is then passed to ShoppingListActivity.
        if (mButtonActivated) {
            SparseArray<NutritionMenuIdCollection> shoppingList = mAdapter.getShoppingList();
            int totalSize = 0;
            if(shoppingList != null) {
                for (int i = 0; i < shoppingList.size(); i++) {
                    totalSize += shoppingList.get(shoppingList.keyAt(i)).getSize();
                }
            }
            FizzupKissMetrics.recordShoppingListGeneratedEvent(totalSize);
            ShoppingListActivity.show(this, mAdapter.getShoppingList());
        } else {
            // Inform user that at least one dish should be selected
            AlertDialog errorDialog = new AlertDialog.Builder(this)
                    .setMessage(R.string.nutrition_planning_error_no_recipe_selected)
                    .setNeutralButton(R.string.common_ok, null)
                    .create();

            ResourcesResolver.sharedInstance().colorizeAndDisplayDialog(errorDialog);
        }
    }

    /**
     * The flag changes immediately, while the alpha change to 1 or 0.3 animates afterwards.
     */
    public void activateButton(boolean activate) {
        if (activate) {
            getView(R.id.shopping_list_button).animate().alpha(1).start();
        } else {
            getView(R.id.shopping_list_button).animate().alpha(DEFAULT_BUTTON_ALPHA).start();
        }

        mButtonActivated = activate;
    }

    @Override
    public void onBackPressed() {
        // Back closes the screen directly with finish().
        this.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate. The Realm is closed last, which is what the
        // sync callback's isClosed check relies on.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshPlanning);
        mRealm.close();
    }
}
