/*
 * Keeps a list of integer menu ids that can be passed through a Parcel, for example inside a
 * Bundle or Intent. writeToParcel writes the list as a whole, and CREATOR rebuilds the collection
 * through the Parcel constructor, which reads the values back into a fresh list.
 */
package com.torlano.fizzup.controller.adapter.nutrition;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class NutritionMenuIdCollection implements Parcelable {
    private ArrayList<Integer> mIds;

    public NutritionMenuIdCollection() {
        mIds = new ArrayList<>();
    }

    /**
     * No field initializer runs before this point, so mIds is always null here and a new list is
     * created for readList to fill.
     */
    protected NutritionMenuIdCollection(Parcel in) {
        if (this.mIds == null) {
            this.mIds = new ArrayList();
        }

        in.readList(this.mIds, List.class.getClassLoader());
    }

    public void add(int id) {
        this.mIds.add(id);
    }

    /**
     * Because the parameter is Object, an int argument is boxed and removed by value, never
     * treated as an index.
     */
    public void remove(Object object) {
        this.mIds.remove(object);
    }

    public boolean contains(Object object) {
        return this.mIds.contains(object);
    }

    public int getSize() {
        return this.mIds.size();
    }

    /**
     * Returns the backing list itself, so changes made through it change this collection.
     */
    public ArrayList<Integer> getIds() {
        return this.mIds;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeList(this.mIds);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NutritionMenuIdCollection> CREATOR = new Creator<NutritionMenuIdCollection>() {
        @Override
        public NutritionMenuIdCollection createFromParcel(Parcel in) {
            return new NutritionMenuIdCollection(in);
        }

        @Override
        public NutritionMenuIdCollection[] newArray(int size) {
            return new NutritionMenuIdCollection[size];
        }
    };
}
