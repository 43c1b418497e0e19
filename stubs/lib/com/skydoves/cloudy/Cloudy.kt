// Stand-in for the Cloudy blur modifier library: Maven Central serves it, but the versions with Modifier.cloudy
// (0.2.x) need Compose 1.8 and the app builds on Compose 1.7. Hands the blur to Compose's own Modifier.blur.
package com.skydoves.cloudy

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.unit.dp

fun Modifier.cloudy(radius: Int = 10, enabled: Boolean = true): Modifier =
    if (enabled) this.blur(radius.dp) else this
