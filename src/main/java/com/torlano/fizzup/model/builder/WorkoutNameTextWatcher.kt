/*
 * After every edit, sends the whole current text to the settings listener's name callback. The
 * before-change and during-change hooks do nothing.
 */
package com.torlano.fizzup.model.builder

import android.text.Editable
import android.text.TextWatcher

class WorkoutNameTextWatcher(private val listener: BuilderEditionAdapter.SettingsViewHolder.SettingsViewHolderListener): TextWatcher {
    override fun afterTextChanged(editable: Editable?) {
        // A null editable is passed on as null.
        listener.onNameChanged(editable?.toString())
    }

    override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {}

}
