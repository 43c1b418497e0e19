// Stand-in for the Cloudy blur modifier library (not served by Maven Central): hands the blur to Compose's
// own Modifier.blur.
package com.skydoves.cloudy

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.unit.dp

fun Modifier.cloudy(radius: Int = 10, enabled: Boolean = true): Modifier =
    if (enabled) this.blur(radius.dp) else this
