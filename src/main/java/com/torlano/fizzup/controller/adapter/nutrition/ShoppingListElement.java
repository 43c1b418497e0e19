/*
 * Holds one shopping list row: either a title entry, which uses the title, or an item entry, which
 * uses name, quantity and a checked flag. It can travel through a Parcel, writing and reading its
 * fields in one fixed order, and name and quantity carry Gson's @Expose so a Gson instance limited
 * to exposed fields reads and writes only those two.
 */
package com.torlano.fizzup.controller.adapter.nutrition;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

public class ShoppingListElement implements Parcelable {
    public enum Type {
        TITLE,
        ITEM
    }

    /**
     * Enums are Serializable, so the type goes through writeSerializable and is cast back on
     * reading.
     */
    private Type mType;
    private String mTitle;
    @Expose private String name;
    @Expose private String quantity;

    /**
     * Not exposed to Gson, so it is kept across a Parcel, as byte 1 or 0, but not in Gson output
     * limited to exposed fields.
     */
    private boolean checked;

    protected ShoppingListElement(Parcel in) {
        // The read order must match writeToParcel exactly: type, title, name, quantity, checked.
        this.mType = (Type) in.readSerializable();

        this.mTitle = in.readString();
        this.name = in.readString();
        this.quantity = in.readString();
        // Any nonzero byte reads back as checked.
        this.checked = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(mType);

        dest.writeString(mTitle);
        dest.writeString(name);
        dest.writeString(quantity);
        dest.writeByte((byte) (checked ? 1 : 0));
    }

    public static final Parcelable.Creator<ShoppingListElement> CREATOR = new Parcelable.Creator<ShoppingListElement>() {

        public ShoppingListElement createFromParcel(Parcel in) {
            return new ShoppingListElement(in);
        }

        public ShoppingListElement[] newArray(int size) {
            return new ShoppingListElement[size];
        }
    };

    /**
     * Leaves every field null and checked false; Gson can use this constructor when creating
     * instances.
     */
    public ShoppingListElement() {

    }

    /**
     * Name and quantity stay null, so this form is meant for TITLE entries.
     */
    public ShoppingListElement(Type type, String title) {
        this.mType = type;
        this.mTitle = title;
    }

    /**
     * Stores the type, name and quantity.
     */
    public ShoppingListElement(Type type, String name, String quantity) {
        // The title stays null and checked starts false.
        this.mType = type;
        this.name = name;
        this.quantity = quantity;
    }

    public Type getType() {
        return mType;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getName() {
        return name;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setType(Type type) {
        this.mType = type;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Called by ShoppingListAdapter's checkbox listener with the position taken from the checkbox
     * tag.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
