/*
 * Lets the user pick one of the server's menus for a meal type and a day. onCreate checks both
 * extras, builds a plain list in code and requests the available menus. The reply fills a list of
 * menus and the adapter's labels side by side. A tap then sends the matching menu to addMenu,
 * which asks the server to add it and, once that succeeds, sends the refresh broadcast and closes.
 */
package com.torlano.fizzup.controller.activity.nutrition;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.torlano.fizzup.controller.activity.FizzupActivity;
import com.torlano.fizzup.model.apiweb.callbackStructures.FailableCallback;
import com.torlano.fizzup.model.apiweb.errorManagement.FizzupErrorManager;
import com.torlano.fizzup.model.nutrition.NutritionMenu;
import com.torlano.fizzup.model.nutrition.Recipe;
import com.torlano.fizzup.utils.NutritionUtils;
import com.torlano.utils.errorManagement.Error;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Adds a menu to the meal plan: lists the menus the server offers for the meal type
 * (CONSTANT_TYPE) and puts the chosen one on the day (CONSTANT_DATE), then asks the plan screens to
 * refresh ("RefreshPlanning") and closes. Started by NutritionPlanningAdapter for an empty meal.
 */
public class NutritionPlanningAddMenu extends FizzupActivity {

    public static final String CONSTANT_DATE = "NutritionPlanningAddMenu.CONSTANT_DATE";
    public static final String CONSTANT_TYPE = "NutritionPlanningAddMenu.CONSTANT_TYPE";

    /**
     * Kept index for index with the adapter's labels, so a tapped position picks the matching
     * menu.
     */
    private final List<NutritionMenu> menus = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private Date date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        date = (Date) getIntent().getSerializableExtra(CONSTANT_DATE);
        NutritionMenu.Type type = (NutritionMenu.Type) getIntent().getSerializableExtra(CONSTANT_TYPE);
        // Both extras are required; without either, the screen closes before any view is set.
        if (date == null || type == null) {
            finish();
            return;
        }

        ListView list = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> addMenu(menus.get(position)));
        setContentView(list);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(NutritionUtils.INSTANCE.getTitleWithType(this, type));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        NutritionUtils.INSTANCE.getAvailableMenu(type, false, new FailableCallback() {
            @Override
            @SuppressWarnings("unchecked")
            public void onSuccess(Object object) {
                // Both lists are cleared before refilling, so a repeated reply neither duplicates
                // rows nor lets them drift apart.
                menus.clear();
                adapter.clear();
                // A result that is not a List leaves the list empty.
                if (object instanceof List) {
                    for (NutritionMenu menu : (List<NutritionMenu>) object) {
                        menus.add(menu);
                        adapter.add(label(menu));
                    }
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Error error) {
                FizzupErrorManager.handleFizzupError(NutritionPlanningAddMenu.this, error);
            }
        });
    }

    /** The menu's name, else its recipes' names joined. */
    private static String label(NutritionMenu menu) {
        // A non-empty name wins. Otherwise the non-null recipe names are joined: with no name,
        // starter "Soup", no dish and dessert "Pie", the label is "Soup / Pie". With no names at
        // all it is an empty string.
        if (menu.getName() != null && !menu.getName().isEmpty()) {
            return menu.getName();
        }
        StringBuilder text = new StringBuilder();
        for (Recipe recipe : new Recipe[]{menu.getStarter(), menu.getDish(), menu.getDessert()}) {
            if (recipe != null && recipe.getName() != null) {
                if (text.length() > 0) text.append(" / ");
                text.append(recipe.getName());
            }
        }
        return text.toString();
    }

    private void addMenu(NutritionMenu menu) {
        // The broadcast goes out before finish so the plan screens refresh. On failure the error
        // is shown and this screen stays open, so another menu can be tried.
        NutritionUtils.INSTANCE.addMembersNutritionMenu(menu.getIdentifier(), date, 0, 0, new ArrayList<>(), new FailableCallback() {
            @Override
            public void onSuccess(Object object) {
                LocalBroadcastManager.getInstance(NutritionPlanningAddMenu.this).sendBroadcast(new Intent("RefreshPlanning"));
                finish();
            }

            @Override
            public void onFailure(Error error) {
                FizzupErrorManager.handleFizzupError(NutritionPlanningAddMenu.this, error);
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Going up closes the screen without adding anything.
        finish();
        return true;
    }
}
