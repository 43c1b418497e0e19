/*
 * Forwards each resolved playlist of files to the dispatcher as a GoAction.Music.UpdatePlaylist
 * action.
 */
package com.torlano.fizzup.controller.activity

import com.torlano.workoutkit.actions.GoAction
import com.torlano.workoutkit.utils.DispatcherUtils

import java.io.File

import org.jdeferred.DoneCallback

internal object UpdatePlaylistDoneCallback : DoneCallback<ArrayList<File>> {
    override fun onDone(playlist: java.util.ArrayList<File>) {
        DispatcherUtils.dispatch(GoAction.Music.UpdatePlaylist(playlist))
    }
}
