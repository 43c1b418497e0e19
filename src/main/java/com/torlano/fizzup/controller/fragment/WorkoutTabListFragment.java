/*
 * Shows one tab of workouts in a grid: either the member's training focuses (tab value "focus") or
 * the unique workouts whose category slug equals the tab value, read from the host activity's
 * Realm. updateList asks updateTabContent for items, which are copied out of Realm into list
 * items, with an upsell item added for non-Pro phone users, and then handed to the adapter. Local
 * broadcasts, pull-to-refresh and the first view creation all go through updateList or
 * freshUpdate. A floating checkout button is shown in place of the inline upsell item whenever
 * that item is off screen.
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
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.ethanhua.skeleton.RecyclerViewSkeletonScreen;
import com.ethanhua.skeleton.Skeleton;
import com.torlano.fizzup.R;
import com.torlano.fizzup.controller.activity.RealmActivity;
import com.torlano.fizzup.controller.adapter.program.BaseWorkoutAdapter;
import com.torlano.fizzup.controller.adapter.program.BaseWorkoutListItem;
import com.torlano.fizzup.controller.checkouts.CheckoutFizzupProActivity;
import com.torlano.fizzup.controller.itemdecoration.GridItemDecoration;
import com.torlano.fizzup.model.analytics.FizzupKissMetrics;
import com.torlano.fizzup.model.apiweb.callbackStructures.BasicCallback;
import com.torlano.fizzup.model.apiweb.callbackStructures.FailableCallback;
import com.torlano.fizzup.model.applicationState.FizzupApplication;
import com.torlano.fizzup.model.core.user.Member;
import com.torlano.fizzup.model.workouts.MemberFocus;
import com.torlano.fizzup.model.workouts.UniqueWorkout;
import com.torlano.fizzup.utils.TrainingProgramUtils;
import com.torlano.fizzup.utils.Workout.WorkoutUtils;
import com.torlano.fizzup.utils.realm.RealmUtils;
import com.torlano.fizzup.model.apiweb.callbackStructures.BasicCallbackObject;

import io.realm.Realm;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WorkoutTabListFragment extends Fragment {

    public static final String ARG_TAB_VALUE = "WorkoutTabListFragment.ARG_TAB_VALUE";

    public static final String WORKOUT_TYPE = "type";

    private BaseWorkoutAdapter mAdapter;
    private GridLayoutManager mLayoutManager;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerViewSkeletonScreen skeletonScreen;
    /**
     * Set from the fragment arguments; a null value makes updateList do nothing.
     */
    private String tabValue = "";
    private boolean isTablet;
    /**
     * Number of grid columns from resources; addCTA uses it as the index at which the upsell item
     * is inserted, so it stays 0 if no context was available.
     */
    private int totalSpan = 0;
    private Button ctaCheckout;
    /**
     * Analytics source passed to the checkout screen; it changes to the premium list source when
     * arguments are present.
     */
    private FizzupKissMetrics.FIZKMSource tracking = FizzupKissMetrics.FIZKMSource.FIZKMSourceUnknown;
    /**
     * Set in onAttach, which runs before onCreate and onCreateView, so the adapter and queries get
     * a non-null instance.
     */
    private Realm realm;

    private BroadcastReceiver refreshList = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateList(false);
        }
    };

    /**
     * Unlike refreshList, this goes through freshUpdate, so unique workout tabs re-download their
     * list before rebuilding.
     */
    private BroadcastReceiver refreshListNoChache = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            freshUpdate();
        }
    };

    private BroadcastReceiver refreshUniqueList = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The "focus" tab ignores this broadcast because it does not list unique workouts.
            if (WorkoutTabListFragment.this.isUniqueWorkoutCatebory()) {
                updateList(false);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Each receiver registered here is unregistered in onDestroy; the pairing keeps this
        // fragment from being called after destruction.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(refreshList,
                new IntentFilter("BecameFizzupProNotificationName"));

        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(refreshUniqueList,
                new IntentFilter("UniqueWorkoutRefresh"));

        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(refreshListNoChache,
                new IntentFilter("EndOfWorkout"));

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_single_workouts, container, false);

        mRecyclerView = view.findViewById(R.id.recyclerView);

        ctaCheckout = view.findViewById(R.id.ctaCheckout);

        // Fixed size is only set for premium users.
        if (Member.hasAccessPremiumFeatures())
        {
            mRecyclerView.setHasFixedSize(true);
        }

        Bundle args = getArguments();
        if (args != null) {
            tabValue = args.getString(WorkoutTabListFragment.ARG_TAB_VALUE);
            ctaCheckout.setText(R.string.button_get_fizzup_premium_training);
            tracking = FizzupKissMetrics.FIZKMSource.FIZKMSourcePremiumWorkoutList;
        }

        mAdapter = new BaseWorkoutAdapter(getActivity(), realm, -1, true);
        if (getContext() != null) {
            totalSpan = getContext().getResources().getInteger(R.integer.workouts_column_number);
        }
        isTablet = FizzupApplication.getInstance().getResources().getBoolean(R.bool.isTablet);

        // Pro members get no click handler and the button keeps its layout visibility. On tablets
        // no inline upsell item is added, so the floating button is shown permanently; on phones
        // its visibility is driven by the attach listener in updateList.
        if (!Member.isLoggedInMemberPro()) {
            ctaCheckout.setOnClickListener(view1 -> {
                if (isAdded()) {
                    CheckoutFizzupProActivity.show(getActivity(), tracking, null);
                }
            });

            if (isTablet) {
                ctaCheckout.setVisibility(View.VISIBLE);
            }
        }

        mLayoutManager = new GridLayoutManager(getActivity(), getResources().getInteger(R.integer.workouts_column_number));

        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {


            @Override
            public int getSpanSize(int position) {
                // Type 0 is the CTA item, which spans the whole row
                if (mAdapter.getItemViewType(position) == 0) {
                    return totalSpan;
                } else {
                    return getSpanCount();
                }
            }
        });

        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.addItemDecoration(new GridItemDecoration(getResources().getInteger(R.integer.workouts_column_number), (int) getResources().getDimension(R.dimen.side_margin_small)));
        mRecyclerView.setAdapter(mAdapter);
        // Ten placeholder cells stand in for the adapter until the first non-empty result hides
        // them.
        skeletonScreen = Skeleton.bind(mRecyclerView)
                .adapter(mAdapter)
                .count(10)
                .load(R.layout.skeleton_rounded_square)
                .color(R.color.gray)
                .show();

        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(() -> freshUpdate());
        // The spinner is stopped by the first ArrayList result; unique workout tabs get that
        // result synchronously inside the updateList call below.
        swipeRefreshLayout.setRefreshing(true);

        updateList(false);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The fragment cannot work without a Realm, so attaching it to any other activity fails at
        // once.
        if (context instanceof RealmActivity)
            realm = ((RealmActivity) context).getRealmInstance();
        else throw new RuntimeException(context.toString() + " must implement RealmActivity");
    }

    private boolean isUniqueWorkoutCatebory() {
        // True for any non-null tab value other than "focus".
        return (tabValue != null && (! Arrays.asList("focus").contains(tabValue)));
    }

    /**
     * For unique workout tabs, fetches the complete unique workout list ("all") first and rebuilds
     * only when that finishes, whether or not it reported an error; the focus tab rebuilds
     * straight away.
     */
    private void freshUpdate() {
        if (isUniqueWorkoutCatebory() && isAdded()) {
            TrainingProgramUtils.updateUniqueWorkoutList("all", new BasicCallback() {
                @Override
                public void completionHandler(final com.torlano.utils.errorManagement.Error error) {
                    updateList(true);
                }
            });
        }
        else {
            updateList(true);
        }
    }


    /**
     * With refresh false the focus tab may first show cached items and then show them again after
     * the network call; refresh true skips the cached pass. Unique workout tabs always query Realm
     * either way.
     */
    public void updateList(boolean refresh) {
        if (tabValue == null) {
            return;
        }

        updateTabContent(tabValue, !refresh, new FailableCallback() {
            @Override
            public void onSuccess(Object object) {
                if (! (object instanceof ArrayList)) {
                    return;
                }
                ArrayList<BaseWorkoutListItem> items = (ArrayList<BaseWorkoutListItem>) object;
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }

                // An empty result leaves the skeleton visible and the adapter unchanged.
                if (items.size() > 0) {
                    if (skeletonScreen != null) {
                        skeletonScreen.hide();
                        // Nulled so later results do not try to hide the skeleton again.
                        skeletonScreen = null;

                    }
                    mAdapter.setContent(items);
                    int ctaIndex = findFirstCta(items);

                    // Earlier listeners are removed first so repeated updates do not stack
                    // listeners holding an outdated CTA index. While the inline upsell item is on
                    // screen the floating button slides out and is hidden; when the item scrolls
                    // away the button slides back in.
                    if (!isTablet && ctaIndex > -1) {
                        mRecyclerView.clearOnChildAttachStateChangeListeners();
                        mRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
                            @Override
                            public void onChildViewAttachedToWindow(@NonNull View view) {
                                if (ctaIndex == mRecyclerView.getChildAdapterPosition(view) && !Member.isLoggedInMemberPro()) {
                                    YoYo.with(Techniques.SlideOutDown)
                                            .duration(500)
                                            .onEnd(animator -> ctaCheckout.setVisibility(View.GONE))
                                            .playOn(ctaCheckout);
                                }
                            }

                            @Override
                            public void onChildViewDetachedFromWindow(@NonNull View view) {
                                if (ctaIndex == mRecyclerView.getChildAdapterPosition(view) && !Member.isLoggedInMemberPro()) {
                                    ctaCheckout.setVisibility(View.VISIBLE);
                                    YoYo.with(Techniques.SlideInUp)
                                            .duration(500)
                                            .playOn(ctaCheckout);
                                }
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(com.torlano.utils.errorManagement.Error error) {
            }
        });

    }

    /**
     * Returns the position of the first item of type 0 (the upsell item), or -1 when none was
     * added, e.g. for Pro members or tablets.
     */
    private int findFirstCta(ArrayList<BaseWorkoutListItem> items) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getType() == 0) {
                return i;
            }
        }
        return -1;
    }

    private void updateTabContent(String tabValue, boolean useCache, FailableCallback callback) {
        switch (tabValue) {
            case "focus":
                // The cached pass only calls back if Realm already holds focuses, so an empty
                // cache does not clear the list before the fetch completes.
                if (useCache) {
                    List<MemberFocus> refreshedItems = getFocus();
                    if (refreshedItems.size() > 0) {
                        callback.onSuccess(refreshFocusList(refreshedItems));
                    }
                }
                // Whether or not the cached pass ran, the focus list is re-read from Realm after
                // the fetch completes, so the callback may run twice.
                WorkoutUtils.getAvailableTrainingFocus(new BasicCallbackObject() {
                    @Override
                    public void completionHandler(Object object) {
                        callback.onSuccess(refreshFocusList(getFocus()));
                    }
                });
                break;
            default:
                List<UniqueWorkout> refreshedItems;
                // Premium users see workouts by "order" alone; others see free workouts first
                // (descending on the boolean puts true first), each group by "order".
                if (Member.hasAccessPremiumFeatures()) {
                    refreshedItems = realm.where(UniqueWorkout.class)
                            .sort("order", Sort.ASCENDING)
                            .equalTo("slugCategory", tabValue)
                            .findAll();
                } else {
                    refreshedItems = realm.where(UniqueWorkout.class)
                            .sort("isFree", Sort.DESCENDING,"order", Sort.ASCENDING)
                            .equalTo("slugCategory", tabValue)
                            .findAll();
                }

                // Realm queries are synchronous, so the callback runs before this method returns.
                callback.onSuccess(refreshListRealm(refreshedItems));
                break;
        }
    }

    /**
     * Non-premium users get free focuses first; premium users get the unsorted full set.
     */
    private List<MemberFocus> getFocus() {
        if (Member.hasAccessPremiumFeatures()) {
            return RealmUtils.findAll(MemberFocus.class);
        } else {
            return realm.where(MemberFocus.class)
                    .sort("is_free", Sort.DESCENDING)
                    .findAll();
        }
    }

    public void searchPrograms(String searchTerm) {
    }

    private ArrayList<BaseWorkoutListItem> refreshFocusList(List<MemberFocus> items) {
        ArrayList<BaseWorkoutListItem> baseWorkoutListItems = new ArrayList<>();

        // Building can happen in a network callback after the Realm may have been closed; in that
        // case an empty list is returned and updateList keeps the current content.
        if (items != null && items.size() > 0 && ! realm.isClosed()) {
            for (MemberFocus item : items) {
                // copyFromRealm gives unmanaged copies, so the adapter holds plain objects rather
                // than live Realm results. Type 1 marks a regular workout cell.
                baseWorkoutListItems.add(new BaseWorkoutListItem(1, realm.copyFromRealm(item)));
            }
            if (! Member.isLoggedInMemberPro() && !isTablet) {
                addCTA(baseWorkoutListItems);
            }
        }
        return baseWorkoutListItems;
    }

    private ArrayList<BaseWorkoutListItem> refreshListRealm(List<UniqueWorkout> items) {
        ArrayList<BaseWorkoutListItem> baseWorkoutListItems = new ArrayList<>();

        if (items != null && items.size() > 0) {
            for (UniqueWorkout item : items) {
                // Same detaching copy as for focuses.
                item = realm.copyFromRealm(item);
                baseWorkoutListItems.add(new BaseWorkoutListItem(1, item));
            }
            if (! Member.isLoggedInMemberPro() && !isTablet) {
                addCTA(baseWorkoutListItems);
            }
        }
        return baseWorkoutListItems;
    }

    // Inserts the CTA item after the first row, or at the end of a shorter list
    private void addCTA(ArrayList<BaseWorkoutListItem> items) {
        if (Member.hasAccessPremiumFeatures())
        {
            return;
        }
        // Example with totalSpan 2: a list of five gets the upsell item at index 2, after the
        // first row; a list of two gets it appended at index 2.
        if (items.size() > totalSpan) {
            // Type 0 marks the full-width upsell item.
            items.add(totalSpan, new BaseWorkoutListItem(0));
        }
        else {
            items.add(new BaseWorkoutListItem(0));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(refreshList);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(refreshUniqueList);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(refreshListNoChache);


    }



    /**
     * Passing the tab value through arguments lets onCreateView read it again when the fragment is
     * recreated.
     */
    public static WorkoutTabListFragment newInstance(String tabValue) {
        WorkoutTabListFragment fragment = new WorkoutTabListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TAB_VALUE, tabValue);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Span used for every non-upsell item in the grid lookup.
     */
    public int getSpanCount() {
        return 1;
    }
}
