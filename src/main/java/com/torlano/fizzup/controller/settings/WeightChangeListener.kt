/*
 * Applies a seek bar value as the member's weight, shows it in the local unit as the seek bar's
 * summary, and flags "weight" as modified. Values that are not integers are accepted but change
 * nothing.
 */
package com.torlano.fizzup.controller.settings

import androidx.preference.Preference
import androidx.preference.SeekBarPreference
import com.torlano.fizzup.model.core.user.Member
import com.torlano.utils.MetricUtils

internal class WeightChangeListener(
        private val seekBarPreference: SeekBarPreference,
        private val appMember: Member,
        private val fragment: FizzupPreferencesFragment
) : Preference.OnPreferenceChangeListener {
    override fun onPreferenceChange(preference: Preference, o: Any): Boolean {
        if (o is Integer) {
            // The Int is stored as a Float, so 72 becomes 72.0.
            appMember.weight = (o as Int).toFloat()
            seekBarPreference.summary = MetricUtils.getWeightInLocalUnit(
                    seekBarPreference.context,
                    o as Int
            )

            fragment.addModifiedSettingToList("weight")
        }
        return true
    }
}
