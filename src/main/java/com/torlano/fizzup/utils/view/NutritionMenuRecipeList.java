/*
 * Shows a menu's appetizer, main dish and dessert as rows in an inflated layout, each with a cover
 * image, a type label, a name and an optional checkbox. The setters for checkbox visibility,
 * checkbox listener, checked flags and member menu id only store values. setMenus then reads those
 * values while binding each course through setElement, so they must be called before setMenus to
 * take effect. Tapping a row toggles its checkbox, opens the recipe details, or opens the pro
 * checkout when the recipe is locked for the current member.
 */
package com.torlano.fizzup.utils.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.torlano.fizzup.R;
import com.torlano.fizzup.recipes.RecipeDetailsActivity;
import com.torlano.fizzup.controller.checkouts.CheckoutFizzupProActivity;
import com.torlano.fizzup.model.analytics.FizzupKissMetrics;
import com.torlano.fizzup.model.applicationState.ApplicationState;
import com.torlano.fizzup.model.nutrition.NutritionMenu;
import com.torlano.fizzup.model.nutrition.Recipe;
import com.torlano.fizzup.utils.ImageUtils;
import com.torlano.fizzup.utils.ResourcesResolver;
import com.torlano.fizzup.utils.ViewManager.ViewManager;
import com.torlano.utils.ViewUtils;

public class NutritionMenuRecipeList extends LinearLayout
{
  public static final int NUTRITION_MENU_ID_TAG  = 1;
  public static final int MEMBER_MENU_ID_TAG  = 0;

  /**
   * Course of a recipe row; it chooses the type label, the checkbox bit and the recipe type passed
   * to the details screen.
   */
  public enum Order
  {
    APPETIZER,
    MAIN_DISH,
    DESSERT,
    NOTHING // For not displayable group
  }

  /**
   * One bit per course, combined in mCheckboxesState; for example 0b011 means appetizer and main
   * dish are checked.
   */
  public final static int STARTER_STATE = 0b000000001;
  public final static int DISH_STATE    = 0b000000010;
  public final static int DESSERT_STATE = 0b000000100;

  private LinearLayout                            mLayout;
  private ViewManager                             mViews;
  private NutritionMenu                           mMenu;
  private CompoundButton.OnCheckedChangeListener  mListener;
  private boolean                                 mShowCheckboxes;
  /**
   * Bit set built from the *_STATE flags and read by getCheckboxState when rows are bound.
   */
  private int                                     mCheckboxesState;
  private int                                     mMemberMenuId;

  /**
   * The <code>NutritionMenuRecipeList</code> class display a nutrition menu of recipes with option to check some.
   */
  public NutritionMenuRecipeList(Context context)
  {
    super(context);
    init();
  }

  public NutritionMenuRecipeList(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    init();
  }

  public NutritionMenuRecipeList(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
    init();
  }

  private void init()
  {
    inflate(getContext(), R.layout.nutrition_planning_recipe_list, this);
    mLayout = (LinearLayout) findViewById(R.id.nutrition_menu_recipe_list_layout);
    // Built on the root view, so lookups through mViews start from the whole hierarchy rather than
    // only this list's children.
    mViews = new ViewManager(this.getContext(), (ViewGroup) this.getRootView());
  }

  public NutritionMenu getMenu()
  {
    return mMenu;
  }

  /**
   * A null menu is ignored and the previous rows stay as they were; otherwise each course is bound
   * or hidden by setElement.
   */
  public void setMenus(NutritionMenu menu)
  {
    if (menu == null)
      return;

    LinearLayout layoutStarter, layoutDish, layoutDessert;
    layoutStarter = (LinearLayout) mViews.getView(R.id.nutrition_planning_add_menu_list_item_layout_appetizer);
    layoutDish = (LinearLayout) mViews.getView(R.id.nutrition_planning_add_menu_list_item_layout_main_dish);
    layoutDessert = (LinearLayout) mViews.getView(R.id.nutrition_planning_add_menu_list_item_layout_dessert);

    mMenu = menu;
    this.setElement(Order.APPETIZER, mMenu.getStarter(), layoutStarter);
    this.setElement(Order.MAIN_DISH, mMenu.getDish(), layoutDish);
    this.setElement(Order.DESSERT, mMenu.getDessert(), layoutDessert);
  }

