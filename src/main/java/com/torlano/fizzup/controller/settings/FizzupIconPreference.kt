/*
 * A non-selectable preference row that inflates a header layout and, each time it is bound, fills
 * its version label with the installed app's version name read from the package manager.
 */
package com.torlano.fizzup.controller.settings

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import com.torlano.fizzup.R

class FizzupIconPreference(context: Context, attributeSet: AttributeSet) :
    Preference(context, attributeSet) {

    init {
        layoutResource = R.layout.preferences_header
        isSelectable = false
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        // The safe cast means the text is left unset when the view is missing or is not a
        // TextView.
        val versionNbr = holder.findViewById(R.id.versionNbrPreferences)
        (versionNbr as? TextView)?.text = context.packageManager.getPackageInfo(context.packageName, 0).versionName
    }
}
