package com.torlano.fizzup.controller.activity

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import t0.v1_2

class PlaybackToggleModifier(
    private val activity: AdvertissementActivity,
    private val mutedState: v1_2<Boolean>
) : @Composable Modifier.() -> Modifier {

    @Composable
    override fun invoke(composedModifier: Modifier): Modifier {
        val interactionSource = remember { MutableInteractionSource() }
        // Tapping the area toggles sound without a ripple; the source is remembered across
        // recompositions.
        return composedModifier.clickable(
            interactionSource = interactionSource,
            indication = null,
            onClick = PlaybackToggleAction(activity, mutedState)
        )
    }
}
