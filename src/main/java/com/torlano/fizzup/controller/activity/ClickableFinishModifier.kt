/*
 * Adds a click to a modifier that finishes the given activity, without any ripple or visual
 * feedback.
 */
package com.torlano.fizzup.controller.activity

import android.app.Activity
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

class ClickableFinishModifier(private val activity: Activity?) : @Composable (Modifier) -> Modifier {

    @Composable
    override fun invoke(composedModifier: Modifier): Modifier {
        // Remembered so the same interaction source survives recompositions.
        val interactionSource = remember { MutableInteractionSource() }
        return composedModifier.clickable(
            interactionSource = interactionSource,
            indication = null,
            onClick = FinishActivityAction(activity)
        )
    }
}
