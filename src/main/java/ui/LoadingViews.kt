package ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.torlano.fizzup.utils.view.HUDUtils

/** The loading indicator: a spinner in the Compose screens (recipe page); hide() ends a screen's loading HUD (post-workout). */
object LoadingIndicator {
    @Composable
    operator fun invoke() {
        Box(Modifier.fillMaxWidth().padding(32.dp), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
    }

    fun hide() = HUDUtils.dismissHUD()
}

/** Loading placeholders of the Compose screens (recipe page). */
object LoadingViews {
    val LoadingIndicator = ui.LoadingIndicator
}
