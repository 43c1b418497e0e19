package com.torlano.fizzup.programpage.cloud

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

// Compose pieces of the program page (ProgramPresentationCloudActivity).

val ProgramHeaderHeight = 260.dp
val ProgramToolbarHeight = 56.dp

/** The activity hosting the composition, for content that starts screens. */
val LocalHostActivity = staticCompositionLocalOf<Activity?> { null }

/** The page's top bar: a back button, and the program's title once the header has scrolled away. */
@Composable
fun HeaderBar(modifier: Modifier, isScrolled: Boolean, title: String, onBack: () -> Unit) {
    Row(modifier.fillMaxWidth().height(ProgramToolbarHeight).background(if (isScrolled) Color.White else Color.Transparent),
        verticalAlignment = Alignment.CenterVertically) {
        TextButton(onClick = onBack) { Text("←") }
        if (isScrolled) Text(title, fontWeight = FontWeight.Bold)
    }
}

@Composable
fun LoadingIndicator() {
    CircularProgressIndicator(Modifier.padding(16.dp))
}
