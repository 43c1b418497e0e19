/*
 * Handles the choice of a bell audio pack in settings. The chosen value is read as an index into
 * packs, and the pack's start and end bells are previewed through the fragment. The index is then
 * saved in AppSettings. Before the preview, the music stream is raised to a minimum volume if it
 * is lower, and the earlier volume is passed along.
 */
package com.torlano.fizzup.controller.settings

import android.content.Context
import android.media.AudioManager
import androidx.preference.Preference
import com.torlano.fizzup.model.settings.AppSettings
import com.torlano.fizzup.model.settings.AudioPackSetting

internal class BellsChangeListener(
        private val packs: List<AudioPackSetting>,
        private val fragment: FizzupPreferencesFragment
) : Preference.OnPreferenceChangeListener {
    override fun onPreferenceChange(preference: Preference, o: Any): Boolean {
        // The value arrives as a String holding an index. A non-numeric string throws
        // NumberFormatException, and an index outside packs throws.
        val index = Integer.parseInt(o as String)
        val audioPack = packs[index].audioPack

        audioPack?.let {
            fragment.context?.let { it.getSystemService(Context.AUDIO_SERVICE) as AudioManager }?.let {
                val audioManager = it
                val currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
                // The minimum is one fifth of the stream maximum, using integer division. With a
                // maximum of 15 it is 3, so a current volume of 1 is raised to 3.
                val minimumBellVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 5
                if (currentVolume < minimumBellVolume) {
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, minimumBellVolume, 0)
                    fragment.playBells(audioPack.startBell, audioPack.endBell, currentVolume)
                } else {
                    fragment.playBells(audioPack.startBell, audioPack.endBell)
                }
            }
        }

        // The index is saved even when the pack has no audio or the fragment has no context.
        AppSettings.setBellSettingIndex(index)

        return true
    }
}
