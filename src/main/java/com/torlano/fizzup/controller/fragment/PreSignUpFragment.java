/*
 * Builds one sign-up question screen: a question text and one button per PreSignUpItem choice,
 * passed in through the arguments bundle by newInstance and read back in onCreate before
 * onCreateView uses them. Each tap forwards the user parameter and the button's value to the host
 * activity through the nested listener interface and gets back a jdeferred Promise. When the
 * parameter is "User.Equipment", the choice buttons act as a multi-select with check marks in
 * which NONE excludes every other choice. In that case an extra NEXT button shows a loading state
 * that is reset only if the promise fails.
 */
package com.torlano.fizzup.controller.fragment;

import android.animation.Animator;
import android.content.Context;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.torlano.fizzup.R;
import com.torlano.fizzup.controller.activity.SignUp.PreSignUpItem;
import com.torlano.fizzup.controller.activity.SignUp.SignUpActivity;
import com.torlano.fizzup.model.applicationState.FizzupApplication;
import com.torlano.fizzup.utils.ViewManager.ViewUtils;

import java.util.ArrayList;

import org.jdeferred.FailCallback;
import org.jdeferred.Promise;

public class PreSignUpFragment extends Fragment {
    private static final String USER_PARAM = "userParam";
    private static final String QUESTION_RESOURCE_ID = "questionResourceId";
    private static final String LIST_CHOICE = "listChoice";
    /**
     * Duration in milliseconds shared by the progress bar fade and the background transition in
     * startButtonLoading and stopButtonLoading.
     */
    public static int BUTTON_TRANSITION_TIME = 300;
    public static CharSequence EMOJI_MAN = "\uD83D\uDC68";
    public static CharSequence EMOJI_WOMAN = "\uD83D\uDC69";

    private String mUserParam;
    private Integer mQuestionResourceId;
    private ArrayList<PreSignUpItem> mListChoice;
    TextView txtQuestion;

    /**
     * Choice buttons go into layoutMaterialButtons; only the NEXT button goes into layoutButtons.
     */
    LinearLayout layoutMaterialButtons;
    LinearLayout layoutButtons;

    /**
     * Set in onAttach and cleared in onDetach; onButtonPressed dereferences it, so clicks must
     * arrive while the fragment is attached.
     */
    private OnPreSignUpFragmentListener mListener;

    public PreSignUpFragment() {
        // Required empty public constructor
    }


