package com.torlano.fizzup.controller.activity.immersive_signup

/**
 * Data class for showing custom alerts
 *
 * @param isDisplayed Flag to indicate whether the alert is visible
 * @param title The string resource value for the title text in the alert popup
 * @param message The string resource value for the message text in the alert popup
 * @param button The string resource value for the button text in the alert popup
 */
data class CustomAlert(val isDisplayed: Boolean, val title: Int = 0, val message: Int = 0, val button: Int = 0)
