/*
 * Shows a shopping list built from menu ids passed in the launching intent, and lets the user
 * share its unchecked items as plain text. onCreate reads the ids and sets up the recycler with
 * its adapter and spacing. It then asks NutritionUtils for the list, and the callback fills the
 * adapter and cross-fades from the progress bar to the list. Choosing the share item turns the
 * adapter's current content into grouped text with createSharableList, and createIntent wraps that
 * text in a chooser of text/plain targets. show is the entry point that packs the ids under the
 * extra key that onCreate reads.
 */
package com.torlano.fizzup.controller.activity.nutrition;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torlano.fizzup.R;
import com.torlano.fizzup.controller.activity.FizzupActivity;
import com.torlano.fizzup.controller.adapter.nutrition.NutritionMenuIdCollection;
import com.torlano.fizzup.controller.adapter.nutrition.ShoppingListAdapter;
import com.torlano.fizzup.controller.adapter.nutrition.ShoppingListElement;
import com.torlano.fizzup.controller.itemdecoration.MarginItemDecoration;
import com.torlano.fizzup.model.apiweb.callbackStructures.FailableCallback;
import com.torlano.fizzup.model.apiweb.errorManagement.FizzupErrorManager;
import com.torlano.fizzup.utils.NutritionUtils;
import com.torlano.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;

public class ShoppingListActivity extends FizzupActivity {

