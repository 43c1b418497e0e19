/*
 * Shows a bottom sheet with a title, a wheel of strings starting at initPosition, and a confirm
 * button. The confirm button reports the wheel's selected index to the ChoiceCallback, then
 * dismisses. Title, items, button text and initial position survive recreation through the Bundle.
 * The callback does not survive, and the wheel is looked up again each time the dialog is created.
 * A behavior callback forces the sheet back to expanded whenever a drag starts, and dismisses the
 * fragment if the sheet reaches the hidden state. The setters must run before the dialog is built,
 * and items must be a non-null ArrayList.
 */
package com.torlano.fizzup.controller.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.torlano.fizzup.R;
import com.torlano.utils.wheelview.view.WheelView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class WheelPickerBottomSheetDialog extends BottomSheetDialogFragment implements View.OnTouchListener {
    private List<String> items;
    private transient ChoiceCallback callback;
    /**
     * Assigned in onCreateDialog. onTouch and the confirm button use it, so it must be set before
     * any touch is forwarded.
     */
    private transient WheelView wheel;
    private String title;
    private String textConfirmation;
    /**
     * Index shown first when the wheel is built. The wheel's current selection is never copied
     * back here, so after recreation the wheel returns to this index, not to where the user had
     * scrolled.
     */
    private int initPosition;


    private BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {

        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            // Taken from the sheet view passed in, so it is the same behavior the callback was
            // attached to.
            BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                dismiss();
            }
            // Keep the sheet expanded instead of letting it be dragged
            if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {
        }
    };

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        View contentView = View.inflate(getContext(), R.layout.wheel_picker_bottom_sheet_layout, null);
        dialog.setContentView(contentView);

        wheel = contentView.findViewById(R.id.wheel);

        TextView textViewTitle = contentView.findViewById(R.id.textViewTitle);
        TextView textViewConfirm = contentView.findViewById(R.id.textViewConfirm);

        // Restored values replace anything the setters stored; without them a recreated fragment
        // would hand a null list to the wheel.
        if (savedInstanceState != null) {
            title = savedInstanceState.getString("title");
            items = savedInstanceState.getStringArrayList("items");
            textConfirmation = savedInstanceState.getString("textConfirmation");
            initPosition = savedInstanceState.getInt("initPosition");
        }


        textViewConfirm.setText(textConfirmation);
        wheel.setItems(items);
        wheel.setIsLoopEnabled(false);
        // Applied after setItems so the position refers to the list just set.
        wheel.setInitialPosition(initPosition);
        textViewTitle.setText(title);


        textViewConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    // Reads the wheel at tap time, so the reported index is whatever item is
                    // selected when confirm is pressed, not initPosition.
                    callback.onChoice(wheel.getSelectedIndex());
                }
                // Dismisses even when no callback is set, so confirm always closes the sheet.
                dismiss();
            }
        });

        // The parent exists only after setContentView above, and its CoordinatorLayout params hold
        // the sheet's behavior.
        View parent = (View) contentView.getParent();
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) (parent).getLayoutParams();
        CoordinatorLayout.Behavior behavior = params.getBehavior();

        if (behavior != null && behavior instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior) behavior).setBottomSheetCallback(mBottomSheetBehaviorCallback);
            // The content height is known only after layout, so the peek height is set when the
            // dialog is shown.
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
    public boolean onTouch(View view, MotionEvent motionEvent) {
        int x = (int) motionEvent.getRawX();
        int y = (int) motionEvent.getRawY();
        wheel.onTouchEvent(motionEvent);
        return true;
    }

    public void setConfirmationButtonText(String text) {
        this.textConfirmation = text;
    }

    public void setInitPosition(int initPosition) {
        this.initPosition = initPosition;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the four values restored in onCreateDialog. items is cast to ArrayList here, so a
        // list of any other type would throw.
        super.onSaveInstanceState(outState);
        outState.putString("title", title);
        outState.putStringArrayList("items", (ArrayList<String>) items);
        outState.putString("textConfirmation", textConfirmation);
        outState.putInt("initPosition", initPosition);
    }

    public abstract static class ChoiceListBottomSheetCallback {
        public abstract void onChoice(int index);
    }
}
