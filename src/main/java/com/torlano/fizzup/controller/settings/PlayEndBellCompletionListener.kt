/*
 * Chains the end-bell sound after the sound that just finished, using the fragment's shared player
 * slot. On completion it releases the finished player, plays the endBell resource in a fresh
 * MediaPlayer, and once that ends releases it too and restores the saved music volume.
 */
package com.torlano.fizzup.controller.settings

import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer

class PlayEndBellCompletionListener(private val fragment: FizzupPreferencesFragment, private val endBell: Int, private val musicVolume: Int) : MediaPlayer.OnCompletionListener {
    override fun onCompletion(mp: MediaPlayer) {
        fragment.player?.release()
        fragment.player = null

        fragment.context?.let {
            // MediaPlayer.create returns null on failure, leaving the slot empty so the start and
            // listener calls below do nothing.
            fragment.player = MediaPlayer.create(it, endBell)
        }
        fragment.player?.start()

        fragment.player?.setOnCompletionListener(object : MediaPlayer.OnCompletionListener
        {
            override fun onCompletion(mp: MediaPlayer)
            {
                fragment.player?.release()
                fragment.player = null
                // Restore the music volume that was in effect before the bells
                if (musicVolume != -1) {
                    (fragment.context?.getSystemService(Context.AUDIO_SERVICE) as? AudioManager)?.setStreamVolume (
                        AudioManager.STREAM_MUSIC,
                        musicVolume,
                        0
                    )
                }
            }
        })


    }
}
