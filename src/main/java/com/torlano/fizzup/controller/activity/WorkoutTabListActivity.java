/*
 * Shows a tabbed, searchable list whose title, tabs, search bar and checkout button all come from
 * a content manager class named in the launching intent and built by reflection. onCreate binds
 * the layout, opens a Realm and calls refreshData, which asks the manager for tab titles
 * asynchronously; the callback builds the tab bar and passes the manager's tab values to the pager
 * adapter. Selecting a tab, submitting a search or clearing the search box sends a query to the
 * fragment on the current page. A local broadcast reruns refreshData when the member becomes Pro,
 * and onDestroy unregisters it and closes the Realm.
 */
package com.torlano.fizzup.controller.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.torlano.fizzup.R;
import com.torlano.fizzup.controller.activity.genericvisuallist.GenericVisualListContentManager;
import com.torlano.fizzup.controller.adapter.program.WorkoutTabPagerAdapter;
import com.torlano.fizzup.controller.checkouts.CheckoutFizzupProActivity;
import com.torlano.fizzup.controller.fragment.WorkoutTabListFragment;
import com.torlano.fizzup.databinding.ActivityProgramListBinding;
import com.torlano.fizzup.model.apiweb.callbackStructures.GenericCallback;
import com.torlano.fizzup.model.core.user.Member;
import com.torlano.fizzup.utils.SystemUtils;
import com.torlano.fizzup.utils.ViewManager.ViewUtils;
import com.torlano.utils.AnimationUtils;
import com.google.android.material.tabs.TabLayout;

import io.realm.Realm;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

public class WorkoutTabListActivity extends FizzupActivity implements RealmActivity {

    /**
     * Fully qualified name of a GenericVisualListContentManager subclass, which must have a public
     * constructor taking an AppCompatActivity.
     */
    public static final String EXTRA_CONTENT_MANAGER = "WorkoutTabListActivity.EXTRA_CONTENT_MANAGER";
    /**
     * Defaults to true; when false the up arrow is not enabled and the back button does nothing.
     */
    public static final String EXTRA_CLOSABLE = "WorkoutTabListActivity.EXTRA_CLOSABLE";
    /**
     * Matched against the manager's tab values, not the displayed titles, to pick the tab selected
     * on open.
     */
    public static final String EXTRA_ACTIVE_TAB = "WorkoutTabListActivity.EXTRA_ACTIVE_TAB";
    private ActivityProgramListBinding binding;
    private WorkoutTabPagerAdapter mAdapter;
    private Realm realm;
    /**
     * Stays null when the extra is missing or reflection fails, in which case refreshData sets up
     * no tabs, title or search.
     */
    private GenericVisualListContentManager contentManager;
    private boolean mClosable;

