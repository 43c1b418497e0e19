/*
 * Pairs a button's text with the listener run on tap.
 */
package com.torlano.fizzup.controller.profile

import android.view.View

data class Cta(val text: String, val listener: View.OnClickListener) {
}
