/*
 * Abstract listener that the bottom-sheet dialogs call with the chosen entry's index.
 */
package com.torlano.fizzup.controller.dialog;

public abstract class ChoiceCallback {
    public abstract void onChoice(int position);
}
