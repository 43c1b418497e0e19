/*
 * Callback that lets a friends list notify its popup of boost taps.
 */
package com.torlano.fizzup.utils.popupUtils;

public interface BoostButtonListener {
    public void boostButtonTouched(int index);

}
