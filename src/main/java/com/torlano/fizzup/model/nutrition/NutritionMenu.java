package com.torlano.fizzup.model.nutrition;

import java.util.Locale;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A menu of the meal plan: a starter, a dish and a dessert for one meal type (Realm object, schema
 * in FizzUpRealmMigration).
 */
public class NutritionMenu extends RealmObject {

    public enum Type {
        BREAKFAST, LUNCH, DINNER;

        /** The type named by the API ("breakfast", ...), or null. */
        static Type from(String type) {
            if (type == null) return null;
            try {
                return valueOf(type.toUpperCase(Locale.ROOT));
            } catch (IllegalArgumentException e) {
                return null;
            }
        }
    }

    @PrimaryKey
    private int identifier;
    private String name;
    private boolean is_free;
    private String type;
    private Recipe starter;
    private Recipe dish;
    private Recipe dessert;
    private boolean synced;

    public int getIdentifier() {
        return identifier;
    }

    public String getName() {
        return name;
    }

    public Type getType() {
        return Type.from(type);
    }

    public void setType(String type) {
        this.type = type;
    }

    public Recipe getStarter() {
        return starter;
    }

    public Recipe getDish() {
        return dish;
    }

    public Recipe getDessert() {
        return dessert;
    }
}
