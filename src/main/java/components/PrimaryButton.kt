package components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.TextUnit

/**
 * The screen's main call-to-action button (OptInActivity, StatisticActivity, ReferralHelpScreenActivity,
 * ProgramPlanningActivity): full width, runs onClick when tapped. enabled, when given, holds true while the
 * button's action runs, and the button waits meanwhile.
 */
@Composable
fun PrimaryButton(
    modifier: Modifier = Modifier,
    text: String,
    fontSize: TextUnit = TextUnit.Unspecified,
    onClickListener: () -> Unit = {},
    onClick: () -> Unit = onClickListener,
    enabled: State<Boolean>? = null
) {
    Button(onClick = onClick, modifier = modifier.fillMaxWidth(), enabled = enabled?.value != true) { Text(text, fontSize = fontSize) }
}
