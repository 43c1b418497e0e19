/*
 * Sets up the login field when the preference dialog binds it: an email keyboard, the member's
 * current email as the text, and the cursor placed after the last character.
 */
package com.torlano.fizzup.controller.settings

import android.text.InputType
import android.widget.EditText
import androidx.preference.EditTextPreference
import com.torlano.fizzup.model.core.user.Member

internal class LoginBindEditTextListener(
        private val appMember: Member,
        private val fragment: FizzupPreferencesFragment
) : EditTextPreference.OnBindEditTextListener {
    override fun onBindEditText(editText: EditText) {
        editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
        editText.setText(appMember.email)
        editText.setSelection(editText.text.length)
    }
}
