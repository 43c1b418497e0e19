/*
 * Persists one recipe tag as a Realm object: a name plus two flags, one marking the tag as usable
 * as a filter and one recording whether it is selected.
 */
package com.torlano.fizzup.model.nutrition;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class RecipeTag extends RealmObject {
    /**
     * Primary key, so Realm keeps at most one stored tag per identifier.
     */
    @PrimaryKey
    private int identifier;
    private String name;
    private boolean is_filter;
    private boolean is_selected;

    public RecipeTag() {
    }

    public int getIdentifier() {
        return identifier;
    }

    public void setIdentifier(int identifier) {
        this.identifier = identifier;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean is_filter() {
        return is_filter;
    }

    public void setIs_filter(boolean is_filter) {
        this.is_filter = is_filter;
    }

    public boolean is_selected() {
        return is_selected;
    }

    public void setIs_selected(boolean is_selected) {
        this.is_selected = is_selected;
    }
}
