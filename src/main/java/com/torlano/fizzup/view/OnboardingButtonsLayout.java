/*
 * A strip of buttons that slides in from below and back out. Each addButton inflates a button,
 * wires its click and adds its height plus margins to mHeight. initialise and hide push the strip
 * down by mHeight, and show slides it back to 0. A click either hands a link-opening node back to
 * ConversationManager or starts the exit: it disables every button, slides the clicked one off to
 * the right, hides the strip and calls the button's callback. hide finishes with reset, which
 * empties the strip and restarts mHeight from the outer margins.
 */
package com.torlano.fizzup.view;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.torlano.fizzup.R;
import com.torlano.fizzup.model.apiweb.callbackStructures.BasicCallback;
import com.torlano.fizzup.utils.ResourcesResolver;
import com.torlano.fizzup.utils.dashboard.ConversationManager;
import com.torlano.fizzup.utils.dashboard.GraphItem;
import com.torlano.fizzup.model.apiweb.callbackStructures.BasicCallbackObject;

import java.util.ArrayList;

public class OnboardingButtonsLayout extends LinearLayout {
    /**
     * Offset that hides the strip: twice the outer layout margin, plus each button's height and
     * twice its margin.
     */
    private int mHeight;
    /**
     * Inflated button roots, kept so removeAllButtonsOnClickListeners can reach every button.
     */
    private ArrayList<RelativeLayout> mButtons;
    private Context mContext;

    public OnboardingButtonsLayout(Context context) {
        super(context);
        init(context);
    }

    public OnboardingButtonsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public OnboardingButtonsLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        mButtons = new ArrayList<>();
        reset();
    }

    public void addButton(GraphItem graphItem, ResourcesResolver resourcesResolver, BasicCallbackObject callback) {
        // With a null parent the root's XML layout attributes are not applied, so addView gives it
        // default layout params.
        RelativeLayout buttonLayout = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.button_dashboard_test, null);
        Button button = buttonLayout.findViewById(R.id.button_dashboard_button);
        button.setText(graphItem.getTitle());

        final OnboardingButtonsLayout buttons =  this;

        button.setOnClickListener(new OnClickListener() {
            public void onClick(final View v) {
                // A link-opening node only resumes the message queue. Every listener stays in
                // place and the strip stays visible.
                if (ConversationManager.sharedInstance().willNodeOpenLink(graphItem.getUuid())) {

                    ConversationManager.sharedInstance().resumeMessageQueue(graphItem.getUuid());
                    return ;
                }
                // Clearing the listeners first stops a second tap from starting another exit.
                removeAllButtonsOnClickListeners();

                // Moving the button by the strip's width takes it past the right edge; when that
                // move ends, the whole strip slides down.
                button.animate().translationX( (float) buttons.getWidth()).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        buttons.hide();
                    }
                });
                // This listener sits on the same view animator as the slide, so its onAnimationEnd
                // passes the tapped view to the callback once the slide finishes.
                button.animate().setListener(new Animator.AnimatorListener(){
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        callback.completionHandler(v);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });

            }
        });


        addView(buttonLayout);
        // Each add moves the strip down by one button height; initialise later replaces this with
        // the full mHeight.
        setTranslationY(getResources().getDimension(R.dimen.button_height_medium));

        mHeight += (int)getResources().getDimension(R.dimen.button_height_medium) + (int)getResources().getDimension(R.dimen.onboarding_buttons_top_bottom_margins)*2;
        mButtons.add(buttonLayout);
    }

    public void initialise() {
        // Call after the last addButton so the strip starts fully below its resting place.
        setTranslationY(mHeight);
    }

    public void show(final BasicCallback animationEnd) {
        // The listener stays on this view's animator. hide clears it with setListener(null) so
        // animationEnd is not called again when sliding out.
        animate().setDuration(ConversationManager.getTimeForbuttonLayoutInMs()).translationY(0);
        animate().setListener(new Animator.AnimatorListener(){
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (animationEnd != null) animationEnd.completionHandler(null);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    public void hide() {
        animate().setDuration(ConversationManager.getTimeForbuttonLayoutInMs()).translationY(mHeight).setListener(null).withEndAction(new Runnable() {
            @Override
            public void run() {
                reset();
            }
        });
    }

    /**
     * mHeight restarts at twice the outer margin; with no buttons, getCalculatedHeight returns
     * only those margins.
     */
    public void reset() {
        removeAllViews();
        mButtons.clear();
        mHeight = (int)getResources().getDimension(R.dimen.onboarding_buttons_layout_top_bottom_margins)*2;
    }

    private void removeAllButtonsOnClickListeners() {
        for (RelativeLayout buttonLayout:mButtons) {
            Button button = buttonLayout.findViewById(R.id.button_dashboard_button);
            button.setOnClickListener(null);
        }
    }

    public int getNbButtons(){
        return mButtons.size();
    }
    public int getCalculatedHeight(){
        return mHeight;
    }
}