    /**
     * questionResourceId is unboxed by putInt, so passing null throws NullPointerException; the
     * list is stored as a Serializable and cast back in onCreate.
     */
    public static PreSignUpFragment newInstance(String userParam, Integer questionResourceId, ArrayList<PreSignUpItem> listChoice) {
        PreSignUpFragment fragment = new PreSignUpFragment();
        Bundle args = new Bundle();
        args.putString(USER_PARAM, userParam);
        args.putInt(QUESTION_RESOURCE_ID, questionResourceId);
        args.putSerializable(LIST_CHOICE, listChoice);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mUserParam = getArguments().getString(USER_PARAM);
            mQuestionResourceId = getArguments().getInt(QUESTION_RESOURCE_ID);
            mListChoice = (ArrayList<PreSignUpItem>) getArguments().getSerializable(LIST_CHOICE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view =  inflater.inflate(R.layout.fragment_pre_sign_up, container, false);
        txtQuestion = (TextView) view.findViewById(R.id.txt_question);
        // setText(int) treats the value as a string resource id, not as a number to display.
        txtQuestion.setText(mQuestionResourceId);

        layoutMaterialButtons = (LinearLayout) view.findViewById(R.id.layout_material_buttons);
        layoutButtons = (LinearLayout) view.findViewById(R.id.layout_buttons);

        // Buttons are added in list order, so a choice's list index equals its child index in
        // layoutMaterialButtons; the equipment click logic relies on the NONE choice being first.
        for (PreSignUpItem preSignUpItem : mListChoice){
            addButton(layoutMaterialButtons, preSignUpItem.getLabelResourceId(), preSignUpItem.getValue());
        }
        if ("User.Equipment".equals(mUserParam)){
            addButton(layoutButtons, R.string.common_next, "NEXT");
        }
        return view;
    }

    /**
     * The value is compared by content with the "NEXT" and "NONE" strings, so callers must pass
     * those exact values for the special styling to apply.
     */
    private void addButton(final ViewGroup layoutButtons, int labelResourceId, final Object value){
        // Inflated with attachToRoot false so the parent's layout parameters apply, while the
        // child itself is added explicitly at the end of this method.
        final RelativeLayout layout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.layout_bt_pre_sign_up, layoutButtons, false);
        final Button button = (Button) layout.findViewById(R.id.button);
        ArrayList<String> equipmentsArray = new ArrayList<>();
        // Values already chosen in a hosting SignUpActivity pre-mark their buttons; with any other
        // host the list stays empty.
        if (getActivity()!=null && getActivity() instanceof SignUpActivity) {
            equipmentsArray = ((SignUpActivity) getActivity()).getEquipmentsArray();
        }
        // If it's the buttons the 'Equipments' page, apply a specific style to some of them
        if (mUserParam.equals("User.Equipment")){
            // The green-to-gray TransitionDrawable set here is what startButtonLoading and
            // stopButtonLoading animate forward and back.
            if ("NEXT".equals(value)){
                button.setBackground(getResources().getDrawable(R.drawable.transition_button_green_to_gray));
            } else {
                if (equipmentsArray != null && equipmentsArray.contains(value)){
                    // Only the check icon is shown here; unlike showCheck, the background is not
                    // switched to the selected drawable.
                    layout.findViewById(R.id.iv_check).setVisibility(View.VISIBLE);
                }
                button.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
                // 15 dp converted to pixels and rounded, used as start padding for the
                // left-aligned label.
                button.setPadding(Math.round(ViewUtils.getSizeInDp(getContext(), 15)),0,0,0);
            }
        }

        button.setText(labelResourceId);
        // NONE starts out selected whenever it is created, regardless of the equipment list.
        if ("NONE".equals(value)){
            showCheck(layout);
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inside this listener, layoutButtons is the addButton parameter, the container
                // the tapped button belongs to, not the field of the same name.
                if ("User.Equipment".equals(mUserParam) && !"NEXT".equals(value)) {
                    if ("NONE".equals(value)){
                        layout.findViewById(R.id.iv_check).setVisibility(View.VISIBLE);
                        // Starts at 1 to skip child 0, which must be NONE; with NONE plus three
                        // items, for example, the loop clears children 1 to 3.
                        for (int i = 1; i < layoutMaterialButtons.getChildCount(); i++) {
                            RelativeLayout otherButtonParent = (RelativeLayout) layoutButtons.getChildAt(i);
                            hideCheck(otherButtonParent);
                        }
                        showCheck(layout);
                    } else if (layout.findViewById(R.id.iv_check).getVisibility() == View.VISIBLE) {
                         hideCheck(layout);
                    } else {
                        showCheck(layout);
                        // Picking any item deselects NONE, which sits at child 0.
                        RelativeLayout noneParent = (RelativeLayout) layoutButtons.getChildAt(0);
                        hideCheck(noneParent);
                    }
                } else if ("User.Equipment".equals(mUserParam) && "NEXT".equals(value)) {
                    // Disables the NEXT button so repeated taps cannot send a second request while
                    // one is pending.
                    startButtonLoading(layout);
                }
                // Every tap, including item toggles, is reported to the host; only a failed
                // promise restores the button, so on success it stays disabled with the spinner
                // showing.
                onButtonPressed(mUserParam, value).fail(new FailCallback() {
                    @Override
                    public void onFail(Object result) {
                        stopButtonLoading(layout);
                    }
                });
            }
        });

        layoutButtons.addView(layout);
    }

    private void showCheck(RelativeLayout layout) {
        Button button = layout.findViewById(R.id.button);
        button.setBackground(FizzupApplication.getInstance().getResources().getDrawable(R.drawable.button_white_35_selected));
        ImageView ivCheck = layout.findViewById(R.id.iv_check);
        ivCheck.setVisibility(View.VISIBLE);
        // A 100 ms fade, so the check appears gradually after being made visible.
        YoYo.with(Techniques.FadeIn).duration(100).playOn(ivCheck);
    }

    private void hideCheck(RelativeLayout layout) {
        Button button = layout.findViewById(R.id.button);
        button.setBackground(FizzupApplication.getInstance().getResources().getDrawable(R.drawable.button_white_35));
        final ImageView ivCheck = layout.findViewById(R.id.iv_check);
        // Visibility becomes INVISIBLE only at the animation end so the fade-out can be seen;
        // INVISIBLE keeps the icon's space in the layout.
        YoYo.with(Techniques.FadeOut).duration(100).onEnd(new YoYo.AnimatorCallback() {
            @Override
            public void call(Animator animator) {
                ivCheck.setVisibility(View.INVISIBLE);
            }
        }).playOn(ivCheck);
    }

    private void startButtonLoading(ViewGroup layout){
        final ProgressBar progressBar = (ProgressBar) layout.findViewById(R.id.progressBar);
        Button button = (Button) layout.findViewById(R.id.button);
        progressBar.setVisibility(View.VISIBLE);
        // Fades alpha toward 1; the bar's starting alpha comes from the layout.
        progressBar.animate().alpha(1).setDuration(BUTTON_TRANSITION_TIME).start();
        if (button.getBackground() instanceof TransitionDrawable){
            ((TransitionDrawable) button.getBackground()).startTransition(BUTTON_TRANSITION_TIME);
        }
        button.setClickable(false);
    }

    private void stopButtonLoading(ViewGroup layout){
        final ProgressBar progressBar = (ProgressBar) layout.findViewById(R.id.progressBar);
        Button button = (Button) layout.findViewById(R.id.button);
        if (button.getBackground() instanceof TransitionDrawable){
            ((TransitionDrawable) button.getBackground()).reverseTransition(BUTTON_TRANSITION_TIME);
        }
        // GONE is applied after the fade so the bar disappears smoothly, mirroring
        // startButtonLoading.
        progressBar.animate().alpha(0).setDuration(BUTTON_TRANSITION_TIME).withEndAction(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.GONE);
            }
        }).start();
        button.setClickable(true);
    }

    public Promise onButtonPressed(String userParam, Object value) {
        // Returns the host's promise unchanged so the click handler can attach its fail callback.
        return mListener.onChoiceSelection(userParam, value);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Inside this class the simple name resolves to the nested interface declared below, not
        // the package-level interface of the same name, so the host must implement
        // onChoiceSelection.
        if (context instanceof OnPreSignUpFragmentListener) {
            mListener = (OnPreSignUpFragmentListener) context;
        } else {
            // Failing at attach time surfaces a host that lacks the listener before any button can
            // be tapped.
            throw new RuntimeException(context.toString()
                    + " must implement OnPreSignUpFragmentListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Implementations return a promise; rejecting it restores a NEXT button that is in its loading
     * state.
     */
    public interface OnPreSignUpFragmentListener {
        Promise onChoiceSelection(String type, Object value);
    }
}
