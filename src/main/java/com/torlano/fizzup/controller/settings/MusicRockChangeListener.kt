/*
 * Turns the rock playlist switch into a call to the fragment, which handles the music change given
 * the new state, the playlist and the switch itself.
 */
package com.torlano.fizzup.controller.settings

import androidx.preference.Preference
import androidx.preference.SwitchPreferenceCompat

import com.torlano.fizzup.utils.MusicManager

class MusicRockChangeListener constructor(private val pref: SwitchPreferenceCompat, private val fragment: FizzupPreferencesFragment) : Preference.OnPreferenceChangeListener {
    override fun onPreferenceChange(preference: Preference, newValue: Any): Boolean {
        // A non-Boolean value throws ClassCastException here.
        newValue as Boolean
        val playlist = MusicManager.Playlist.ROCK
        fragment.handleMusicPreferenceChange(newValue, playlist, pref)
        return true
    }
}
