/*
 * Runs the recipe screens against the local API server with a signed-up guest member, reading each
 * screen's view model state instead of its Compose UI. The first test walks from a category to a
 * search, opens the recipe it finds and bookmarks it. It then checks the server's stored bookmarks
 * and the favourites screen. The second test goes from the nutrition home list to a category's
 * recipe list, where a locked recipe starts the checkout. Each screen is built from the intent its
 * predecessor recorded, and every wait polls through waitFor.
 */
package com.torlano.fizzup.nutrition;

import static com.torlano.fizzup.nutrition.NutritionTestSupport.memberId;
import static com.torlano.fizzup.nutrition.NutritionTestSupport.next;
import static com.torlano.fizzup.nutrition.NutritionTestSupport.row;
import static com.torlano.fizzup.nutrition.NutritionTestSupport.startServerWithMember;
import static com.torlano.fizzup.nutrition.NutritionTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.torlano.fizzup.R;
import com.torlano.fizzup.controller.activity.nutrition.NutritionCategoryActivity;
import com.torlano.fizzup.controller.activity.nutrition.NutritionHomeActivity;
import com.torlano.fizzup.controller.checkouts.CheckoutFizzupProActivity;
import com.torlano.fizzup.recipes.RecipeCategoryActivity;
import com.torlano.fizzup.recipes.RecipeCategoryViewModel;
import com.torlano.fizzup.recipes.RecipeDetailsActivity;
import com.torlano.fizzup.recipes.RecipeDetailsViewModel;
import com.torlano.fizzup.recipes.search.OpenRecipeDetails;
import com.torlano.fizzup.recipes.search.RecipeSearchActivity;
import com.torlano.fizzup.recipes.search.RecipeSearchViewModel;
import com.torlano.fizzup.recipes.search.RecipeSearchViewModel.SearchUiState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import apiserver.ApiServer;
import model.Item;
import model.RecipeSection;
import repository.RecipeRepository;

/**
 * A recipe category, a search, the found recipe's page, its bookmark and the bookmarked recipes (Compose
 * screens, driven through their view models).
 */
@RunWith(RobolectricTestRunner.class)
public class RecipesTest {

    @After
    public void stopServer() {
        // Stops the server after each test, so the next startServerWithMember starts a server of
        // its own.
        ApiServer.stop();
    }

    @Test
    public void browseSearchOpenAndBookmarkRecipe() throws Exception {
        startServerWithMember();

        // The id is a long (1L); Android's getLongExtra would not read an int extra and would
        // return its default instead.
        Intent open = new Intent()
                .putExtra("RecipeCategoryActivity.CategoryExtraName", "Breakfast")
                .putExtra("RecipeCategoryActivity.CategoryExtraId", 1L);
        RecipeCategoryActivity category = Robolectric.buildActivity(RecipeCategoryActivity.class, open).setup().get();
        RecipeCategoryViewModel categoryModel = new ViewModelProvider(category).get(RecipeCategoryViewModel.class);
        // Category 1, as served, holds two recipes.
        waitFor("the category's recipes", () -> categoryModel.recipes().getValue().size() == 2);

        Intent explore = new Intent().putExtra("RecipeSearchActivity.EXTRA_IS_EXPLORE_RECIPES", true);
        RecipeSearchActivity search = Robolectric.buildActivity(RecipeSearchActivity.class, explore).setup().get();
        RecipeSearchViewModel searchModel = new ViewModelProvider(search,
                new RecipeSearchViewModel.Factory(new RecipeRepository())).get(RecipeSearchViewModel.class);
        waitFor("the recipe catalogue", () -> searchModel.getUiState().getValue() instanceof SearchUiState.Success);
        // "salad" must leave one section with one recipe, "Fruit salad".
        searchModel.onSearch("salad");
        waitFor("the search results", () -> searchModel.getUiState().getValue() instanceof SearchUiState.Success
                && ((SearchUiState.Success) searchModel.getUiState().getValue()).getSections().size() == 1);
        RecipeSection section = ((SearchUiState.Success) searchModel.getUiState().getValue()).getSections().get(0);
        assertEquals(1, section.getRecipes().size());
        Item found = section.getRecipes().get(0);
        assertEquals("Fruit salad", found.getName());

        new OpenRecipeDetails(search, found).open();
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(RecipeDetailsActivity.class.getName(), next.getComponent().getClassName());
        // The details screen is built from the recorded intent, so its extras reach it as they
        // would after a real start.
        RecipeDetailsActivity details = Robolectric.buildActivity(RecipeDetailsActivity.class, next).setup().get();
        RecipeDetailsViewModel detailsModel = new ViewModelProvider(details).get(RecipeDetailsViewModel.class);
        waitFor("the recipe page", () -> detailsModel.getState().getValue() instanceof RecipeDetailsViewModel.RecipeState.Success);

        // isFavorite turns true once the click is handled; the server's recipe_bookmarks is then
        // checked as JSON text.
        detailsModel.onFavoriteClicked();
        waitFor("the bookmark", () -> Boolean.TRUE.equals(detailsModel.isFavorite().getValue()));
        // A plain text search of the array's JSON for 302.
        assertTrue(ApiServer.store(memberId()).getAsJsonArray("recipe_bookmarks").toString().contains("302"));

        // The same category activity, started with this flag, lists the member's bookmarks.
        Intent bookmarks = new Intent().putExtra("RecipeCategoryActivity.EXTRA_IS_FAVORITES", true);
        RecipeCategoryActivity favorites = Robolectric.buildActivity(RecipeCategoryActivity.class, bookmarks).setup().get();
        RecipeCategoryViewModel favoritesModel = new ViewModelProvider(favorites).get(RecipeCategoryViewModel.class);
        // Exactly one bookmark, the recipe just marked.
        waitFor("the bookmarked recipes", () -> favoritesModel.recipes().getValue().size() == 1);
        assertEquals("Fruit salad", favoritesModel.recipes().getValue().get(0).getName());
    }

    /** The recipe home (the meal plan's recipes card) lists the categories; a category's locked recipe leads a non-Pro member to the checkout. */
    @Test
    public void browseCategoriesToLockedRecipe() throws Exception {
        startServerWithMember();

        NutritionHomeActivity home = Robolectric.buildActivity(NutritionHomeActivity.class).setup().get();
        RecyclerView categories = home.findViewById(R.id.fragment_home_recycler);
        waitFor("the recipe categories", () -> categories.getAdapter().getItemCount() == 2);
        View more = null;
        // row scrolls to each position and waits for its holder; the first row with a view-more
        // link wins.
        for (int i = 0; more == null; i++) more = row(categories, i).findViewById(R.id.fragment_blog_nutrition_home_list_element_txt_view_more);
        // A direct performClick; no touch is routed here.
        more.performClick();

        // next parcels the recorded intent as a device would, checks its class and builds the
        // category screen from it.
        NutritionCategoryActivity category = next(home, NutritionCategoryActivity.class);
        RecyclerView recipes = category.findViewById(R.id.articles_recycler_view);
        waitFor("the category's recipe", () -> recipes.getChildCount() == 1);
        recipes.getChildAt(0).performClick();
        // The category's only recipe is locked for this guest, so the click starts the Pro
        // checkout.
        assertEquals(CheckoutFizzupProActivity.class.getName(), shadowOf(category).getNextStartedActivity().getComponent().getClassName());
    }
}
