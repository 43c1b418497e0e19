/*
 * Runs once the playlist's download size is known and asks the user to confirm the extra download.
 * Continuing enables the music style, records the change with the fragment, and downloads the
 * playlist behind a HUD. The switch stays on only if that download succeeds. Cancelling or backing
 * out of the dialog turns the switch off again.
 */
package com.torlano.fizzup.controller.settings

import android.content.Context
import android.content.DialogInterface

import androidx.appcompat.app.AlertDialog
import androidx.preference.SwitchPreferenceCompat

import com.torlano.fizzup.R
import com.torlano.fizzup.utils.MusicManager
import com.torlano.fizzup.utils.view.HUDUtils

import org.jdeferred.DoneCallback

class PlaylistDownloadSizeDoneCallback(val context: Context, val fragment: FizzupPreferencesFragment,
                                val playlist: MusicManager.Playlist, val pref: SwitchPreferenceCompat) : DoneCallback<Long> {

    override fun onDone(size: Long) {
        val builder = AlertDialog.Builder(context)
        builder.setTitle(R.string.android_additional_download_title)
        // Bytes are divided by 1,000,000 using integer division, so 2,500,000 bytes shows as 2 and
        // anything under 1,000,000 shows as 0.
        builder.setMessage(fragment.getString(R.string.android_additional_download_body, size / 1000000L))
        builder.setPositiveButton(R.string.common_continue, object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface?, which: Int) {
                HUDUtils.showHUD(context, fragment.getString(R.string.HUDMessagePleaseWait), 1000)

                MusicManager.enableMusicStyle(playlist)
                fragment.addModifiedSettingToList(MusicManager::class.java.name)

                MusicManager.getOrDownloadPlaylist(playlist)
                        .done { pref.isChecked = true }
                        .fail {
                            // The style is disabled again so that it matches the switch being
                            // turned off.
                            MusicManager.disableMusicStyle(playlist)
                            pref.isChecked = false
                        }
                        .always { _, _, _ -> HUDUtils.dismissHUD() }
            }
        })
        builder.setNegativeButton(R.string.common_cancel, object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface?, which: Int) {
                pref.isChecked = false
            }
        })
        // Dismissing with Back or an outside tap is not a button click, so this resets the switch
        // as well.
        builder.setOnCancelListener(object : DialogInterface.OnCancelListener {
            override fun onCancel(dialog: DialogInterface?) {
                pref.isChecked = false
            }
        })
        builder.show()
    }
}