  /**
   * Starts the details activity only while the checkbox found through mViews is not visible; both
   * ids are widened to long and the course goes in as a serializable enum.
   */
  private void goToRecipeDetail(Context context, int recipeId, Order order)
  {
    if (mViews.getView(R.id.nutrition_menu_recipe_list_item_checkbox).getVisibility() != VISIBLE)
    {
      Intent myIntent = new Intent(context, RecipeDetailsActivity.class);
      myIntent.putExtra("RecipeDetailsActivity.EXTRA_ID", (long) recipeId);
      myIntent.putExtra("RecipeDetailsActivity.EXTRA_MEMBER_MENU_ID", (long) mMemberMenuId);
      myIntent.putExtra("RecipeDetailsActivity.EXTRA_RECIPE_TYPE", order);
      context.startActivity(myIntent);
    }
  }

  /**
   * Tests the course's bit; for example state 0b101 gives true for APPETIZER and DESSERT and false
   * for MAIN_DISH, and NOTHING always gives false.
   */
  private boolean getCheckboxState(Order order)
  {
    if (order == Order.APPETIZER)
      return ((mCheckboxesState & STARTER_STATE) == STARTER_STATE);
    else if (order == Order.MAIN_DISH)
      return ((mCheckboxesState & DISH_STATE) == DISH_STATE);
    else if (order == Order.DESSERT)
      return ((mCheckboxesState & DESSERT_STATE) == DESSERT_STATE);
    return false;
  }

