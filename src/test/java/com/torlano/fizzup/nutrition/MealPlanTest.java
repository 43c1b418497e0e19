/*
 * Exercises the meal plan screens under Robolectric against a local API server, checking results
 * both on screen and in the member's data stored on the server, which todaysLunch reads back. The
 * first test deletes today's lunch and chooses a replacement, then ticks a dish and shares the
 * shopping list built from it. The other two re-create the tabbed home while holdUntil holds the
 * server's answers, then check that the new tabs show their content. The last also checks, through
 * errorsShown, that the error dialog appears only once. Teardown clears test purchases and stops
 * the server.
 */
package com.torlano.fizzup.nutrition;

import static com.torlano.fizzup.nutrition.NutritionTestSupport.find;
import static com.torlano.fizzup.nutrition.NutritionTestSupport.memberId;
import static com.torlano.fizzup.nutrition.NutritionTestSupport.next;
import static com.torlano.fizzup.nutrition.NutritionTestSupport.shown;
import static com.torlano.fizzup.nutrition.NutritionTestSupport.startServerWithMember;
import static com.torlano.fizzup.nutrition.NutritionTestSupport.startServerWithProMember;
import static com.torlano.fizzup.nutrition.NutritionTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static com.torlano.fizzup.model.nutrition.NutritionMenu.Type.LUNCH;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.google.gson.JsonElement;
import com.torlano.fizzup.R;
import com.torlano.fizzup.controller.activity.HomeTabActivity;
import com.torlano.fizzup.controller.activity.nutrition.NutritionPlanningActivity;
import com.torlano.fizzup.controller.activity.nutrition.NutritionPlanningAddMenu;
import com.torlano.fizzup.controller.activity.nutrition.ShoppingListActivity;
import com.torlano.fizzup.controller.adapter.DashboardRecyclerAdapter;
import com.torlano.fizzup.controller.adapter.DashboardRecyclerAdapter.DashboardItem;
import com.torlano.fizzup.controller.adapter.nutrition.NutritionPlanningAdapter;
import com.torlano.fizzup.model.apiweb.errorManagement.FizzupErrorManager;
import com.torlano.utils.errorManagement.Error;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import apiserver.ApiServer;

/** A Pro member's meal plan: change a menu (delete it, add another), share a shopping list; home's meal plan tab. */
@RunWith(RobolectricTestRunner.class)
public class MealPlanTest {

    @After
    public void stopServer() {
        // Purchases recorded during a test are cleared so none carry into the next test.
        BillingClient.clearPurchasesForTest();
        ApiServer.stop();
    }

    /** The server's menu id for today's lunch, or 0. */
    private static long todaysLunch() {
        // LocalDate.toString gives the ISO year-month-day form in the default zone, and startsWith
        // matches any entry whose stored date begins with it, with or without a time.
        String today = java.time.LocalDate.now().toString();
        for (JsonElement e : ApiServer.store(memberId()).getAsJsonArray("nutrition_plan"))
            if (e.getAsJsonObject().get("type").getAsString().equals("lunch") && e.getAsJsonObject().get("date").getAsString().startsWith(today))
                return e.getAsJsonObject().getAsJsonObject("menu").get("identifier").getAsLong();
        // No lunch is dated today, which is the state the delete waits for.
        return 0;
    }

