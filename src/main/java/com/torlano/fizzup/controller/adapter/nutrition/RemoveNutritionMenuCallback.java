/*
 * Handles the result of a request to remove a member's nutrition menu from one planning row. On
 * success it clears that menu type in the row's map, deletes the matching MemberNutritionMenu from
 * Realm if one is stored, and asks the adapter to remove the meal's view; on failure it fades the
 * recipe list back to full opacity.
 */
package com.torlano.fizzup.controller.adapter.nutrition;

import com.torlano.fizzup.model.apiweb.callbackStructures.FailableCallback;
import com.torlano.fizzup.model.nutrition.MemberNutritionMenu;
import com.torlano.fizzup.model.nutrition.NutritionMenu;
import com.torlano.fizzup.utils.ViewManager.ViewManager;
import com.torlano.fizzup.utils.realm.RealmUtils;
import com.torlano.fizzup.utils.view.NutritionMenuRecipeList;

class RemoveNutritionMenuCallback extends FailableCallback {
    final NutritionPlanningAdapter adapter;
    final int position;
    final NutritionMenu.Type type;
    final int id;
    final ViewManager layout;
    final NutritionMenuRecipeList list;

    RemoveNutritionMenuCallback(NutritionPlanningAdapter adapter, int position, NutritionMenu.Type type, int id, ViewManager layout, NutritionMenuRecipeList list) {
        super();
        this.adapter = adapter;
        this.position = position;
        this.type = type;
        this.id = id;
        this.layout = layout;
        this.list = list;
    }

    @Override
    public void onSuccess(Object result) {
        // The row is looked up by the position captured at construction, so it must still index
        // the same element in adapter.mContent, with a non-null menus map, when the callback
        // fires.
        NutritionPlanningAdapterElement element = this.adapter.mContent.get(this.position);
        element.getMenus().put(this.type, null);

        RealmUtils.executeTransaction(realm -> {
            // The count check comes first so findFirst never returns null and deleteFromRealm is
            // only called on an object that exists.
            if (realm.where(MemberNutritionMenu.class).equalTo("identifier", id).count() > 0) {
                MemberNutritionMenu menu = realm.where(MemberNutritionMenu.class).equalTo("identifier", id).findFirst();
                menu.deleteFromRealm();
            }
        });

        this.adapter.removeMeal(layout);
    }

    @Override
    public void onFailure(com.torlano.utils.errorManagement.Error error) {
        // Restores the list to alpha 1.0 over 300 ms.
        this.list.animate().alpha(1.0F).setDuration(300);
    }
}
