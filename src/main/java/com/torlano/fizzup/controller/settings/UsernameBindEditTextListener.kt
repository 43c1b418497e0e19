/*
 * When the preference dialog binds the username field, fills it with the member's current name and
 * moves the cursor to the end.
 */
package com.torlano.fizzup.controller.settings

import android.widget.EditText
import androidx.preference.EditTextPreference
import com.torlano.fizzup.model.core.user.Member

internal class UsernameBindEditTextListener(
        private val appMember: Member,
        private val fragment: FizzupPreferencesFragment
) : EditTextPreference.OnBindEditTextListener {
    override fun onBindEditText(editText: EditText) {
        editText.setText(appMember.name)
        editText.setSelection(editText.text.length)
    }
}
