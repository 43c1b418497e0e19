package com.torlano.fizzup.nutrition;

import static com.torlano.fizzup.nutrition.NutritionTestSupport.memberId;
import static com.torlano.fizzup.nutrition.NutritionTestSupport.startServerWithMember;
import static com.torlano.fizzup.nutrition.NutritionTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.util.SparseArray;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torlano.fizzup.R;
import com.torlano.fizzup.controller.activity.nutrition.NutritionPlanningActivity;
import com.torlano.fizzup.controller.activity.nutrition.NutritionPlanningAddMenu;
import com.torlano.fizzup.controller.activity.nutrition.ShoppingListActivity;
import com.torlano.fizzup.controller.adapter.nutrition.NutritionMenuIdCollection;
import com.torlano.fizzup.model.nutrition.MemberNutritionMenu;
import com.torlano.fizzup.model.nutrition.NutritionMenu;
import com.torlano.fizzup.utils.NutritionUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

import apiserver.ApiServer;
import io.realm.Realm;

/** Part 10: the weekly meal plan from the server, adding and deleting a menu, and the shopping list. */
@RunWith(RobolectricTestRunner.class)
public class MealPlanTest {

    @After
    public void stopServer() {
        ApiServer.stop();
    }

    private static JsonArray plan() {
        return ApiServer.store(memberId()).getAsJsonArray("nutrition_plan");
    }

    @Test
    public void seeMealPlanAddAndDeleteMenuAndShoppingList() throws Exception {
        startServerWithMember();

        NutritionPlanningActivity planning = Robolectric.buildActivity(NutritionPlanningActivity.class).setup().get();
        Realm realm = Realm.getDefaultInstance();
        waitFor("the week's menus", () -> realm.where(MemberNutritionMenu.class).findAll().size() == 14);

        Intent add = new Intent(planning, NutritionPlanningAddMenu.class)
                .putExtra(NutritionPlanningAddMenu.CONSTANT_DATE, new Date(System.currentTimeMillis() + 8 * 86400000L))
                .putExtra(NutritionPlanningAddMenu.CONSTANT_TYPE, NutritionMenu.Type.DINNER);
        NutritionPlanningAddMenu addMenu = Robolectric.buildActivity(NutritionPlanningAddMenu.class, add).setup().get();
        ListView list = findList(addMenu);
        waitFor("the offered menus", () -> list.getAdapter().getCount() > 0);
        list.performItemClick(null, 0, 0);
        waitFor("the added menu", () -> plan().size() == 15 && addMenu.isFinishing());

        int deleted = plan().get(0).getAsJsonObject().get("identifier").getAsInt();
        NutritionUtils.INSTANCE.removeMembersNutritionMenu(deleted, null);
        waitFor("the deleted menu", () -> plan().size() == 14);

        JsonObject menu = plan().get(0).getAsJsonObject();
        NutritionMenuIdCollection ticked = new NutritionMenuIdCollection();
        ticked.add(menu.getAsJsonObject("menu").getAsJsonObject("dish").get("identifier").getAsInt());
        SparseArray<NutritionMenuIdCollection> shopping = new SparseArray<>();
        shopping.put(menu.get("identifier").getAsInt(), ticked);
        ShoppingListActivity.show(planning, shopping);
        Intent next = shadowOf(planning).getNextStartedActivity();
        assertEquals(ShoppingListActivity.class.getName(), next.getComponent().getClassName());
        ShoppingListActivity shoppingList = Robolectric.buildActivity(ShoppingListActivity.class, next).setup().get();
        RecyclerView items = shoppingList.findViewById(R.id.activity_shopping_list_recycler);
        waitFor("the shopping list", () -> items.getAdapter() != null && items.getAdapter().getItemCount() > 1);
        realm.close();
    }

    private static ListView findList(android.app.Activity activity) {
        return (ListView) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }
}
