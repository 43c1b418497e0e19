/*
 * Holds what one achievement badge shows: a title, either an image URL or a numeric badge id, an
 * unlocked flag, current and target rhythm progress, and a click listener. The public constructors
 * chain into the private title, unlocked and listener constructor, and the rhythm variants add the
 * two progress values. There are only getters, so values are fixed once built. A field a
 * constructor does not set keeps its default.
 */
package com.torlano.fizzup.model.achievement;

import android.view.View;

public class AchievementElement {

    /**
     * Null when built with a badge id instead of a URL.
     */
    private String mBadgeUrl;
    private String mBadgeTitle;
    private boolean mUnlocked;
    /**
     * Current and target rhythm stay 0 when a constructor without rhythm values is used, for
     * example the url, title, unlocked and listener one.
     */
    private int mCurrentRhythm;
    private int mTargetRhythm;
    private View.OnClickListener mOnBadgeClicked;

    public int getmBadgeId() {
        return mBadgeId;
    }

    /**
     * Left at 0 by the URL-based constructors; only the two int-first constructors set it.
     */
    private int mBadgeId;

    private AchievementElement(final String badgeTitle) {
        this.mBadgeTitle = badgeTitle;
    }

    private AchievementElement(final String badgeUrl, final String badgeTitle) {
        this.mBadgeTitle = badgeTitle;
        this.mBadgeUrl = badgeUrl;
    }

    /**
     * Base of every public constructor: title, unlocked state and listener are always set here
     * before the URL or id is added.
     */
    private AchievementElement(final String badgeTitle, final boolean unlocked, View.OnClickListener onBadgeClicked) {
        this(badgeTitle);
        this.mUnlocked = unlocked;
        this.mOnBadgeClicked = onBadgeClicked;
    }

    public AchievementElement(final String badgeUrl, final String badgeTitle, final boolean unlocked, View.OnClickListener onBadgeClicked) {
        this(badgeTitle, unlocked, onBadgeClicked);
        this.mBadgeUrl = badgeUrl;
    }

    public AchievementElement(final int badgeId, final String badgeTitle, final boolean unlocked, View.OnClickListener onBadgeClicked) {
        this(badgeTitle, unlocked, onBadgeClicked);
        this.mBadgeId = badgeId;
    }

    /**
     * Adds progress on top of the base constructor; the public rhythm constructors pass through
     * here and then set the URL or id.
     */
    private AchievementElement(final String badgeTitle, final boolean unlocked, final int currentRhythm, final int targetRhythm,View.OnClickListener onBadgeClicked) {
        this(badgeTitle, unlocked, onBadgeClicked);
        this.mUnlocked = unlocked;
        this.mCurrentRhythm = currentRhythm;
        this.mTargetRhythm = targetRhythm;
    }

    public AchievementElement(final String badgeUrl, final String badgeTitle, final boolean unlocked, final int currentRhythm, final int targetRhythm,View.OnClickListener onBadgeClicked) {
        this(badgeTitle,unlocked, currentRhythm, targetRhythm, onBadgeClicked);
        this.mBadgeUrl = badgeUrl;
    }

    public AchievementElement(final int badgeId, final String badgeTitle, final boolean unlocked, final int currentRhythm, final int targetRhythm,View.OnClickListener onBadgeClicked) {
        this(badgeTitle,unlocked, currentRhythm, targetRhythm, onBadgeClicked);
        this.mBadgeId = badgeId;
    }

    public View.OnClickListener getOnBadgeClicked() {
        return mOnBadgeClicked;
    }

    public String getBadgeUrl() {
        return mBadgeUrl;
    }

    public String getBadgeTitle() {
        return mBadgeTitle;
    }

    public int getCurrentRhythm(){
        return mCurrentRhythm;
    }
    public int getTargetRhythm(){
        return mTargetRhythm;
    }

    public boolean isUnlocked() {
        return mUnlocked;
    }
}
