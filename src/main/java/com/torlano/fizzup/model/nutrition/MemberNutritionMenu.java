package com.torlano.fizzup.model.nutrition;

import java.util.Date;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A menu the member planned for a day (Realm object, schema in FizzUpRealmMigration).
 */
public class MemberNutritionMenu extends RealmObject {
    @PrimaryKey
    private int identifier;
    private String name;
    private Date date;
    private String type;
    private int nb_servings_m;
    private int nb_servings_f;
    private NutritionMenu menu;
    private boolean synced;
    private int localization_language_id;
    private RealmList<Recipe> recipeDone;

    public int getIdentifier() {
        return identifier;
    }

    public Date getDate() {
        return date;
    }

    /**
     * The meal type of the planned menu, read from the menu when the plan entry has none.
     */
    public NutritionMenu.Type getType() {
        if (type == null && menu != null) {
            return menu.getType();
        }
        return NutritionMenu.Type.from(type);
    }

    public int getNbServingsMale() {
        return nb_servings_m;
    }

    public int getNbServingsFemale() {
        return nb_servings_f;
    }

    public NutritionMenu getMenu() {
        return menu;
    }

    public void setMenu(NutritionMenu menu) {
        this.menu = menu;
    }

    public void setRecipeDone(RealmList<Recipe> recipeDone) {
        this.recipeDone = recipeDone;
    }
}
