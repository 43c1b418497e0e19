package com.torlano.fizzup.controller.activity.immersive_signup

/**
 * Data class for showing a customized toast
 *
 * @param isDisplayed Flag to indicate whether the toast should be displayed in the current moment
 * @param text The string resource value to set as text in the toast
 * @param code The code of the toast. Synchronised with the layout type to use when displaying it. Defaults on [Int] value 0
 */
data class HUDData(val isDisplayed: Boolean, val text: Int = 0, val code: Int = 0)
