/*
 * Adds a click to a modifier that toggles the ad's sound through PlaybackToggleAction, without
 * visual feedback. It hands the same activity and mutedState to that action.
 */
package com.torlano.fizzup.controller.activity

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.runtime.MutableState

class PlaybackToggleModifier(
    private val activity: AdvertissementActivity,
    private val mutedState: MutableState<Boolean>
) : @Composable (Modifier) -> Modifier {

    @Composable
    override fun invoke(composedModifier: Modifier): Modifier {
        // Remembered so one interaction source is kept across recompositions.
        val interactionSource = remember { MutableInteractionSource() }
        return composedModifier.clickable(
            interactionSource = interactionSource,
            indication = null,
            onClick = PlaybackToggleAction(activity, mutedState)
        )
    }
}
