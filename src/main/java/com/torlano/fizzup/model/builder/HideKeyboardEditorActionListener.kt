/*
 * Hides the soft keyboard when Enter is released in a text view, and reports the action as
 * handled.
 */
package com.torlano.fizzup.model.builder

import android.view.KeyEvent
import android.widget.TextView
import com.torlano.fizzup.controller.activity.FizzupActivity
import com.torlano.fizzup.utils.SystemUtils

class HideKeyboardEditorActionListener(private val activity: FizzupActivity): TextView.OnEditorActionListener {
    override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // Actions with no key event, such as IME action buttons, return false and get default
        // handling, as do key-down events.
        if (event != null
            && event.action == KeyEvent.ACTION_UP
            && event.keyCode == KeyEvent.KEYCODE_ENTER) {
            SystemUtils.hideKeyboard(activity)
            return true
        }
        return false
    }
}
