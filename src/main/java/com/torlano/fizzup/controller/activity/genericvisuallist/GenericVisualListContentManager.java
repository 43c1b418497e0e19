/*
 * Base class for the content behind the generic tabbed list screen. A subclass supplies the title,
 * the search and call-to-action flags, tab labels, the items of each tab delivered through a
 * callback, and cell styling for two adapter view-holder types. State shared with subclasses is
 * the host activity, a Realm instance released through closeRealmInstance, and the selected tab.
 * The defaults give one tab valued "all", a null label list from generateTabs, one column and a
 * span of one per item. The static show helper launches WorkoutTabListActivity with this manager's
 * class name among its parameters.
 */
package com.torlano.fizzup.controller.activity.genericvisuallist;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.torlano.fizzup.controller.activity.WorkoutTabListActivity;
import com.torlano.fizzup.controller.adapter.program.GenericVisualListItemsAdapter;
import com.torlano.fizzup.controller.adapter.program.WorkoutTabListItem;
import com.torlano.fizzup.controller.adapter.program.WorkoutTabListItemsAdapter;
import com.torlano.fizzup.model.analytics.FizzupKissMetrics;
import com.torlano.fizzup.model.apiweb.callbackStructures.GenericCallback;
import com.torlano.utils.SystemUtils;

import io.realm.Realm;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public abstract class GenericVisualListContentManager implements Serializable{

    /**
     * Column count returned by getSpanCount unless a subclass overrides it.
     */
    private static final int DEFAULT_SPAN_COUNT = 1;
    
    /**
     * View model for one cell, with no setters. Each constructor fills a different subset of
     * fields, and skipped fields keep Java defaults: null strings, colors of 0 and false flags.
     */
    public static class GenericVisualListItem {
        private String topText;
        private String centerText;
        private String bottomText;
        private int primaryColor;
        private int secondaryColor;
        private String backgroundUrl;
        private boolean locked;
        private View.OnClickListener listener;
        private boolean current;
        private String type;

        /**
         * Minimal cell: centerText, bottomText and backgroundUrl stay null, both colors are 0, and
         * locked and current are false.
         */
        public GenericVisualListItem(String type, String topText, View.OnClickListener listener) {
            this.type = type;
            this.topText = topText;
            this.listener = listener;
        }

        /**
         * Leaves type null and current false.
         */
        public GenericVisualListItem(String topText, String centerText, String bottomText, int primaryColor, int secondaryColor, String backgroundUrl, boolean locked, View.OnClickListener listener) {
            this.topText = topText;
            this.centerText = centerText;
            this.bottomText = bottomText;
            this.primaryColor = primaryColor;
            this.secondaryColor = secondaryColor;
            this.backgroundUrl = backgroundUrl;
            this.locked = locked;
            this.listener = listener;
        }

        /**
         * Adds current to the previous form, with type still null. current precedes locked and
         * both are boolean, so the compiler cannot catch the two being swapped.
         */
        public GenericVisualListItem(String topText, String centerText, String bottomText, int primaryColor, int secondaryColor, String backgroundUrl, boolean current, boolean locked, View.OnClickListener listener) {
            this.topText = topText;
            this.centerText = centerText;
            this.bottomText = bottomText;
            this.primaryColor = primaryColor;
            this.secondaryColor = secondaryColor;
            this.backgroundUrl = backgroundUrl;
            this.current = current;
            this.locked = locked;
            this.listener = listener;
        }

        /**
         * The only constructor that sets every field.
         */
        public GenericVisualListItem(String topText, String centerText, String bottomText, int primaryColor, int secondaryColor, String backgroundUrl, String type, boolean current, boolean locked, View.OnClickListener listener) {
            this.topText = topText;
            this.centerText = centerText;
            this.bottomText = bottomText;
            this.primaryColor = primaryColor;
            this.secondaryColor = secondaryColor;
            this.backgroundUrl = backgroundUrl;
            this.type = type;
            this.current = current;
            this.locked = locked;
            this.listener = listener;
        }

        public String getTopText() {
            return topText;
        }

        public String getCenterText() {
            return centerText;
        }

        public String getBottomText() {
            return bottomText;
        }

        public int getPrimaryColor() {
            return primaryColor;
        }

        public int getSecondaryColor() {
            return secondaryColor;
        }

        public String getBackgroundUrl() {
            return backgroundUrl;
        }

        public boolean isLocked() {
            return locked;
        }

        public View.OnClickListener getListener() {
            return listener;
        }

        public boolean isCurrent() {
            return current;
        }

        public String getType() {
            return type;
        }
    }
   
    /**
     * Stays null after the no-argument constructor unless a subclass assigns it.
     */
    protected AppCompatActivity mActivity;
    /**
     * Never opened in this class; a subclass assigns it, and closeRealmInstance releases it.
     */
    protected Realm realm;
    /**
     * Holds the value last passed to setCurrentTab, and is null until then.
     */
    protected String currentTab;

    public GenericVisualListContentManager(AppCompatActivity activity) {
        mActivity = activity;
    }

    public GenericVisualListContentManager() {}

    public abstract String getTitle();

    public abstract boolean isSearchEnabled();

    public abstract boolean displayCta();

    public abstract String getCtaContent();

    public abstract FizzupKissMetrics.FIZKMSource getFIZKMSource();

    /**
     * The default completes synchronously with null labels; a null callback is ignored.
     */
    public void generateTabs(GenericCallback<List<String>> tabsLabelsCallback) {
        if (tabsLabelsCallback != null) {
            tabsLabelsCallback.completionHandler(null);
        }

    }

    /**
     * A new list is built on each call, so callers may change it without affecting later calls.
     */
    public List<String> getTabValues() {
        ArrayList<String> arrayList = new ArrayList<>();
        // Default to a unique tab called "all"
        arrayList.add("all");
        return arrayList;
    }

    public abstract List<String> getTabLabels();

    /**
     * Results arrive through the callback rather than as a return value.
     */
    public abstract void generateTabContent(String tabValue, GenericCallback<ArrayList<WorkoutTabListItem>> callback, Activity activity);

    /**
     * The overload is chosen at compile time from the static ViewHolder type the caller passes.
     */
    public abstract void applyCellStyle(GenericVisualListItemsAdapter.ViewHolder cellHolder, GenericVisualListItem item);

    public abstract void applyCellStyle(WorkoutTabListItemsAdapter.ViewHolder cellHolder, WorkoutTabListItem item);

    public int getSpanCount() {
        return DEFAULT_SPAN_COUNT;
    }

    /**
     * Ignores the index: every position spans 1, so with the default span count of 1 each item
     * fills a whole row.
     */
    public int getItemSpan(int indexPosition) {
        return 1;
    }

    public void setCurrentTab(String tabValue) {
        currentTab = tabValue;
    }

    /**
     * A null params gets a fresh Bundle, but a supplied Bundle is changed in place and keeps the
     * added key afterwards.
     */
    protected static void show(Activity activity, String contentManagerClassName, Bundle params) {
        if (params == null) {
            params = new Bundle();
        }
        // This literal key must match the one WorkoutTabListActivity reads.
        params.putString("WorkoutTabListActivity.EXTRA_CONTENT_MANAGER", contentManagerClassName);

        SystemUtils.INSTANCE.startActivity(activity, WorkoutTabListActivity.class, params);
    }

    /**
     * Can be called repeatedly or before any Realm is assigned, since null and already closed
     * instances are skipped; the field is not cleared afterwards.
     */
    public void closeRealmInstance() {
        if (realm != null && !realm.isClosed()) {
            realm.close();
        }
    }
}
