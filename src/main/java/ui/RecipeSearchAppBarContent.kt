/*
 * Holds the recipe search top bar's title, back icon and filter icon as composable lambdas that
 * the screen places into its bar.
 */
package ui

import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.List
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.torlano.fizzup.R

/** The recipe search top bar's parts: its title, back icon and filter icon. */
object RecipeSearchAppBarContent {
    val title: @Composable () -> Unit = { Text(stringResource(R.string.recipes_title)) }
    val backIcon: @Composable () -> Unit = { Icon(Icons.Default.ArrowBack, null) }
    /**
     * Accessibility services read the filter icon as the dietary settings title.
     */
    val filterIcon: @Composable () -> Unit = { Icon(Icons.Default.List, stringResource(R.string.nutrition_config_dietary_title)) }
}