    /**
     * Key under which show stores the menu id collection and onCreate reads it back, so both sides
     * must use this same constant.
     */
    private static final String MENU_IDS_EXTRA = "ShoppingListActivity.MENU_IDS_EXTRA";
    private RecyclerView mRecycler;
    private ShoppingListAdapter mAdapter;
    private ProgressBar mProgressBar;
    private Intent mShareIntent;
    private ImageButton mShareImageButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_list);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.nutrition_shopping_list_creation_title);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
            getSupportActionBar().show();
        }
        // Stays null when the intent lacks the extra, and is then passed to getShoppingList as
        // null.
        SparseArray<NutritionMenuIdCollection> menuIdCollection = null;

        if (getIntent().hasExtra(MENU_IDS_EXTRA)) {
            Bundle extras = getIntent().getExtras();
            menuIdCollection = extras.getSparseParcelableArray(MENU_IDS_EXTRA);
        }

        mRecycler = (RecyclerView) getView(R.id.activity_shopping_list_recycler);

        mAdapter = new ShoppingListAdapter(this);
        mRecycler.setAdapter(mAdapter);
        mRecycler.setLayoutManager(new LinearLayoutManager(this));

        RecyclerView.ItemDecoration spaceItemDecoration = new MarginItemDecoration(this,
                getResources().getDimensionPixelSize(R.dimen.side_margin_tiny), 0, LinearLayoutManager.VERTICAL);
        mRecycler.addItemDecoration(spaceItemDecoration);

        mProgressBar = (ProgressBar) getView(R.id.activity_shopping_list_progress);

        // The callback runs after onCreate returns and uses mAdapter, mProgressBar and mRecycler,
        // so all three are assigned before the request starts.
        NutritionUtils.INSTANCE.getShoppingList(menuIdCollection, new FailableCallback() {
            @Override
            public void onSuccess(Object content) {
                // A null result leaves the progress bar showing and the list hidden; a failure hides
                // the progress bar and shows the error.
                if (content != null) {
                    // The content is cast unchecked to a list of ShoppingListElement, and the
                    // adapter later hands the same list to createSharableList.
                    mAdapter.setContent((List<ShoppingListElement>) content);
                    mAdapter.notifyDataSetChanged();
                    // The progress bar fades out over 500 ms and leaves the layout only when the
                    // fade ends, while the list fades in from alpha 0 over the same 500 ms.
                    mProgressBar.animate().alpha(0).setDuration(500).withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            mProgressBar.setVisibility(View.GONE);
                        }
                    });
                    mRecycler.setVisibility(View.VISIBLE);
                    mRecycler.setAlpha(0);
                    mRecycler.animate().alpha(1).setDuration(500);
                }
            }

            @Override
            public void onFailure(com.torlano.utils.errorManagement.Error error) {
                mProgressBar.setVisibility(View.GONE);
                FizzupErrorManager.handleFizzupError(ShoppingListActivity.this, error);
            }
        });
    }

    /**
     * Groups the flat list by category: each TITLE element opens a group, and each unchecked item
     * after it becomes a tab-indented line. A group's lines collect in innerBuilder and are
     * written under the previous title only when the next title arrives or the list ends, so a
     * title whose items are all checked adds nothing. Example: Fruit, apple with quantity 2, pear
     * checked, Dairy, milk gives FRUIT, then apple with the colon string, a space and 2, then the
     * dashed line, DAIRY and milk.
     */
    private String createSharableList(List<ShoppingListElement> aElements) {
        StringBuilder builder = new StringBuilder();
        int totalSize = aElements.size();
        StringBuilder innerBuilder = new StringBuilder();
        ShoppingListElement title = null;
        int innerBuilderSize;
        for (int i = 0; i < totalSize; i++) {
            ShoppingListElement element = aElements.get(i);
            if (element.getType() == ShoppingListElement.Type.TITLE) {
                // A pending group is flushed only if it holds at least one line; at this point
                // title still refers to the heading those lines belong to.
                innerBuilderSize = innerBuilder.length();
                if (innerBuilderSize > 0) {
                    appendCategoryToList(builder, innerBuilder, title.getTitle());
                    innerBuilder = new StringBuilder();
                }
                title = element;
            } else if (!element.isChecked()) {
                innerBuilder.append("\t- ");
                innerBuilder.append(element.getName());
                // The quantity is appended only when it is non-null and non-empty, so an item
                // without one ends right after its name.
                if (element.getQuantity() != null && element.getQuantity().length() > 0) {
                    innerBuilder.append(getString(R.string.common_colon));
                    innerBuilder.append(" ");
                    innerBuilder.append(element.getQuantity());
                }
                innerBuilder.append('\n');
            }
        }
        // Flushes the last group, since no later title is left to trigger it.
        innerBuilderSize = innerBuilder.length();
        if (innerBuilderSize > 0) {
            appendCategoryToList(builder, innerBuilder, title.getTitle());
        }

        return builder.toString();
    }

    /**
     * Puts a dashed separator before every category except the first, then the upper-cased title
     * on its own line ahead of that category's items.
     */
    private void appendCategoryToList(StringBuilder globalBuilder, StringBuilder innerBuilder, String title) {
        if (globalBuilder.length() > 0) {
            globalBuilder.append("-----------------\n");
        }
        innerBuilder.insert(0, title.toUpperCase() + "\n");
        globalBuilder.append(innerBuilder);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /**
     * Entry point for other screens: stores the collection in a Bundle under MENU_IDS_EXTRA and
     * starts this activity with it through SystemUtils.
     */
    public static void show(Context context, SparseArray<NutritionMenuIdCollection> aMenuIdCollection) {
        Bundle args = new Bundle();
        args.putSparseParcelableArray(MENU_IDS_EXTRA, aMenuIdCollection);
        SystemUtils.INSTANCE.startActivity(context, ShoppingListActivity.class, args);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.shopping_list, menu);

        final MenuItem item = menu.findItem(R.id.share);

        mShareImageButton = (ImageButton) MenuItemCompat.getActionView(item);

        return true;
    }

    /**
     * Finds every activity that accepts a text/plain ACTION_SEND and skips those whose package
     * starts with either of the two excluded prefixes. For each remaining target it builds an
     * explicit intent carrying the text and a LabeledIntent with that target's label and icon. The
     * two lists grow in step, so removing index 0 from both takes the same target out of each: it
     * becomes the chooser's main intent and is not listed again among the initial intents.
     */
    public Intent createIntent(String text) {
        Intent share = new Intent(Intent.ACTION_SEND);
        List<Intent> targetedShareIntents = new ArrayList<Intent>();
        List<LabeledIntent> targetedShareIntentsLabeled = new ArrayList<LabeledIntent>();

        share.setType("text/plain");
        List<ResolveInfo> resinfo = getPackageManager().queryIntentActivities(share, 0);

        for (int i = 0; i < resinfo.size(); i++) {
            // Extract the label, append it, and repackage it in a LabeledIntent
            ResolveInfo ri = resinfo.get(i);
            String packagename = ri.activityInfo.packageName;

            if (packagename.startsWith("com.facebook.katana"))
                continue;
            if (packagename.startsWith("com.twitter"))
                continue;

            Intent intent = new Intent();
            intent.setComponent(new ComponentName(packagename, ri.activityInfo.name));
            intent.setAction(Intent.ACTION_SEND);

            intent.setType("text/plain");
            // String.valueOf turns a null text into the string "null" rather than putting a null
            // extra.
            intent.putExtra(Intent.EXTRA_TEXT, String.valueOf(text));
            intent.setPackage(packagename);

            targetedShareIntents.add(intent);
            LabeledIntent li = new LabeledIntent(intent, packagename, ri.loadLabel(getPackageManager()), ri.icon);
            targetedShareIntentsLabeled.add(li);
        }

        // Create the chooser from the first intent
        Intent shareIntent = Intent.createChooser(targetedShareIntents.remove(0), getString(R.string.nutrition_planning_shopping_list_share_title).toUpperCase());

        targetedShareIntentsLabeled.remove(0);
        // Add the rest of the intents
        shareIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntentsLabeled.toArray(new LabeledIntent[targetedShareIntentsLabeled.size()]));


        return shareIntent;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.share) {
            // Sharing needs loaded content; before the list arrives, the item does nothing but is
            // still reported as handled.
            if (mAdapter != null && mAdapter.getContent() != null) {
                String shoppingList = createSharableList(mAdapter.getContent());
                mShareIntent = createIntent(shoppingList);
                if (mShareIntent != null) {
                    startActivity(mShareIntent);
                }
            }

            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
