/*
 * A Realm-stored recipe whose first six fields are mapped from JSON by Gson under their
 * @SerializedName keys, all also marked @Expose for Gson setups that require it. sections carries
 * neither annotation, so it is filled locally through setSections rather than from the JSON.
 */
package com.torlano.fizzup.model.nutrition;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A nutrition recipe as listed in a recipe category or a menu (Realm object; its fields carry the
 * names of the API's JSON keys).
 */
public class Recipe extends RealmObject {
    /**
     * As the Realm primary key, the identifier must be unique among stored recipes.
     */
    @PrimaryKey
    @Expose
    @SerializedName("identifier")
    private int identifier;
    @Expose
    @SerializedName("slug")
    private String slug;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("cover")
    private String cover;
    @Expose
    @SerializedName("color")
    private int color;
    @Expose
    @SerializedName("is_free")
    private boolean is_free;
    private String sections;

    public int getIdentifier() {
        return identifier;
    }

    public String getSlug() {
        return slug;
    }

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }

    public int getColor() {
        return color;
    }

    /**
     * The getter keeps the field's name is_free rather than the isX form.
     */
    public boolean is_free() {
        return is_free;
    }

    public String getSections() {
        return sections;
    }

    public void setSections(String sections) {
        this.sections = sections;
    }
}
