package theme

import androidx.compose.material.Colors
import androidx.compose.ui.graphics.Color

/** Text colours of the Compose screens (recipe page), read off the Material colours. */
fun Colors.titleTextColor(): Color = onSurface

fun Colors.bodyTextColor(): Color = onSurface.copy(alpha = 0.87f)

fun Colors.secondaryTextColor(): Color = onSurface.copy(alpha = 0.6f)

/** Secondary text (subtitles) of the statistics screen. */
val SecondaryTextColor = Color(0xFF8E8E93)
