/*
 * Handles a failed playlist download-size request: it shows a server-error alert with a plain OK
 * button and turns the playlist switch back off.
 */
package com.torlano.fizzup.controller.settings

import android.content.Context

import androidx.appcompat.app.AlertDialog
import androidx.preference.SwitchPreferenceCompat

import com.torlano.fizzup.R
import com.torlano.fizzup.utils.MusicManager

import org.jdeferred.FailCallback

class PlaylistDownloadSizeFailCallback(private val context: Context, private val fragment: FizzupPreferencesFragment,
                                 private val playlist: MusicManager.Playlist, private val pref: SwitchPreferenceCompat) : FailCallback<Exception> {
    override fun onFail(error: Exception?) {
        val builder = AlertDialog.Builder(context)
        builder.setTitle(R.string.common_error)
        builder.setMessage(R.string.FizzupErrorServerMessage)
        builder.setPositiveButton(R.string.common_ok, null)
        builder.show()
        // builder.show does not block, so the switch is reset while the alert is still on screen.
        pref.isChecked = false
    }
}
