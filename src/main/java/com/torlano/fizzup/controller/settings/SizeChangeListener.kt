/*
 * Applies a seek bar value as the member's size, shows it converted to the local unit as the seek
 * bar's summary, and flags "size" as modified in the fragment.
 */
package com.torlano.fizzup.controller.settings

import androidx.preference.Preference
import androidx.preference.SeekBarPreference
import com.torlano.fizzup.model.core.user.Member
import com.torlano.utils.MetricUtils

internal class SizeChangeListener(
        private val seekBarPreference: SeekBarPreference,
        private val appMember: Member,
        private val fragment: FizzupPreferencesFragment
) : Preference.OnPreferenceChangeListener {
    override fun onPreferenceChange(preference: Preference, o: Any): Boolean {
        // Only integer values are applied. Any other value is still accepted but changes nothing.
        if (o is Integer) {
            appMember.size = o as Int
            seekBarPreference.summary = MetricUtils.getSizeInLocalUnit(
                    seekBarPreference.context,
                    o as Int
            )
            fragment.addModifiedSettingToList("size")
        }
        return true
    }
}
