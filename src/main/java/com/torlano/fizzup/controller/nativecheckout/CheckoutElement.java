/*
 * Holds the data for one row of a native checkout list: viewType picks the row kind, and each
 * constructor fills only the fields that kind needs. Every constructor chains to the viewType-only
 * one. Fields a constructor does not set therefore stay null, or 0 for imageDrawableId. Instances
 * expose getters only and are not changed after construction.
 */
package com.torlano.fizzup.controller.nativecheckout;

import android.text.Spanned;
import android.view.View;

public class CheckoutElement {
    private String title;
    private String description;
    private int imageDrawableId;
    /**
     * Row kind, set by every constructor.
     */
    private int viewType;
    private View.OnClickListener onClickListener;
    private String checkoutPeriod;
    private String checkoutPrice;
    private String checkoutTotalPrice;
    private String checkoutDiscount;
    /**
     * These three formatted text blocks are set only by the constructor taking three Spanned
     * values, and are null for any other row.
     */
    private Spanned whatIsFizzupPro1;
    private Spanned whatIsFizzupPro2;
    private Spanned whatIsFizzupPro3;

    public Spanned getWhatIsFizzupPro3() {
        return whatIsFizzupPro3;
    }

    public Spanned getWhatIsFizzupPro2() {
        return whatIsFizzupPro2;
    }

    public Spanned getWhatIsFizzupPro1() {
        return whatIsFizzupPro1;
    }

    public CheckoutElement(int viewType) {
        this.viewType = viewType;
    }

    public CheckoutElement(int viewType, String title) {
        this(viewType);
        this.title = title;
    }

    /**
     * Stores the title plus the three Spanned blocks, matching the numbers in their getters.
     */
    public CheckoutElement(int viewType, String title, Spanned whatIsFizzupPro1, Spanned whatIsFizzuPro2, Spanned whatIsFizzuPro3) {
        this(viewType);
        this.title = title;
        this.whatIsFizzupPro1 = whatIsFizzupPro1;
        this.whatIsFizzupPro2 = whatIsFizzuPro2;
        this.whatIsFizzupPro3 = whatIsFizzuPro3;
    }

    public CheckoutElement(int viewType, int imageDrawableId) {
        this(viewType);
        this.imageDrawableId = imageDrawableId;
    }

    public CheckoutElement(int viewType, String title, String description) {
        this(viewType, title);
        this.description = description;
    }

    /**
     * Plan-style row carrying period, price, total and discount strings plus a click listener; its
     * title stays null.
     */
    public CheckoutElement(int viewType, String checkoutPeriod, String checkoutPrice, String checkoutTotalPrice, String checkoutDiscount, View.OnClickListener onClickListener) {
        this(viewType);
        this.checkoutPeriod = checkoutPeriod;
        this.checkoutPrice = checkoutPrice;
        this.checkoutTotalPrice = checkoutTotalPrice;
        this.onClickListener = onClickListener;
        this.checkoutDiscount = checkoutDiscount;
    }

    /** A purchase button: its title, price, the struck-through former price ("" for none) and its click listener. */
    public CheckoutElement(int viewType, String title, String price, String strikethroughPrice, View.OnClickListener onClickListener) {
        this(viewType, title);
        this.checkoutPrice = price;
        // The struck-through price reuses the checkoutTotalPrice field, so getCheckoutTotalPrice
        // returns it for these rows.
        this.checkoutTotalPrice = strikethroughPrice;
        this.onClickListener = onClickListener;
    }

    public CheckoutElement(int viewType, String title, View.OnClickListener onClickListener) {
        this(viewType, title);
        this.onClickListener = onClickListener;
    }

    public CheckoutElement(int viewType, String title, String description, View.OnClickListener onClickListener) {
        this(viewType, title);
        this.onClickListener = onClickListener;
        this.description = description;
    }

    public CheckoutElement(int viewType, String title, String description, int imageDrawableId) {
        this(viewType, title, description);
        this.imageDrawableId = imageDrawableId;
    }

    public int getViewType() {
        return viewType;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public int getImageDrawableId() {
        return imageDrawableId;
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public String getCheckoutPeriod() {
        return checkoutPeriod;
    }

    public String getCheckoutPrice() {
        return checkoutPrice;
    }

    /**
     * Returns either the plan total or the struck-through former price, depending on which
     * constructor built the row.
     */
    public String getCheckoutTotalPrice() {
        return checkoutTotalPrice;
    }

    public String getCheckoutDiscount() {
        return checkoutDiscount;
    }
}
