/*
 * Shows a bottom sheet with a title and one tappable row per string. Tapping a row passes that
 * row's index to the ChoiceCallback and then closes the sheet, unless persistent is set. Title and
 * items come back from the saved Bundle when the fragment is recreated, but the callback is never
 * saved, so it must be set again afterwards. A behavior callback dismisses the fragment once the
 * sheet is swiped hidden. After showing, the peek height is set to the content height, so the
 * collapsed sheet shows the whole list. The setters must run before the dialog is built.
 */
package com.torlano.fizzup.controller.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.torlano.fizzup.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class ChoiceListBottomSheetDialog extends BottomSheetDialogFragment {
    /**
     * Labels in display order. onCreateDialog iterates this list without a null check, and
     * onSaveInstanceState casts it to ArrayList, so it must be a non-null ArrayList.
     */
    private List<String> items;
    /**
     * Not written to the Bundle, so it is null after recreation; rows then only dismiss until
     * setOnChoiceCallback is called again.
     */
    private transient ChoiceCallback callback;
    private String title;
    private boolean isMandatory;
    /**
     * When true, a tap reports the choice but leaves the sheet open, so several choices can be
     * made in a row.
     */
    private boolean persistent;

    /**
     * Dismisses the dialog and fragment once the sheet reaches the hidden state, so the fragment
     * is not left showing with an off-screen sheet.
     */
    private BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {

        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                dismiss();
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {
        }
    };

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        // Inflated with no parent. setContentView then places it inside the sheet container that
        // carries the BottomSheetBehavior.
        View contentView = View.inflate(getContext(), R.layout.bottom_sheet_dialog_choice_list, null);
        dialog.setContentView(contentView);


        LinearLayout layoutItems = contentView.findViewById(R.id.layoutList);

        TextView textViewTitle = contentView.findViewById(R.id.textViewTitle);

        // Restored values replace anything the setters stored; without them a recreated fragment
        // would have null items, and the loop below would throw.
        if (savedInstanceState != null) {
            title = savedInstanceState.getString("title");
            items = savedInstanceState.getStringArrayList("items");
        }

        textViewTitle.setText(title);
        for (int i = 0; i < items.size(); i++) {
            String c = items.get(i);
            final int index = i;
            View currentItem = View.inflate(getContext(), R.layout.choice_list_bottom_sheet_item, null);
            TextView textView = currentItem.findViewById(R.id.text);
            textView.setText(c);
            textView.setAllCaps(true);

            currentItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        // The position is captured per row, so duplicate labels report their own
                        // position.
                        callback.onChoice(index);
                    }
                    if (!persistent) {
                        dismiss();
                    }
                }
            });

            layoutItems.addView(currentItem);
        }

        // The parent exists only after setContentView above, and its CoordinatorLayout params hold
        // the sheet's behavior.
        View parent = (View) contentView.getParent();
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) (parent).getLayoutParams();
        CoordinatorLayout.Behavior behavior = params.getBehavior();

        if (behavior != null && behavior instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior) behavior).setBottomSheetCallback(mBottomSheetBehaviorCallback);
            // The content height is known only after layout, so the peek height is set when the
            // dialog is shown rather than here.
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    ((BottomSheetBehavior) behavior).setPeekHeight(contentView.getHeight());
                }
            });
        }


        return dialog;
    }

    public void setItems(List<String> items) {
        this.items = items;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setOnChoiceCallback(ChoiceCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("title", title);
        // Items and title are saved so the list can be rebuilt on recreation, but persistent and
        // isMandatory are not saved.
        outState.putStringArrayList("items", (ArrayList<String>) items);
    }

    public void setPersistent(boolean persistent) {
        this.persistent = persistent;
    }

    public boolean isMandatory() {
        return isMandatory;
    }

    public void setMandatory(boolean mandatory) {
        isMandatory = mandatory;
    }
}
