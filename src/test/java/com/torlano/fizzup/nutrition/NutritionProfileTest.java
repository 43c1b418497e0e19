/*
 * Drives the nutrition profile wizard and a recipe search under Robolectric against a local API
 * server, then checks what the server stored and which screen follows. The helpers find the
 * wizard's resumed step fragment and tap its buttons and number pad with real touch events at a
 * view's centre. Another helper reads today's lunch from the meal plan list. Every wait goes
 * through waitFor, which idles the main looper until a condition holds. The first test notes
 * today's lunch before the profile, checks the member fields saved on the server, and then checks
 * that a fresh plan screen shows another lunch. The other tests leave the app during the recap's
 * loading, and open a locked search result, which leads to the Pro checkout.
 */
package com.torlano.fizzup.nutrition;

import static com.torlano.fizzup.nutrition.NutritionTestSupport.memberId;
import static com.torlano.fizzup.nutrition.NutritionTestSupport.startServerWithMember;
import static com.torlano.fizzup.nutrition.NutritionTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.torlano.fizzup.model.nutrition.NutritionMenu.Type.LUNCH;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.torlano.fizzup.R;
import com.torlano.fizzup.controller.activity.NutritionConfigActivity;
import com.torlano.fizzup.controller.activity.NutritionConfigFragment;
import com.torlano.fizzup.controller.activity.nutrition.NutritionPlanningActivity;
import com.torlano.fizzup.controller.adapter.nutrition.NutritionPlanningAdapter;
import com.torlano.fizzup.controller.checkouts.CheckoutFizzupProActivity;
import com.torlano.fizzup.model.nutrition.MemberNutritionMenu;
import com.torlano.fizzup.recipes.search.OpenRecipeDetails;
import com.torlano.fizzup.recipes.search.RecipeSearchActivity;
import com.torlano.fizzup.recipes.search.RecipeSearchViewModel;
import com.torlano.fizzup.recipes.search.RecipeSearchViewModel.SearchUiState;
import com.torlano.fizzup.utils.NutritionUtils;
import com.torlano.workoutkit.NumPadFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import apiserver.ApiServer;
import model.Item;
import repository.RecipeRepository;

