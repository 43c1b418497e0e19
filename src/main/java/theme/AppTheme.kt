package theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable

/** The app's Compose theme: Material 3, dark when the system is. */
@Composable
fun AppTheme(content: @Composable () -> Unit) {
    MaterialTheme(colorScheme = if (isSystemInDarkTheme()) darkColorScheme() else lightColorScheme(), content = content)
}

/** The app's theme as the program shelf screen names it. */
@Composable
fun FizzupTheme(content: @Composable () -> Unit) = AppTheme(content)

/** The app's theme as the recipe search screen names it. */
@Composable
fun FizzUpTheme(content: @Composable () -> Unit) = AppTheme(content)

/** The app's theme as the program planning screen names it. */
@Composable
fun PreviewFizzupTheme2023(content: @Composable () -> Unit) = AppTheme(content)

/** The app's theme as the post-workout screens name it. */
@Composable
fun WarTheme(content: @Composable () -> Unit) = AppTheme(content)
