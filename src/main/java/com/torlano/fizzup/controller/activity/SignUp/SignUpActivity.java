package com.torlano.fizzup.controller.activity.SignUp;

import com.torlano.fizzup.controller.activity.FizzupActivity;

import java.util.ArrayList;

/**
 * The old sign-up screen that hosts PreSignUpFragment's questions: the equipment chosen so far, which the
 * equipment question shows checked.
 */
public class SignUpActivity extends FizzupActivity {

    private final ArrayList<String> equipmentsArray = new ArrayList<>();

    public ArrayList<String> getEquipmentsArray() {
        return equipmentsArray;
    }
}