/** The nutrition profile wizard, stored by the server, gives a new meal plan; a locked recipe's checkout. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class NutritionProfileTest {

    /**
     * Runs after every test, even a failing one, so the next test's startServerWithMember starts a
     * server of its own.
     */
    @After
    public void stopServer() {
        ApiServer.stop();
    }

    /**
     * A step being swapped in is already in the container but not yet resumed, so it reads as null
     * here and callers keep polling; any other fragment in the container also gives null.
     */
    private static NutritionConfigFragment step(NutritionConfigActivity activity) {
        Fragment f = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        return f instanceof NutritionConfigFragment && f.isResumed() ? (NutritionConfigFragment) f : null;
    }

    /**
     * The null check guards the getStep call, since the fragment can be replaced between polls; a
     * failure reads, for example, "Timed out waiting for step 2".
     */
    private static void waitForStep(NutritionConfigActivity activity, int index) throws InterruptedException {
        waitFor("step " + index, () -> step(activity) != null && step(activity).getStep() == index);
    }

    /**
     * Call this only after waitForStep: step gives null otherwise, and the call on that null
     * throws.
     */
    private static ViewGroup buttons(NutritionConfigActivity activity) {
        return step(activity).requireView().findViewById(R.id.buttonsLayout);
    }

    /**
     * Each child of the buttons layout is a row that holds its own R.id.button, and the tap goes
     * to that inner view; tests pass index 0 for the first choice and getChildCount() - 1 for the
     * last.
     */
    private static void click(ViewGroup buttons, int child) {
        tap(buttons.getChildAt(child).findViewById(R.id.button));
    }

    /** Taps the view as a member does: a touch at its centre, which must lie in the window. */
    private static void tap(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        // Integer halves of the size are added to the screen position: a view at (40, 300) that is
        // 200 by 60 px is tapped at (140, 330).
        int x = at[0] + view.getWidth() / 2, y = at[1] + view.getHeight() / 2;
        Rect shown = new Rect();
        // A view that is hidden, clipped or off the visible part fails here, so a tap no member
        // could make is never delivered.
        assertTrue(view + " at its centre in the window", view.getGlobalVisibleRect(shown) && shown.contains(x, y));
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Both events go through the root view's dispatch, so hit-testing routes them as on a
            // device; a view lying on top would take the touch instead.
            view.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        }
        // A view posts its click on ACTION_UP, so the looper must run before the caller looks at
        // the result.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Indexed by digit, so KEYS[c - '0'] turns '7' into buttonSeven; any other character except
     * the apostrophe falls outside the array.
     */
    private static final int[] KEYS = {R.id.buttonZero, R.id.buttonOne, R.id.buttonTwo, R.id.buttonThree, R.id.buttonFour,
            R.id.buttonFive, R.id.buttonSix, R.id.buttonSeven, R.id.buttonEight, R.id.buttonNine};

    /**
     * The pad is a child fragment of the step fragment, and it is null until the step has added it
     * to its numpad_container.
     */
    private static NumPadFragment pad(NutritionConfigActivity activity) {
        return (NumPadFragment) step(activity).getChildFragmentManager().findFragmentById(R.id.numpad_container);
    }

    /** Clears the field with Delete, taps the value on the number pad's keys (' taps the inches field) and confirms; returns the pad's value. */
    private static int enter(NutritionConfigActivity activity, String typed) throws InterruptedException {
        waitFor("the number pad", () -> pad(activity) != null && pad(activity).getView() != null);
        NumPadFragment pad = pad(activity);
        ImageView delete = pad.requireView().findViewById(R.id.buttonDelete), confirm = pad.requireView().findViewById(R.id.buttonConfirm);
        // Taps Delete at least once, then keeps tapping while the field holds characters, so any
        // value already shown is removed one character at a time before the typing.
        do tap(delete); while (((EditText) pad.requireView().findViewById(R.id.editTextValue)).length() > 0);
        // Delete and Confirm show two pictures, as tall as a digit key; Confirm's fades while the value is out of range.
        assertEquals(pad.requireView().findViewById(R.id.buttonZero).getHeight(), delete.getHeight());
        assertEquals(delete.getHeight(), confirm.getHeight());
        // Pixel (12, 12) differs, so the two keys draw different pictures.
        assertNotEquals(pixel(delete), pixel(confirm));
        // Taken while the field is empty; after the typing, the assertNotSame below requires that
        // another drawable is current, so the typed value must lift Confirm out of its
        // out-of-range look.
        Drawable outOfRange = confirm.getDrawable().getCurrent();
        // For "5'7", '5' taps buttonFive, the apostrophe taps editTextValue2 and '7' taps
        // buttonSeven; "142" is three digit keys.
        for (char c : typed.toCharArray()) tap(pad.requireView().findViewById(c == '\'' ? R.id.editTextValue2 : KEYS[c - '0']));
        assertNotSame(outOfRange, confirm.getDrawable().getCurrent());
        // Read before the tap on Confirm, which moves the wizard on. The test compares this value
        // with the size or weight the server stores, so it needs no knowledge of how feet and
        // inches combine.
        int value = pad.getValue();
        tap(confirm);
        return value;
    }

    private static int pixel(ImageView key) {
        // The cast throws a ClassCastException unless the key's current frame is bitmap-based; the
        // sample only serves to tell two keys apart.
        return ((BitmapDrawable) key.getDrawable().getCurrent()).getBitmap().getPixel(12, 12);
    }

    /** Today's lunch on the meal plan screen, once its list holds the plan. */
    private static MemberNutritionMenu todaysLunch(NutritionPlanningActivity planning) {
        NutritionPlanningAdapter days = (NutritionPlanningAdapter) ((RecyclerView) planning.findViewById(R.id.recyclerview)).getAdapter();
        // Returns null until the adapter holds more than one entry, which the waits poll on; entry
        // 1's LUNCH menu is taken as today's.
        return days.getContent().size() > 1 ? days.getContent().get(1).getMenus().get(LUNCH) : null;
    }

    @Test
    public void setUpNutritionProfileIsStoredByServer() throws Exception {
        startServerWithMember();
        NutritionPlanningActivity planning = Robolectric.buildActivity(NutritionPlanningActivity.class).setup().get();
        waitFor("the meal plan", () -> todaysLunch(planning) != null);
        // Kept so the end of the test can tell that the plan was replaced.
        int lunchBefore = todaysLunch(planning).getIdentifier();

        NutritionConfigActivity activity = Robolectric.buildActivity(NutritionConfigActivity.class, new Intent()).setup().get();

        waitForStep(activity, 0);
        click(buttons(activity), 0);
        // The expected slug is the lowercased name of the first nutrition slug, so the first goal
        // button must stand for it.
        String goal = NutritionUtils.INSTANCE.getNutritionSlugs().get(0).name().toLowerCase();

        waitForStep(activity, 1);
        // The returned pad value is compared, as an int, with the size the server stores.
        int size = enter(activity, "5'7");

        waitForStep(activity, 2);
        int weight = enter(activity, "142");

        // The diet step is skipped while no tags are synced.
        waitFor("step 3 or 4", () -> step(activity) != null && step(activity).getStep() >= 3);
        // No restriction ticked, so the other recipe tests see every recipe.
        if (step(activity).getStep() == 3) click(buttons(activity), buttons(activity).getChildCount() - 1);

        waitForStep(activity, 4);
        // On the recap, the first button saves the profile; the activity finishing is the sign
        // that the save is done.
        click(buttons(activity), 0);

        waitFor("the saved profile", activity::isFinishing);
        JsonObject member = ApiServer.members.get(memberId());
        assertEquals(goal, member.get("nutrition_objective_slug").getAsString());
        assertEquals(size, member.get("size").getAsInt());
        // Weight is compared as a float, within 0.01.
        assertEquals(weight, member.get("weight").getAsFloat(), 0.01f);

        // The plan made before the profile gives way to a new one.
        NutritionPlanningActivity replanned = Robolectric.buildActivity(NutritionPlanningActivity.class).setup().get();
        // A new activity is built so that it loads the plan again; the lunch identifier must
        // differ from the one before the profile.
        waitFor("the new meal plan", () -> todaysLunch(replanned) != null && todaysLunch(replanned).getIdentifier() != lunchBefore);
    }

    /** The member leaves the app while the recap step loads; back in it, the recap shows. */
    @Test
    public void recapShowsAfterLeavingDuringItsLoading() throws Exception {
        startServerWithMember();
        // The controller is kept so the test can drive the activity's lifecycle by hand.
        ActivityController<NutritionConfigActivity> controller = Robolectric.buildActivity(NutritionConfigActivity.class, new Intent()).setup();
        NutritionConfigActivity activity = controller.get();
        waitForStep(activity, 0);
        click(buttons(activity), 0);
        waitForStep(activity, 1);
        enter(activity, "5'7");
        waitForStep(activity, 2);
        enter(activity, "142");
        // The diet step is skipped while no tags are synced; the recap's loading shows a HUD.
        waitFor("step 3 or the recap's loading", () -> step(activity) != null && step(activity).getStep() == 3
                || ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // step can be null here while the loading HUD shows.
        if (step(activity) != null && step(activity).getStep() == 3) click(buttons(activity), buttons(activity).getChildCount() - 1);

        controller.pause().stop();
        // A wall-clock wait of 3.5 s while the app is stopped; waitFor still idles the looper and
        // allows about 400 × 20 ms, so it stays within its limit.
        long back = System.currentTimeMillis() + 3500;
        waitFor("the recap's loading delay", () -> System.currentTimeMillis() > back);
        // After this, the recap step must come up resumed.
        controller.restart().resume();
        waitForStep(activity, 4);
    }

    @Test
    public void lockedRecipeLeadsNonProMemberToCheckout() throws Exception {
        startServerWithMember();

        Intent explore = new Intent().putExtra("RecipeSearchActivity.EXTRA_IS_EXPLORE_RECIPES", true);
        RecipeSearchActivity search = Robolectric.buildActivity(RecipeSearchActivity.class, explore).setup().get();
        // The provider returns the instance already in the activity's store if there is one; the
        // factory builds one only when none exists.
        RecipeSearchViewModel model = new ViewModelProvider(search,
                new RecipeSearchViewModel.Factory(new RecipeRepository())).get(RecipeSearchViewModel.class);
        // The catalogue's first Success must arrive before the search, so that it is not mistaken
        // for the search results.
        waitFor("the recipe catalogue", () -> model.getUiState().getValue() instanceof SearchUiState.Success);
        model.onSearch("salmon");
        waitFor("the search results", () -> model.getUiState().getValue() instanceof SearchUiState.Success
                && ((SearchUiState.Success) model.getUiState().getValue()).getSections().size() == 1);
        // The first recipe of the only section that the search leaves.
        Item locked = ((SearchUiState.Success) model.getUiState().getValue()).getSections().get(0).getRecipes().get(0);
        assertEquals("Salmon and rice", locked.getName());

        new OpenRecipeDetails(search, locked).open();
        // Robolectric records the intent instead of launching it; the target is the checkout and
        // not the recipe page, because the member is not Pro.
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(CheckoutFizzupProActivity.class.getName(), next.getComponent().getClassName());
    }
}
