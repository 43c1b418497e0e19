/*
 * Sets up a preference's edit field on every bind: plain text input, with its text emptied so no
 * earlier entry shows.
 */
package com.torlano.fizzup.controller.settings

import android.text.InputType
import android.widget.EditText

import androidx.preference.EditTextPreference

internal object ClearGiftCodeBindEditTextListener : EditTextPreference.OnBindEditTextListener {
    override fun onBindEditText(editText: EditText) {
        editText.inputType = InputType.TYPE_CLASS_TEXT
        editText.setText("")
    }
}
