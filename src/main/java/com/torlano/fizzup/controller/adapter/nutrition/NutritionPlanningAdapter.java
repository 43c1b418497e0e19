/*
 * Feeds a RecyclerView with a day-by-day meal plan in one of two fixed modes: PLANNING shows a
 * header card row followed by consecutive days with add and delete controls, while SHOPPING shows
 * only days that hold menus, with recipe checkboxes. setContent expects member menus sorted by
 * date and walks them against a calendar starting today, grouping each day's menus by meal type
 * into one element. onBindViewHolder chooses the row kind from the element type and fills the
 * breakfast, lunch and dinner slots through setMeal, which wires the click handlers. In SHOPPING
 * mode, mShoppingList and mTotalSelected record the checked recipes and drive the host activity's
 * button. Actions that need nutrition access open an upsell dialog when hasAccess is false.
 */
package com.torlano.fizzup.controller.adapter.nutrition;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.torlano.fizzup.R;
import com.torlano.fizzup.controller.activity.NutritionConfigActivity;
import com.torlano.fizzup.controller.activity.nutrition.NutritionHomeActivity;
import com.torlano.fizzup.controller.activity.nutrition.NutritionPlanningActivity;
import com.torlano.fizzup.controller.activity.nutrition.NutritionPlanningAddMenu;
import com.torlano.fizzup.controller.checkouts.CheckoutFizzupProActivity;
import com.torlano.fizzup.model.analytics.FizzupKissMetrics;
import com.torlano.fizzup.model.applicationState.ApplicationState;
import com.torlano.fizzup.model.applicationState.FizzupApplication;
import com.torlano.fizzup.model.nutrition.MemberNutritionMenu;
import com.torlano.fizzup.model.nutrition.NutritionMenu;
import com.torlano.fizzup.model.nutrition.Recipe;
import com.torlano.fizzup.model.settings.AppSettings;
import com.torlano.fizzup.utils.NutritionUtils;
import com.torlano.fizzup.utils.ResourcesResolver;
import com.torlano.fizzup.utils.ViewManager.ViewManager;
import com.torlano.fizzup.utils.view.NutritionMenuRecipeList;
import com.torlano.fizzup.view.CroppingView;
import com.torlano.fizzup.view.animation.VanishingScaleAnimation;
import com.torlano.utils.DateUtils;
import com.torlano.utils.SystemUtils;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NutritionPlanningAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Caps both the days setContent builds and getItemCount. In PLANNING mode the header plus 15
     * days makes 16 elements, so only the header and the first 14 days are bound.
     */
    protected final static int MAX_ITEMS = 15;
    /**
     * Element 0 is the HEADER in PLANNING mode, so the shopping-list card looks for a day that
     * actually holds menus before it counts as having menus.
     */
    List<NutritionPlanningAdapterElement> mContent = new ArrayList<>();
    private List<ViewHolder> mViewHolders = new ArrayList<>();
    private Activity mActivity;
    private Mode mMode;
    /**
     * Keyed by member menu identifier, each value holding the recipe identifiers checked for that
     * menu. setContent creates entries only in SHOPPING mode, so lookups for any other menu return
     * null.
     */
    private SparseArray<NutritionMenuIdCollection> mShoppingList = new SparseArray<>();
    /**
     * Number of checked recipes across all menus. It only changes when an identifier is actually
     * added or removed, so a repeated check or uncheck leaves it unchanged.
     */
    private int mTotalSelected;
    /**
     * Set on first use and never cleared here, so the select-all popup appears at most once per
     * adapter.
     */
    private Snackbar mSnackbar;
    /**
     * Click lambdas read this field when they fire, not when they are bound, so setHasAccess takes
     * effect on existing listeners.
     */
    private boolean hasAccess;

    /**
     * The mode is fixed at construction; nothing in this class changes it afterwards.
     */
    public enum Mode {
        PLANNING,
        SHOPPING
    }

    public NutritionPlanningAdapter(Activity activity, Mode mode) {
        mActivity = activity;
        mMode = mode;
        // False when no app member is available.
        hasAccess = (ApplicationState.sharedInstance().getAppMember() != null && ApplicationState.sharedInstance().getAppMember().hasAccessToNutrition());
    }

    @Override
    public int getItemViewType(int position) {
        // onCreateViewHolder compares against the same ordinal() values, so the two stay
        // consistent even if the Type enum is reordered.
        return (mContent.get(position).getType().ordinal());
    }

    @Override
    public int getItemCount() {
        // Elements beyond the cap remain in mContent and are still scanned by hasMenus and by
        // select-all, even though they are never bound.
        return (Math.min(mContent.size(), MAX_ITEMS));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // HEADER and PLACEHOLDER each get their own layout; every other type, in practice MENU,
        // uses the day-row layout.
        if (viewType == NutritionPlanningAdapterElement.Type.HEADER.ordinal()) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.nutrition_planning_header_item, parent, false);
            return (new HeaderViewHolder(itemView));
        } else if (viewType == NutritionPlanningAdapterElement.Type.PLACEHOLDER.ordinal()) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.nutrition_planning_placeholder, parent, false);
            // Compute the placeholder height from the screen height
            TypedValue typedValue = new TypedValue();
            // If the theme cannot resolve actionBarSize, the placeholder keeps the height set in
            // its layout.
            if (FizzupApplication.getInstance().getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true)) {
                // 1) We start with the screen height
                int placeholderHeight = SystemUtils.INSTANCE.getScreenHeight(mActivity);
                // 2) we remove the header and a couple of vertical margins
                placeholderHeight -= (FizzupApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.nutrition_planning_header_items_height) + 3 * FizzupApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.nutrition_planning_header_items_vertical_margins));
                // 3) we remove the height of the action bar plus a padding of 1 action bar height
                placeholderHeight -= TypedValue.complexToDimensionPixelSize(typedValue.data, FizzupApplication.getInstance().getResources().getDisplayMetrics()) * 2;
                // Layout params exist here because inflate was given the parent. Example: a 1920
                // px screen, a 300 px header, 16 px margins and a 168 px action bar give 1920 −
                // (300 + 48) − 336 = 1236 px.
                itemView.getLayoutParams().height = placeholderHeight;
            }
            return (new PlaceViewHolder(itemView));
        } else {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.nutrition_planning_list_item, parent, false);
            return (new ViewHolder(itemView));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Listeners are replaced on every bind, and each reads hasAccess and mContent at click
        // time.
        if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) holder).cardRecipes.setOnClickListener(view -> {
                if (!hasAccess) {
                    showFizzupPremiumDialog(FizzupKissMetrics.FIZKMSource.FIZKMSourceNutritionRecipeList);
                } else {
                    mActivity.startActivity(new Intent(mActivity, NutritionHomeActivity.class));
                }
            });
            ((HeaderViewHolder) holder).cardShoppingList.setOnClickListener(view -> {
                if (!hasAccess) {
                    showFizzupPremiumDialog(FizzupKissMetrics.FIZKMSource.FIZKMSourceNutritionShopping);
                } else if (hasMenus()) {
                    // Shopping is handed to another screen through NutritionPlanningActivity.show;
                    // this adapter keeps its own mode.
                    NutritionPlanningActivity.show(mActivity, Mode.SHOPPING);
                } else {
                    AlertDialog dialog = new AlertDialog.Builder(mActivity)
                            .setMessage(R.string.nutrition_planning_error_no_menu)
                            .setNeutralButton(R.string.common_ok, null)
                            .create();
                    ResourcesResolver.sharedInstance().colorizeAndDisplayDialog(dialog);
                }
            });

        } else if (holder instanceof PlaceViewHolder) {
            ((PlaceViewHolder) holder).croppingView.setURL(com.torlano.fizzup.utils.SystemUtils.getAssetsFullPath("nutrition_image.JiEo0L8.jpg"));
            ((PlaceViewHolder) holder).itemView.setOnClickListener(view -> {
                // The result returns to the host activity's onActivityResult under request code
                // 26.
                mActivity.startActivityForResult(new Intent(mActivity, NutritionConfigActivity.class), 26);
            });
        } else {
            // Any holder that is neither header nor placeholder was created as a day-row
            // ViewHolder.
            ViewHolder viewHolder = (ViewHolder) holder;
            mViewHolders.add(viewHolder);
            NutritionPlanningAdapterElement element = mContent.get(position);
            if (element == null) {
                return;
            }

            // Each of these views may be missing from the inflated layout, in which case
            // findViewById returned null and the step is skipped.
            if (viewHolder.header != null) {
                viewHolder.header.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.grayLight));
            }
            if (viewHolder.day != null && element.getDate() != null) {
                viewHolder.day.setTextColor(ContextCompat.getColor(mActivity, R.color.black));
                viewHolder.day.setText(DateUtils.convertDateToRelativeDayOfTheWeek(mActivity, element.getDate()));
            }
            if (viewHolder.date != null && element.getDate() != null) {
                viewHolder.date.setTextColor(ContextCompat.getColor(mActivity, R.color.nutrition_planning_date_color));
                viewHolder.date.setText(DateUtils.getShortDate(element.getDate()));
            }

            // HashMap.get returns null when the day has no menu of that type, and setMeal treats
            // null as an empty slot.
            if (viewHolder.breakfast != null) {
                setMeal(position, NutritionMenu.Type.BREAKFAST, element.getMenus().get(NutritionMenu.Type.BREAKFAST), viewHolder.breakfastViews, viewHolder.breakfast);
            }
            if (viewHolder.lunch != null) {
                setMeal(position, NutritionMenu.Type.LUNCH, element.getMenus().get(NutritionMenu.Type.LUNCH), viewHolder.lunchViews, viewHolder.lunch);
            }
            if (viewHolder.dinner != null) {
                setMeal(position, NutritionMenu.Type.DINNER, element.getMenus().get(NutritionMenu.Type.DINNER), viewHolder.dinnerViews, viewHolder.dinner);
            }

            // In PLANNING mode position 0 is always the header, so a day row sits at 0 only in
            // SHOPPING mode. There, the first day carries the pro call-to-action when access is
            // missing.
            if (position == 0 && !hasAccess) {
                viewHolder.buttonCta.setVisibility(View.VISIBLE);
                viewHolder.buttonCta.setOnClickListener(v -> {
                    Bundle bundle = new Bundle();
                    bundle.putString("anchor", "nutrition");
                    CheckoutFizzupProActivity.show(mActivity, FizzupKissMetrics.FIZKMSource.FIZKMSourceNutritionShopping, bundle);
                });
            } else {
                // Hidden explicitly because a recycled holder may have shown the button at
                // position 0.
                viewHolder.buttonCta.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Opens the add-menu screen for one slot, passing the day's Date and the meal type as extras.
     */
    private void GoAddMenu(int position, NutritionMenu.Type type) {
        // Get item
        NutritionPlanningAdapterElement element = null;
        // The position was captured at bind time and may point past the end after new content is
        // set; the size check makes that click a no-op.
        if (mContent.size() > position)
            element = mContent.get(position);
        if (element == null) {
            return;
        }

        Intent intent = new Intent(mActivity, NutritionPlanningAddMenu.class);
        Date date = element.getDate();
        intent.putExtra(NutritionPlanningAddMenu.CONSTANT_DATE, date);
        intent.putExtra(NutritionPlanningAddMenu.CONSTANT_TYPE, type);
        mActivity.startActivity(intent);
    }

    /**
     * Fills one meal slot. A menu is displayed only when it is non-null, valid, and typed as this
     * slot's type; otherwise the slot shows the empty state with the add icon. In SHOPPING mode
     * the slot's checkboxes are synced with mShoppingList.
     */
    private void setMeal(int position, final NutritionMenu.Type type, final MemberNutritionMenu menu, ViewManager viewManager, LinearLayout layout) {
        // An empty slot disappears in SHOPPING mode. The VISIBLE call below is needed because a
        // recycled row may still have this slot hidden.
        if (mMode == Mode.SHOPPING && menu == null) {
            viewManager.getRootView().setVisibility(View.GONE);
            return;
        }
        viewManager.getRootView().setVisibility(View.VISIBLE);

        final String title = NutritionUtils.INSTANCE.getTitleWithType(mActivity, type);
        final TextView txtType = (TextView) viewManager.getView(R.id.nutrition_planning_list_item_txt_type);
        final TextView txtServings = (TextView) viewManager.getView(R.id.nutrition_planning_list_item_txt_servings);
        final NutritionMenuRecipeList menuList = (NutritionMenuRecipeList) viewManager.getView(R.id.nutrition_planning_list_item_menu);
        final ImageView addImage = (ImageView) viewManager.getView(R.id.nutrition_planning_list_item_img_add);
        txtType.setText(title);

        // Since the mode never changes, rows in SHOPPING mode never receive these listeners.
        if (mMode == Mode.PLANNING) {
            addImage.setOnClickListener(view -> {
                if (!hasAccess) {
                    showFizzupPremiumDialog(FizzupKissMetrics.FIZKMSource.FIZKMSourceNutritionAdd);
                } else {
                    // The element is re-read at click time instead of using the captured menu, so
                    // a slot that was filled after binding does not reopen the add screen.
                    NutritionPlanningAdapterElement element = mContent.get(position);
                    if (element.getMenus().get(type) == null) {
                        GoAddMenu(position, type);
                    }
                }
            });

            layout.setOnClickListener(view -> {
                NutritionPlanningAdapterElement element = mContent.get(position);
                if (element.getMenus().get(type) == null) {
                    GoAddMenu(position, type);
                }
            });
        }

        // Example: a LUNCH menu passed into the breakfast slot fails the type test and shows as
        // empty.
        if (menu == null || !menu.isValid() || menu.getType() == null || !menu.getType().equals(type)) {
            txtType.setTextColor(ContextCompat.getColor(mActivity, R.color.blogGray));
            txtServings.setVisibility(View.GONE);
            addImage.setVisibility(View.VISIBLE);
            viewManager.setVisibility(R.id.nutrition_planning_list_item_txt_delete, View.GONE);
            menuList.setVisibility(View.GONE);
        } else {
            txtType.setTextColor(ContextCompat.getColor(mActivity, R.color.black));
            txtServings.setVisibility(View.VISIBLE);
            // The member counts as one serving, plus any extras. Zero female and zero male extras
            // give 1 and the singular string; one female and two male give 4 and the plural string
            // formatted with 4.
            int nbMembers = 1 + menu.getNbServingsFemale() + menu.getNbServingsMale();
            if (nbMembers > 1)
                txtServings.setText(mActivity.getString(R.string.nutrition_planning_servings, nbMembers));
            else
                txtServings.setText(mActivity.getString(R.string.nutrition_planning_serving));
            if (mMode == Mode.PLANNING) {
                viewManager.setVisibility(R.id.nutrition_planning_list_item_txt_delete, View.VISIBLE);
            } else {
                viewManager.setVisibility(R.id.nutrition_planning_list_item_txt_delete, View.GONE);
            }
            addImage.setVisibility(View.GONE);

            // Setup delete meal behavior
            viewManager.setOnClickListener(R.id.nutrition_planning_list_item_txt_delete, view -> {
                // Building and showing a dialog on a finishing or destroyed activity fails, so the
                // click does nothing in those states.
                if (mActivity == null)
                    return;
                if (mActivity.isFinishing())
                    return;
                if (mActivity.isDestroyed())
                    return;

                if (!hasAccess){
                    showFizzupPremiumDialog(FizzupKissMetrics.FIZKMSource.FIZKMSourceNutritionDelete);
                } else {
                    AlertDialog dialog = new AlertDialog.Builder(mActivity)
                            .setMessage(R.string.nutrition_planning_delete_menu_message)
                            .setNegativeButton(R.string.common_no, null)
                            .setPositiveButton(R.string.common_yes, (dialog1, which) -> {
                                final int identifier = menu.getIdentifier();
                                // An identifier of 0 stops here, so nothing is faded and no
                                // removal request is sent.
                                if (identifier == 0)
                                    return;

                                /*
                                 * Remove menu on server
                                 */
                                menuList.animate().alpha(0.2f).setDuration(300);
                                // The list is faded to 0.2 while the request runs. Inside this
                                // lambda, this refers to the adapter, and the callback also
                                // receives the bound position, meal type, identifier and the
                                // slot's views.
                                NutritionUtils.INSTANCE.removeMembersNutritionMenu(identifier,
                                        new RemoveNutritionMenuCallback(this, position, type, identifier, viewManager, menuList));
                            }).create();
                    // Shows alert and updates buttons text color
                    dialog.setOnShowListener(dialog2 -> {
                        // AlertDialog creates its buttons only when shown, so getButton is called
                        // from the show listener; before that point it would return null.
                        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(FizzupApplication.getInstance().getResources().getColor(R.color.fizzup_blue_color));
                        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(FizzupApplication.getInstance().getResources().getColor(R.color.fizzup_blue_color));
                    });
                    dialog.setOnDismissListener(dialog1 -> {

                    });
                    dialog.show();
                }

            });

            // Setup Shopping specifics
            menuList.setVisibility(View.VISIBLE);
            // After a reset, each recipe already in the menu's selection is re-ticked: 1 for the
            // starter, 2 for the dish and 4 for the dessert. The reset keeps a recycled row from
            // carrying over earlier ticks.
            if (mMode == Mode.SHOPPING) {
                menuList.displayCheckbox(true);
                menuList.resetCheckboxesState();
                // Relies on setContent having created an entry in SHOPPING mode for every menu it
                // loaded; get would return null for any other identifier.
                if (menu.getMenu().getStarter() != null && mShoppingList.get(menu.getIdentifier()).contains(menu.getMenu().getStarter().getIdentifier())) {
                    menuList.setCheckboxesState(1);
                }
                if (menu.getMenu().getDish() != null && mShoppingList.get(menu.getIdentifier()).contains(menu.getMenu().getDish().getIdentifier())) {
                    menuList.setCheckboxesState(2);
                }
                if (menu.getMenu().getDessert() != null && mShoppingList.get(menu.getIdentifier()).contains(menu.getMenu().getDessert().getIdentifier())) {
                    menuList.setCheckboxesState(4);
                }

                // Each checkbox's tag holds a recipe identifier as an Integer, which is cast when
                // added to the selection.
                menuList.setCheckboxesListener((checkbox, isChecked) -> {
                    if (mShoppingList == null || mShoppingList.get(menu.getIdentifier()) == null) {
                        return;
                    }

                    if (isChecked) {
                        // The first new check while nothing is selected shows the select-all popup
                        // and enables the host's button; this cast requires the host to be
                        // NutritionPlanningActivity.
                        if (!mShoppingList.get(menu.getIdentifier()).contains(checkbox.getTag())) {
                            // Hook the first menu check to display 'add all' popup
                            if (mTotalSelected == 0) {
                                displayAddAllPopup();
                                ((NutritionPlanningActivity) mActivity).activateButton(true);
                            }
                            // Add element to list
                            mShoppingList.get(menu.getIdentifier()).add((Integer) checkbox.getTag());
                            ++mTotalSelected;
                        }
                    } else if (mShoppingList.get(menu.getIdentifier()).contains(checkbox.getTag())) {
                        // Unchecking an identifier that was never recorded changes nothing, so the
                        // count cannot drop below the number of stored identifiers.
                        mShoppingList.get(menu.getIdentifier()).remove(checkbox.getTag());
                        --mTotalSelected;
                        if (mTotalSelected == 0)
                            ((NutritionPlanningActivity) mActivity).activateButton(false);
                    }
                });
            } else {
                menuList.displayCheckbox(false);
            }
            menuList.setMemberMenuId(menu.getIdentifier());
            menuList.setMenus(menu.getMenu());
        }
    }

    /**
     * Builds a title-less dialog from the locked-popup layout whose button leads to checkout,
     * passing the given source and a nutrition anchor. The transparent window background lets the
     * layout's own shape show.
     */
    private void showFizzupPremiumDialog(FizzupKissMetrics.FIZKMSource source) {
        Dialog premiumDialog = new Dialog(mActivity);
        // requestFeature must run before setContentView, or Android throws.
        premiumDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        premiumDialog.setContentView(R.layout.popup_meditation_locked);
        premiumDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Button dialogButton = (Button) premiumDialog.findViewById(R.id.dialogButtonOK);
        TextView message = (TextView) premiumDialog.findViewById(R.id.text);
        // The message is replaced only when the layout contains the text view.
        if (message != null) {
            message.setText(R.string.nutrition_planning_error_shopping_not_pro);
        }
        dialogButton.setText(mActivity.getString(R.string.common_button_get_fizzup_pro));
        dialogButton.setOnClickListener((view) -> {
            Bundle bundle = new Bundle();
            bundle.putString("anchor", "nutrition");
            CheckoutFizzupProActivity.show(mActivity, source, bundle);
            premiumDialog.dismiss();
        });
        premiumDialog.show();
    }

    /**
     * Offers a select-all action after the first check. The action adds every recipe of every menu
     * in mContent to the selection, then rebinds all rows so their checkboxes reflect it.
     */
    private void displayAddAllPopup() {
        // We don't display the Snackbar twice
        if (mSnackbar != null)
            return;
        // If inflating the snackbar throws InflateException, no popup is shown and mSnackbar stays
        // set to whatever make returned.
        try {
            // The snackbar is anchored to the coordinator in the host activity's layout.
            mSnackbar = Snackbar.make(mActivity.findViewById(R.id.activity_nutrition_planning_coordinator), mActivity.getString(R.string.nutrition_shopping_list_select_all_message), Snackbar.LENGTH_LONG);
            View snackbarView = mSnackbar.getView();

            snackbarView.setBackgroundColor(Color.WHITE);

            TextView tv = (TextView) snackbarView.findViewById(R.id.snackbar_text);
            tv.setTextColor(Color.BLACK);

            // Resolve the action bar size
            TypedValue typedValue = new TypedValue();
            mActivity.getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true);

            // The shadow is removed only above the Lollipop API level.
            if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.LOLLIPOP) {
                snackbarView.setElevation(0);
            }

            mSnackbar.setActionTextColor(FizzupApplication.getInstance().getResources().getColor(R.color.fizzup_blue_color));
            mSnackbar.setAction(R.string.common_select_all, v -> {
                // Select all
                for (NutritionPlanningAdapterElement element : mContent) {
                    // Elements whose menus map is null are skipped, and so are menu entries
                    // without a menu object, below.
                    if (element.getMenus() == null) {
                        continue;
                    }
                    for (Map.Entry<NutritionMenu.Type, MemberNutritionMenu> menu : element.getMenus().entrySet()) {
                        if (menu.getValue().getMenu() == null) {
                            continue;
                        }
                        if (menu.getValue().getMenu().getStarter() != null) {
                            addRecipeToShoppingList(menu.getValue().getMenu().getStarter(), menu.getValue().getIdentifier());
                        }
                        if (menu.getValue().getMenu().getDish() != null) {
                            addRecipeToShoppingList(menu.getValue().getMenu().getDish(), menu.getValue().getIdentifier());
                        }
                        if (menu.getValue().getMenu().getDessert() != null) {
                            addRecipeToShoppingList(menu.getValue().getMenu().getDessert(), menu.getValue().getIdentifier());
                        }
                    }
                }

                // addRecipeToShoppingList has already updated mTotalSelected. The host button was
                // enabled by the first check, which is the only way this popup appears.
                notifyDataSetChanged();
            });

            mSnackbar.show();
        } catch (InflateException e) {

        }
    }

    /**
     * Adds one recipe to a menu's selection. Menus with no entry are ignored, and duplicates are
     * skipped so the count stays exact. Example: if menu 7 already has its starter checked,
     * select-all adds the dish and dessert and raises the total by 2.
     */
    private void addRecipeToShoppingList(Recipe recipe, int menuId) {
        if (mShoppingList.get(menuId) == null) {
            return;
        }
        if (!mShoppingList.get(menuId).contains(recipe.getIdentifier())) {
            mShoppingList.get(menuId).add(recipe.getIdentifier());
            ++mTotalSelected;
        }
    }

    /**
     * Animates a slot back to its empty state without touching data. The type text fades from
     * black to gray, servings and delete fade out over 200 ms, the add icon fades in once delete
     * is gone, and the recipe list collapses.
     */
    final void removeMeal(ViewManager viewManager) {
        final TextView txtType = (TextView) viewManager.getView(R.id.nutrition_planning_list_item_txt_type);
        final TextView txtServings = (TextView) viewManager.getView(R.id.nutrition_planning_list_item_txt_servings);
        final TextView txtDelete = (TextView) viewManager.getView(R.id.nutrition_planning_list_item_txt_delete);
        final NutritionMenuRecipeList menuList = (NutritionMenuRecipeList) viewManager.getView(R.id.nutrition_planning_list_item_menu);
        final ImageView addImage = (ImageView) viewManager.getView(R.id.nutrition_planning_list_item_img_add);

        // Set type color
        Integer colorFrom = ContextCompat.getColor(mActivity, R.color.black);
        // Colors are boxed so ValueAnimator.ofObject can interpolate them with ArgbEvaluator.
        Integer colorTo = ContextCompat.getColor(mActivity, R.color.blogGray);
        ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorTo);
        colorAnimation.addUpdateListener(animator -> {
            txtType.setTextColor(((Integer)animator.getAnimatedValue()).intValue());
        });
        colorAnimation.start();

        // Hide servings
        txtServings.animate().alpha(0.f).setDuration(200).withEndAction(() -> {
                    // Alpha is restored to 1 once the view is GONE, because a later bind only sets
                    // visibility and would otherwise show a transparent view.
                    txtServings.setVisibility(View.GONE);
                    txtServings.setAlpha(1.f);
                }
        );

        // Hide delete
        txtDelete.animate().alpha(0.f).setDuration(200).withEndAction(() -> {
            txtDelete.setVisibility(View.GONE);
            txtDelete.setAlpha(1.f);
            // The add icon starts transparent and fades in only after delete has finished hiding,
            // so the two never appear together.
            addImage.setAlpha(0.f);
            addImage.setVisibility(View.VISIBLE);
            addImage.animate().alpha(1.f).setDuration(200);
        });

        // Collapse menu
        final VanishingScaleAnimation anim = new VanishingScaleAnimation(1.f, 1.f, 1.f, 0.f, 500, menuList, true);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Reset the animation for reuse
                anim.reset();
                // The animation is reset so it can run again, and the list's alpha returns from
                // the 0.2 set during delete confirmation to full opacity.
                menuList.setAlpha(1.f);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        menuList.startAnimation(anim);

    }

    /**
     * Returns the live list rather than a copy; changes made through it need a notify call before
     * the view updates.
     */
    public List<NutritionPlanningAdapterElement> getContent() {
        return mContent;
    }

    /**
     * Returns true at the first non-null menu found in any element, scanning every element in
     * mContent.
     */
    private boolean hasMenus() {
        for (NutritionPlanningAdapterElement element : mContent) {
            if (element.getMenus() != null) {
                // A deleted meal keeps its key with a null value, so only non-null values count.
                for (MemberNutritionMenu menu : element.getMenus().values()) {
                    if (menu != null) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Rebuilds the content as MAX_ITEMS consecutive days starting today. It assumes the list is
     * sorted by ascending date and that every menu has a date. Menus dated after the last day are
     * ignored, and in SHOPPING mode each loaded menu gets a fresh, empty selection entry.
     */
    public void setContent(List<MemberNutritionMenu> list) {
        // Clears the previous selections too, so every reload starts with nothing checked.
        clearContent();

        // The calendar starts at the current instant, so each dateCurrent keeps today's time of
        // day; matching against menu dates relies on getDaysBetweenDates returning 0 for the same
        // day.
        GregorianCalendar calendar = new GregorianCalendar();
        Date currentDate = DateUtils.roundToDay(new Date());
        // Increment index to the first menu of the current day or later
        int index = 0;
        // Menus dated before currentDate are skipped once, and the index then only moves forward.
        while (index < list.size() && list.get(index).getDate().getTime() < currentDate.getTime())
            ++index;

        // Limited to MAX_ITEMS
        for (int i = 0; i < MAX_ITEMS; ++i) {
            // Create the menus for current date
            HashMap<NutritionMenu.Type, MemberNutritionMenu> menus = new HashMap();

            // Save current date while looping
            Date dateCurrent = calendar.getTime();

            // Populate current menus of current date
            while (index < list.size() && (DateUtils.getDaysBetweenDates(dateCurrent, list.get(index).getDate()) == 0)) {
                // Example, with today being Monday and menus for Sunday lunch, Monday breakfast,
                // Monday dinner and Wednesday lunch: Sunday is skipped, Monday collects two menus,
                // Tuesday collects none because the next menu is a day away, and Wednesday
                // collects lunch. A second menu of the same type on the same day replaces the
                // first in the map.
                menus.put(list.get(index).getType(), list.get(index));
                if (mMode == Mode.SHOPPING) {
                    // SparseArray.append accepts keys in any order, and an identifier that is
                    // already present has its value replaced.
                    mShoppingList.append(list.get(index).getIdentifier(), new NutritionMenuIdCollection());
                }
                ++index;
            }

            // Adds current day
            if (mMode == Mode.PLANNING || (mMode == Mode.SHOPPING && menus.size() > 0))
                mContent.add(new NutritionPlanningAdapterElement(NutritionPlanningAdapterElement.Type.MENU, dateCurrent, menus));

            // The calendar advances even when SHOPPING mode dropped an empty day, so in that mode
            // row positions no longer map one-to-one to days. DAY_OF_MONTH arithmetic rolls over
            // month ends.
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    /**
     * In PLANNING mode the result is the header followed by the placeholder; in SHOPPING mode it
     * is the placeholder alone. The caller must notify the adapter afterwards.
     */
    public void setPlaceholderContent() {
        clearContent();
        mContent.add(new NutritionPlanningAdapterElement(NutritionPlanningAdapterElement.Type.PLACEHOLDER));
    }

    private void clearContent() {
        mContent.clear();
        mShoppingList.clear();
        // The header goes back at index 0, which the header-dependent logic in bind and hasMenus
        // expects.
        if (mMode == Mode.PLANNING) {
            mContent.add(0, new NutritionPlanningAdapterElement(NutritionPlanningAdapterElement.Type.HEADER));
        }
    }

    /**
     * Returns the live selection map, with each menu identifier mapped to its checked recipe
     * identifiers.
     */
    public SparseArray<NutritionMenuIdCollection> getShoppingList() {
        return mShoppingList;
    }

    /**
     * One day row holding three meal slots, each wrapped in a ViewManager that setMeal and
     * removeMeal use to look up the slot's views.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout header;
        public Button buttonCta;
        public TextView day;
        public TextView date;
        public LinearLayout breakfast;
        public ViewManager breakfastViews;
        public LinearLayout lunch;
        public ViewManager lunchViews;
        public LinearLayout dinner;
        public ViewManager dinnerViews;

        public ViewHolder(View view) {
            super(view);

            header = (RelativeLayout) view.findViewById(R.id.nutrition_planning_list_item_header);
            buttonCta = (Button) view.findViewById(R.id.nutrition_planning_cta_button);
            day = (TextView) view.findViewById(R.id.nutrition_planning_list_item_txt_day);
            date = (TextView) view.findViewById(R.id.nutrition_planning_list_item_txt_date);
            breakfast = (LinearLayout) view.findViewById(R.id.nutrition_planning_list_item_breakfast);
            if (breakfast != null) {
                breakfastViews = new ViewManager(breakfast.getContext(), breakfast);
                // Checkboxes are enabled once at creation in SHOPPING mode; setMeal enables them
                // again on each bind.
                if (mMode == Mode.SHOPPING) {
                    NutritionMenuRecipeList menuList = (NutritionMenuRecipeList) breakfastViews.getView(R.id.nutrition_planning_list_item_menu);
                    menuList.displayCheckbox(true);
                }
            }
            lunch = (LinearLayout) view.findViewById(R.id.nutrition_planning_list_item_lunch);
            if (lunch != null) {
                lunchViews = new ViewManager(lunch.getContext(), lunch);
                if (mMode == Mode.SHOPPING) {
                    NutritionMenuRecipeList menuList = (NutritionMenuRecipeList) lunchViews.getView(R.id.nutrition_planning_list_item_menu);
                    menuList.displayCheckbox(true);
                }
            }
            dinner = (LinearLayout) view.findViewById(R.id.nutrition_planning_list_item_dinner);
            if (dinner != null) {
                dinnerViews = new ViewManager(dinner.getContext(), dinner);
                if (mMode == Mode.SHOPPING) {
                    NutritionMenuRecipeList menuList = (NutritionMenuRecipeList) dinnerViews.getView(R.id.nutrition_planning_list_item_menu);
                    menuList.displayCheckbox(true);
                }
            }
        }
    }

    /**
     * Holds the cropping image view that onBindViewHolder loads from an asset path.
     */
    public class PlaceViewHolder extends RecyclerView.ViewHolder {
        public CroppingView croppingView;

        public PlaceViewHolder(View view) {
            super(view);
            croppingView = (CroppingView) view.findViewById(R.id.nutrition_planning_placeholder_cropping_view);
        }
    }

    /**
     * Header row with the recipes and shopping-list cards, plus an optional partner banner card
     * whose visibility is decided once, when the holder is created, rather than on each bind.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public CardView cardRecipes;
        public CardView cardShoppingList;
        public CardView cardFitatu;

        public HeaderViewHolder(View view) {
            super(view);
            cardFitatu = view.findViewById(R.id.imgFitatuBanner);
            cardRecipes = view.findViewById(R.id.buttonRecipes);
            cardShoppingList = view.findViewById(R.id.buttonShoppingList);
            // The banner is shown only when both checks pass. Its target is the member's
            // getNoDeeplinkAutologin() value followed by a fixed string, opened with ACTION_VIEW
            // after a click is recorded.
            if (com.torlano.fizzup.utils.SystemUtils.isFrench() && AppSettings.hasFitatuBanner()) {
                cardFitatu.setVisibility(View.VISIBLE);
                cardFitatu.setOnClickListener((view1) -> {
                    FizzupKissMetrics.recordFitatuBannerClicked();
                    String deeplink = ApplicationState.sharedInstance().getAppMember().getNoDeeplinkAutologin() + "https://partner-banner.example/";
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(deeplink));
                    view1.getContext().startActivity(intent);
                });
            } else {
                cardFitatu.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Click handlers pick up the new value immediately, but the first-row call-to-action
     * visibility is computed during binding, so it only changes after a rebind.
     */
    public void setHasAccess(boolean hasAccess) {
        this.hasAccess = hasAccess;
    }
}