    /**
     * Registered in onCreate and unregistered in onDestroy; rerunning refreshData builds a new
     * manager from the same intent and reloads the tabs.
     */
    private BroadcastReceiver becamePremium = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshData();
        }
    };

    TabLayout.OnTabSelectedListener tabListener = new TabLayout.OnTabSelectedListener() {

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // The custom view comes from createTabCustomView, and itemBackground holds the
            // gradient set in addTab, so fading its alpha to 1 over 300 ms shows the highlight.
            View view = tab.getCustomView().findViewById(R.id.itemBackground);
            TextView textView = tab.getCustomView().findViewById(R.id.item_text);
            AnimationUtils.changeTextColor(textView, getResources().getColor(R.color.white), 300);
            view.animate().setDuration(300).alpha(1);

            // Clears the query without submitting it, then moves focus off the search field and
            // hides the keyboard so the new page opens unfiltered.
            binding.searchBar.setQuery("", false);
            binding.rootView.requestFocus();
            SystemUtils.hideKeyboard(WorkoutTabListActivity.this);

            binding.viewPager.setCurrentItem(tab.getPosition(), true);
            // Runs after setCurrentItem, so the empty query resets the fragment of the newly
            // selected page.
            launchSearchQuery("");
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            View view = tab.getCustomView().findViewById(R.id.itemBackground);
            TextView textView = tab.getCustomView().findViewById(R.id.item_text);
            // Reverses onTabSelected: gray text and a fully transparent gradient.
            AnimationUtils.changeTextColor(textView, getResources().getColor(R.color.blogGray), 300);
            view.animate().setDuration(300).alpha(0);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_program_list);

        realm = Realm.getDefaultInstance();
        mAdapter = new WorkoutTabPagerAdapter(getSupportFragmentManager());
        // Runs before the adapter is attached; the adapter only gets content later, in the tab
        // callback.
        refreshData();

        // Disable swiping between pages, navigation goes through the tab bar
        binding.viewPager.disableSwiping(true);
        // Submitting runs a search, while typing only searches once the text becomes empty, so
        // clearing the box restores the full list.
        binding.searchBar.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                launchSearchQuery(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if (newText.length() == 0)
                    launchSearchQuery(newText);
                return false;
            }
        });

        binding.viewPager.setAdapter(mAdapter);

        binding.tablayout.addOnTabSelectedListener(tabListener);

        // Reload the UI when the user becomes Fizzup Pro
        LocalBroadcastManager.getInstance(this).registerReceiver(becamePremium, new IntentFilter("BecameFizzupProNotificationName"));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Focuses the root view on each resume so the search field does not hold focus.
        binding.rootView.requestFocus();
    }

    /**
     * Refresh UI data
     *
     */
    private void refreshData() {
        // The extras are read again on every call, so a broadcast-triggered refresh builds a fresh
        // manager from the same intent.
        mClosable = getIntent().getBooleanExtra(EXTRA_CLOSABLE, true);
        if (getIntent().hasExtra(EXTRA_CONTENT_MANAGER)) {
            instantiateContentManager(getIntent().getStringExtra(EXTRA_CONTENT_MANAGER));
        }
        if (contentManager != null) {
            // Load tabs:
            binding.progressBar.setVisibility(View.VISIBLE);
            // The progress bar stays visible until the manager calls back with its tab titles.
            contentManager.generateTabs(new GenericCallback<List<String>>() {
                @Override
                public void completionHandler(List<String> tabs) {
                    binding.progressBar.setVisibility(View.GONE);
                    setUpToolBar(tabs);
                }
            });
            ActionBar supportActionBar = getSupportActionBar();
            if (supportActionBar != null) {
                supportActionBar.setTitle(contentManager.getTitle());
                if (mClosable) {
                    supportActionBar.setDisplayHomeAsUpEnabled(true);
                    supportActionBar.setDisplayShowHomeEnabled(true);
                }
            }
            if (contentManager.isSearchEnabled()) {
                binding.searchBar.setVisibility(View.VISIBLE);
                binding.searchBar.setActivated(true);
                binding.searchBar.setQueryHint(getString(R.string.common_search));
                binding.searchBar.setIconified(false);
                binding.searchBar.setIconifiedByDefault(false);
            }
            // The checkout button appears only for members who are not Pro and only when the
            // manager supplies non-empty text; tapping it opens checkout with the manager's
            // source.
            if (!Member.isLoggedInMemberPro() && !TextUtils.isEmpty(contentManager.getCtaContent())) {
                binding.ctaCheckout.setVisibility(View.VISIBLE);
                binding.ctaCheckout.setText(contentManager.getCtaContent());
                binding.ctaCheckout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CheckoutFizzupProActivity.show(WorkoutTabListActivity.this, contentManager.getFIZKMSource(), null);
                    }
                });
            }
        }
    }

    /**
     * Instantiate the content manager from its class name
     *
     * @param className
     */
    private void instantiateContentManager(String className) {
        // The class name must resolve, expose a constructor taking AppCompatActivity, and produce
        // an instance castable to GenericVisualListContentManager.
        if (!TextUtils.isEmpty(className)) {
            Class<?> myClass = null;
            try {
                myClass = Class.forName(className);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            Constructor<?> constructor = null;
            try {
                constructor = myClass.getConstructor(AppCompatActivity.class);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
            Object instanceOfMyClass = null;
            try {
                instanceOfMyClass = constructor.newInstance(this);
                contentManager = (GenericVisualListContentManager) instanceOfMyClass;
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

    private void setUpToolBar(List<String> tabs) {
        // The tab bar is shown only for a non-empty title list, but the pager below still receives
        // the tab values either way.
        if (tabs != null && tabs.size() > 0) {
            getSupportActionBar().setElevation(0f);

            binding.tablayout.setVisibility(View.VISIBLE);
            binding.tablayout.removeAllTabs();

            // Create a tab for each data set
            if (tabs != null) {
                for (String tab : tabs) {
                    // Every tab gets tag 0, so tabs are told apart by position.
                    addTab(tab, 0);
                }
                // only expand when there are few tabs
                if (tabs.size() < 4) {
                    binding.tablayout.setTabGravity(TabLayout.GRAVITY_FILL);
                    binding.tablayout.setTabMode(TabLayout.MODE_FIXED);
                } else {
                    binding.tablayout.setTabGravity(TabLayout.GRAVITY_CENTER);
                    binding.tablayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                }
            }
        }
        final List<String> values = contentManager.getTabValues();
        mAdapter.setContent(values);
        mAdapter.notifyDataSetChanged();
        // Setting the limit to the page count keeps every page's fragment in memory once it has
        // been created.
        binding.viewPager.setOffscreenPageLimit(mAdapter.getCount());

        // Preselection needs more than one value and an index below the tab count; with values [a,
        // b, c] and extra "c", index 2 is below 3 tabs, so tab 2 is selected.
        if (values != null && values.size() > 1 && getIntent().hasExtra(EXTRA_ACTIVE_TAB)) {
            if (values.indexOf(getIntent().getStringExtra(EXTRA_ACTIVE_TAB)) >
                    -1 && binding.tablayout.getTabCount() >
                                  values.indexOf(getIntent().getStringExtra(EXTRA_ACTIVE_TAB))) {
                // Selection is posted 500 ms later on the main thread; it fires tabListener, which
                // switches the page and resets the search.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        binding.tablayout.getTabAt(values.indexOf(getIntent().getStringExtra(EXTRA_ACTIVE_TAB))).select();
                    }
                }, 500);
            }
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /**
     * Add tab to tablayout
     * @param title
     * @param id
     */
    private void addTab(String title, long id) {
        // Called once per title, so getTabCount below is the index this tab will take.
        TabLayout.Tab tab = binding.tablayout.newTab().setTag(id);
        View view = createTabCustomView(title);
        tab.setCustomView(view);

        // A left-to-right two-color gradient with corners rounded by ViewUtils.getSizeInDp(this,
        // 15) becomes the highlight behind the tab label.
        int[] gradientValues = {Color.parseColor("#0957FF"), Color.parseColor("#3DB9FE")};

        GradientDrawable backgroundGradient = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, gradientValues);
        backgroundGradient.setCornerRadius(ViewUtils.getSizeInDp(this, 15));


        View selectedTabView = tab.getCustomView().findViewById(R.id.itemBackground);
        TextView selectedTextView = tab.getCustomView().findViewById(R.id.item_text);

        selectedTabView.setBackground(backgroundGradient);

        // highlight first entry
        if (binding.tablayout.getTabCount() == 0) {
            // Only the first tab added is drawn as selected, with its gradient at full alpha and
            // white text; later tabs get gray text and keep the layout's default background alpha.
            selectedTabView.setAlpha(1);
            selectedTextView.setTextColor(ContextCompat.getColor(this, R.color.white));

        } else {
            selectedTextView.setTextColor(ContextCompat.getColor(this, R.color.blogGray));
        }

        binding.tablayout.addTab(tab);
    }

    /**
     * Inflated without a parent and given white text, which addTab then keeps for the first tab
     * and replaces with gray for the rest.
     */
    public View createTabCustomView(String title) {
        View rootView = getLayoutInflater().inflate(R.layout.menu_item, null);
        TextView tv = rootView.findViewById(R.id.item_text);
        tv.setText(title);
        tv.setTextColor(ContextCompat.getColor(this, R.color.white));
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in onCreate, then closes the Realm opened there.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(becamePremium);
        if (realm != null) {
            realm.close();
        }
    }

    @Override
    public Realm getRealmInstance() {
        // Returns the Realm opened in onCreate, valid until onDestroy closes it.
        return realm;
    }

    /**
     * Find the current fragment and run the search in it
     * @param query
     */
    private void launchSearchQuery(String query) {
        // Find the right fragment
        WorkoutTabListFragment fragmentWithTheTable = (WorkoutTabListFragment) getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + binding.viewPager.getCurrentItem());
        // The tag follows the "android:switcher:<pager id>:<position>" naming a pager adapter
        // gives its fragments; it is null if the current page's fragment has not been created yet,
        // and the search is then skipped.
        if(fragmentWithTheTable != null) {
            fragmentWithTheTable.searchPrograms(query);
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so on a non-closable screen the back button does nothing at all.
        if (mClosable) {
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Finishes this screen only when the activity started with request code 20 returns
        // RESULT_OK.
        if (resultCode == RESULT_OK && requestCode == 20) {
            finish();
        }
    }
}
