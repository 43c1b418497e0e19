/*
 * Makes a preference's edit field mask its input as a password on each bind; any text already in
 * the field is kept.
 */
package com.torlano.fizzup.controller.settings

import android.text.InputType
import android.widget.EditText

import androidx.preference.EditTextPreference

internal object MaskPasswordBindEditTextListener : EditTextPreference.OnBindEditTextListener {
    override fun onBindEditText(editText: EditText) {
        editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
    }
}
