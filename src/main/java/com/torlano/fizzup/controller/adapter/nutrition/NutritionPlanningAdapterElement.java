/*
 * Describes one row of a nutrition planning list: a header, a menu or a placeholder, with an
 * optional date and either a single member menu or a map from menu type to member menu. The
 * constructors chain, so each sets the type plus whichever of date and map it receives; the single
 * menu is set only through its setter.
 */
package com.torlano.fizzup.controller.adapter.nutrition;

import com.torlano.fizzup.model.nutrition.MemberNutritionMenu;
import com.torlano.fizzup.model.nutrition.NutritionMenu;

import java.util.Date;
import java.util.HashMap;

public class NutritionPlanningAdapterElement {
    public enum Type {
        HEADER,
        MENU,
        PLACEHOLDER
    }

    private Date date;
    private MemberNutritionMenu menu;
    /**
     * A type can map to null: RemoveNutritionMenuCallback stores null for a type after removing
     * its menu, so a present key does not guarantee a menu.
     */
    private HashMap<NutritionMenu.Type, MemberNutritionMenu> menus;

    private Type type;

    public NutritionPlanningAdapterElement(Type type) {
        this.type = type;
    }

    public NutritionPlanningAdapterElement(Type type, Date date) {
        this(type);
        this.date = date;
    }

    public NutritionPlanningAdapterElement(Type type, Date date, HashMap<NutritionMenu.Type, MemberNutritionMenu> menus) {
        this(type, date);
        this.menus = menus;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public MemberNutritionMenu getMenu() {
        return menu;
    }

    public void setMenu(MemberNutritionMenu menu) {
        this.menu = menu;
    }

    public HashMap<NutritionMenu.Type, MemberNutritionMenu> getMenus() {
        return menus;
    }

    public void setMenus(HashMap<NutritionMenu.Type, MemberNutritionMenu> menus) {
        this.menus = menus;
    }

    public Type getType() {
        return type;
    }
}
