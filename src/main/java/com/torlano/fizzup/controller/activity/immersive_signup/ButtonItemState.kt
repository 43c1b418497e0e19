/*
 * Pairs a ButtonItem with whether it is selected; equality compares both.
 */
package com.torlano.fizzup.controller.activity.immersive_signup

data class ButtonItemState(val buttonItem: ButtonItem, val isSelected: Boolean)
