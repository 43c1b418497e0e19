/*
 * Passes every checked-state change on to the settings listener's favorite callback. It does not
 * check which button sent the change.
 */
package com.torlano.fizzup.model.builder

import android.widget.CompoundButton

class FavoriteCheckedChangeListener(private val listener: BuilderEditionAdapter.SettingsViewHolder.SettingsViewHolderListener): CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
        listener.onFavoriteChanged(isChecked)
    }
}