    @Test
    public void changeAndDeleteMenuAndShareShoppingList() throws Exception {
        startServerWithProMember();

        NutritionPlanningActivity planning = Robolectric.buildActivity(NutritionPlanningActivity.class).setup().get();
        RecyclerView days = planning.findViewById(R.id.recyclerview);

        // Today's lunch: delete it, then put another menu in its place.
        View delete = shown(days, 1, R.id.nutrition_planning_list_item_lunch, R.id.nutrition_planning_list_item_txt_delete);
        // Row 1 holds today; its lunch main dish is checked before deleting to make sure the right
        // menu is removed.
        assertEquals("Oat porridge", ((TextView) find(days, 1, R.id.nutrition_planning_list_item_lunch,
                R.id.nutrition_planning_add_menu_list_item_layout_main_dish, R.id.nutrition_menu_recipe_list_item_txt_name)).getText().toString());
        delete.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Both sides must agree: the server's plan has no lunch today, and the adapter's day 1 has
        // no LUNCH menu.
        waitFor("the deleted menu", () -> todaysLunch() == 0 && ((NutritionPlanningAdapter) days.getAdapter()).getContent().get(1).getMenus().get(LUNCH) == null);
        find(days, 1, R.id.nutrition_planning_list_item_lunch).performClick();
        NutritionPlanningAddMenu addMenu = next(planning, NutritionPlanningAddMenu.class);
        ListView offered = (ListView) ((ViewGroup) addMenu.findViewById(android.R.id.content)).getChildAt(0);
        waitFor("the offered menus", () -> offered.getAdapter().getCount() == 2);
        // Picks the second of the two offered menus, at position 1, which the server must then
        // store as menu 2303 in place of 2301.
        offered.performItemClick(null, 1, 1);
        waitFor("the changed menu (was 2301)", () -> todaysLunch() == 2303 && addMenu.isFinishing());

        // Shopping list: tick today's dinner dish (read on the click), share the list.
        shown(days, 0, R.id.buttonShoppingList).performClick();
        NutritionPlanningActivity shopping = next(planning, NutritionPlanningActivity.class);
        shown(shopping.findViewById(R.id.recyclerview), 0, R.id.nutrition_planning_list_item_dinner,
                R.id.nutrition_planning_add_menu_list_item_layout_main_dish, R.id.nutrition_menu_recipe_list_item_checkbox).performClick();
        shopping.findViewById(R.id.shopping_list_button).performClick();
        ShoppingListActivity list = next(shopping, ShoppingListActivity.class);
        RecyclerView items = list.findViewById(R.id.activity_shopping_list_recycler);
        waitFor("the shopping list", () -> items.getAdapter().getItemCount() > 1);
        // Three children means the ingredients header and both ingredient rows are laid out,
        // matching the shared text checked below.
        waitFor("the header and its ingredients on one screen", () -> items.getChildCount() >= 3);

        // Registering a handler for text/plain ACTION_SEND gives the share action something to
        // resolve to.
        ResolveInfo notes = new ResolveInfo();   // a sharing app
        notes.activityInfo = new ActivityInfo();
        notes.activityInfo.packageName = notes.activityInfo.name = "com.example.notes";
        shadowOf(list.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), notes);
        shadowOf(list).clickMenuItem(R.id.share);
        // The started intent wraps the actual send intent under EXTRA_INTENT, as a chooser does.
        Intent share = shadowOf(list).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The text is a heading line followed by one tab-indented, dash-led line per ingredient
        // with its quantity and unit, each ending in a newline.
        assertEquals("INGREDIENTS\n\t- Salmon: 150 g\n\t- Rice: 80 g\n", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void homeRecreatedWhileMenusSync() throws Exception {
        Intent signedUp = startServerWithMember();
        // Home's meal plan tab asks for the member's menus as it shows; home is re-created (a rotation) before the
        // answer comes (the server holds it till then): the answer finds the old tab without its view, the new tab
        // shows the menus.
        CountDownLatch recreated = new CountDownLatch(1);
        // The existing route handler is wrapped, so the server still gives its normal answer, only
        // later.
        holdUntil(recreated, "GET /Member_Nutrition_Menu", ApiServer.ROUTES.get("GET /Member_Nutrition_Menu"));
        ActivityController<HomeTabActivity> home = Robolectric.buildActivity(HomeTabActivity.class, signedUp).setup();
        // Re-creating before the latch opens makes the held answer arrive after the first home's
        // tab was replaced; counting down first could let the answer land on the live tab instead.
        home.recreate();
        recreated.countDown();
        RecyclerView days = home.get().findViewById(R.id.planningRecycler);
        // The size is checked first so get(1) cannot go out of range.
        waitFor("today's lunch", () -> ((NutritionPlanningAdapter) days.getAdapter()).getContent().size() > 1
                && ((NutritionPlanningAdapter) days.getAdapter()).getContent().get(1).getMenus().get(LUNCH) != null);
    }

    @Test
    public void homeRecreatedWhileProgramsSyncAndMenusFail() throws Exception {
        Intent signedUp = startServerWithMember();
        // The same with the dashboard's recommended programs held too and the menus answered by an error: the old tabs
        // let their answers be, the new dashboard shows the programs and the new meal plan tab the error, once.
        CountDownLatch recreated = new CountDownLatch(1);
        AtomicInteger menusAnswered = new AtomicInteger();
        holdUntil(recreated, "GET /Coaching_Program", ApiServer.ROUTES.get("GET /Coaching_Program"));
        // This handler counts each menus request and answers it with error 23; two requests are
        // expected, one from the discarded tab and one from the new tab.
        holdUntil(recreated, "GET /Member_Nutrition_Menu", r -> {
            menusAnswered.incrementAndGet();
            throw new ApiServer.ApiError(23, "Database issue");
        });
        ActivityController<HomeTabActivity> home = Robolectric.buildActivity(HomeTabActivity.class, signedUp).setup();
        home.recreate();
        recreated.countDown();
        RecyclerView dashboard = home.get().findViewById(R.id.dashboardRecycler);
        // The dashboard's programs slot must have become a ProgramsContent holding at least one
        // program.
        waitFor("the recommended programs", () -> ((DashboardRecyclerAdapter) dashboard.getAdapter()).getItems().get(DashboardItem.PROGRAMS.getIndex())
                instanceof DashboardRecyclerAdapter.ProgramsContent programs && !programs.getPrograms().isEmpty());
        // The error dialog is found by the message text the app maps the database-issue type to.
        String error = FizzupErrorManager.errorMessageForError(Error.Type.FizzupErrorDatabaseIssue);
        waitFor("both tabs' menus answered, the error shown", () -> menusAnswered.get() == 2 && errorsShown(error) > 0);
        // After both answers, exactly one dialog carries the message, so the discarded tab shows
        // none.
        assertEquals(1, errorsShown(error));
    }

    /** The server answers that route through answer once the latch opens (home re-created meanwhile). */
    private static void holdUntil(CountDownLatch open, String route, ApiServer.Handler answer) {
        // The handler blocks the thread answering that request until the latch opens or 20 seconds
        // pass, then answers through the given handler either way.
        ApiServer.route(route, r -> {
            try {
                open.await(20, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // The interrupt flag is restored, and the request is still answered.
                Thread.currentThread().interrupt();
            }
            return answer.handle(r);
        });
    }

    private static long errorsShown(String message) {
        // Counts every dialog shown so far whose message view holds exactly this text;
        // contentEquals compares characters, so a styled CharSequence also matches.
        return ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(android.R.id.message) instanceof TextView text
                && message.contentEquals(text.getText())).count();
    }
}