  private void setElement(final Order order, final Recipe recipe, LinearLayout nutritionMenuLayout)
  {
    // A missing recipe hides the whole course layout.
    if (recipe == null)
    {
      nutritionMenuLayout.setVisibility(View.GONE);
    }
    else
    {
      nutritionMenuLayout.setVisibility(View.VISIBLE);
      // Scopes lookups to this course's layout, since all three courses look up the same child
      // ids.
      ViewManager recipeLayout = new ViewManager(getContext(), nutritionMenuLayout);

      final AppCompatCheckBox box = (AppCompatCheckBox) recipeLayout.getView(R.id.nutrition_menu_recipe_list_item_checkbox);

      ResourcesResolver.sharedInstance().colorizeCheckbox(box);

      box.setVisibility(mShowCheckboxes ? VISIBLE : GONE);

      Log.d("LIST", "Checkbox " + box + " " + (box.getVisibility() == VISIBLE ? "VISIBLE" : "GONE"));
      // Stores the recipe identifier as the tag, where a listener can read it from the button it
      // receives.
      box.setTag(recipe.getIdentifier());
      // Detaching the listener first keeps the restore of the saved state from firing the caller's
      // listener.
      box.setOnCheckedChangeListener(null);
      box.setChecked(getCheckboxState(order));
      if (mListener != null)
        box.setOnCheckedChangeListener(mListener);

      ImageView recipeCover = (ImageView) recipeLayout.getView(R.id.nutrition_menu_recipe_list_item_image);

      String widthSize = "/840x560,q80";
      // Widths up to 180 get 360x240 and widths up to 320 get 600x400; a view not yet laid out has
      // width 0 and so gets 360x240.
      if (recipeCover.getWidth() <= 180)
      {
        widthSize = "/360x240,q80";
      }
      else if (recipeCover.getWidth() <= 320)
      {
        widthSize = "/600x400,q80";
      }

      // Tablets always get the 840x560 rendition; on other devices the width-based size replaces
      // the "/full,q90" segment, and a cover without that segment loads unchanged.
      String cover = recipe.getCover().replace("/full,q90", getContext().getResources().getBoolean(R.bool.isTablet) ? "/840x560,q80" : widthSize);
      ImageUtils.safeLoadWithGlide(recipeCover, cover);

      // A color of 0 leaves the background as it is; any other value shows behind the image.
      if (recipe.getColor() != 0)
        recipeCover.setBackgroundColor(ViewUtils.getColor(recipe.getColor()));

      View recipeView = recipeLayout.getRootView();

      // Free recipes are always open; otherwise a member must exist and have nutrition access, so
      // with no member a paid recipe is locked.
      final boolean hasAccess = recipe.is_free() || (ApplicationState.sharedInstance().getAppMember() != null && ApplicationState.sharedInstance().getAppMember().hasAccessToNutrition());

      if (!hasAccess)
      {
        // Locked rows show the lock overlay, hide the type label and replace the name with the
        // premium text.
        recipeLayout.setVisibility(R.id.nutrition_menu_recipe_list_item_layout_lock, View.VISIBLE);
        recipeLayout.setVisibility(R.id.nutrition_menu_recipe_list_item_txt_type, View.INVISIBLE);
        recipeLayout.setTextView(R.id.nutrition_menu_recipe_list_item_txt_name, R.string.nutrition_recipe_premium);
      }
      else
      {
        recipeLayout.setVisibility(R.id.nutrition_menu_recipe_list_item_layout_lock, View.INVISIBLE);
        recipeLayout.setVisibility(R.id.nutrition_menu_recipe_list_item_txt_type, View.VISIBLE);

        // Breakfast menus skip the type label, so it keeps whatever text the layout already holds.
        if (mMenu.getType() != NutritionMenu.Type.BREAKFAST)
        {
          recipeLayout.setTextView(R.id.nutrition_menu_recipe_list_item_txt_type, (order == Order.APPETIZER ? getContext().getString(R.string.nutrition_planning_appetizer) : (order == Order.MAIN_DISH ? getContext()
            .getString(R.string.nutrition_planning_main_dish) : (order == Order.DESSERT ? getContext().getString(R.string.nutrition_planning_dessert) : ""))));
        }

        if (recipe.getName() != null)
          recipeLayout.setTextView(R.id.nutrition_menu_recipe_list_item_txt_name, recipe.getName());
      }

      // The branch is decided at tap time from the checkbox's visibility: a visible checkbox is
      // toggled, which fires mListener when one is set; otherwise the row opens the details or the
      // checkout.
      recipeView.setOnClickListener(new OnClickListener()
      {
        @Override
        public void onClick(View v)
        {
          if (box.getVisibility() != VISIBLE)
          {
            if (hasAccess)
            {
              goToRecipeDetail(getContext(), recipe.getIdentifier(), order);
            }
            else
            {
              Bundle bundle = new Bundle();
              bundle.putString("anchor", "nutrition");

              CheckoutFizzupProActivity.show(getContext(), FizzupKissMetrics.FIZKMSource.FIZKMSourceNutritionPlanning, bundle);
            }
          }
          else // checkbox visible
          {
            box.setChecked(!box.isChecked());
          }
        }
      });
    }
  }

  /**
   * Only stored; it affects rows bound by a later setMenus.
   */
  public void displayCheckbox(boolean inflate)
  {
    mShowCheckboxes = inflate;
  }

  public void setCheckboxesListener(CompoundButton.OnCheckedChangeListener listener)
  {
    mListener = listener;
  }

  public void setMemberMenuId(int id)
  {
    mMemberMenuId = id;
  }

  /**
   * XOR toggles the given bits: from 0, passing DISH_STATE gives 0b010, and passing it again
   * clears it back to 0.
   */
  public void setCheckboxesState(int flag)
  {
    mCheckboxesState = mCheckboxesState ^ flag;
  }

  public void resetCheckboxesState() {
    // Clears every bit; rows already bound keep their checked state until setMenus runs again.
    mCheckboxesState &= 0;
  }
}
