/*
 * On a tap on the header video, shows the player view, hides the cover background and its play
 * button, then calls play(0) on the player manager.
 */
package com.torlano.fizzup.programpage.adapter

import android.view.View
import com.torlano.fizzup.ExoPlayerViewManager

class HeaderVideoPlayClickListener(private val headerHolder: ProgramPresentationAdapter.HeaderViewHolder, private val exoPlayer: ExoPlayerViewManager)
    : View.OnClickListener {
    override fun onClick(v: View) {
        headerHolder.playerView.visibility = View.VISIBLE
        listOf(headerHolder.videoCoverBackground, headerHolder.videoCoverPlayBtn).forEach {
            it.visibility = View.GONE
        }
        exoPlayer.play(0)
    }
}
