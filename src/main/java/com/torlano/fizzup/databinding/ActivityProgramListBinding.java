/*
 * Holds the views of activity_program_list, set once by the protected constructor, which the Impl
 * subclass calls with entries of its bindings array. rootView is a separate field from getRoot,
 * and the Impl fills it from array slot 0.
 */
package com.torlano.fizzup.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.tabs.TabLayout;
import com.torlano.fizzup.controller.ViewPagerCustomHomeTabActivity;

/**
 * Binding for the activity_program_list layout (WorkoutTabListActivity): its views with an id.
 */
public abstract class ActivityProgramListBinding extends ViewDataBinding {
    @NonNull public final Button ctaCheckout;
    @NonNull public final ProgressBar progressBar;
    @NonNull public final View rootView;
    @NonNull public final SearchView searchBar;
    @NonNull public final TabLayout tablayout;
    @NonNull public final ViewPagerCustomHomeTabActivity viewPager;

    /**
     * Parameter order must match the Impl's argument order. viewPager has the custom pager type,
     * so a view of another type in the layout fails the Impl's cast.
     */
    protected ActivityProgramListBinding(Object bindingComponent, View root, int localFieldCount, Button ctaCheckout,
            ProgressBar progressBar, View rootView, SearchView searchBar, TabLayout tablayout, ViewPagerCustomHomeTabActivity viewPager) {
        super(bindingComponent, root, localFieldCount);
        this.ctaCheckout = ctaCheckout;
        this.progressBar = progressBar;
        this.rootView = rootView;
        this.searchBar = searchBar;
        this.tablayout = tablayout;
        this.viewPager = viewPager;
    }
}
