/*
 * Callback contract with three selection methods, each taking one string type.
 */
package com.torlano.fizzup.controller.fragment;

public interface OnPreSignUpFragmentListener {
    void onGoalSelection(String type);
    void onFrequencySelection(String type);
    void onGenreSelection(String type);
}
