/*
 * Draws one summary row: an icon from a drawable resource beside a two-line text block, with a
 * dimmed bold title above a larger medium-weight subtitle. The class only holds the three values,
 * and the whole row sits inside 16dp padding.
 */
package com.torlano.fizzup.register.activity

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import theme.AppTypography

class ProgramSummaryContent(
    private val iconRes: Int,
    private val title: String,
    private val subtitle: String
) {

    @Composable
    fun Content() {
        Box(modifier = Modifier.padding(16.dp)) {
            Row {
                // A null contentDescription makes accessibility services skip the icon. The end
                // padding leaves 16dp between the icon and the text, and CenterVertically centres
                // the 24dp icon against the height of the text column.
                Image(
                    painter = painterResource(iconRes),
                    contentDescription = null,
                    modifier = Modifier.padding(end = 16.dp).size(24.dp).align(Alignment.CenterVertically)
                )
                Column {
                    // Alpha 0.48 fades the onSurface colour, so the 13sp title reads lighter than
                    // the full-colour subtitle below it.
                    Text(
                        text = title,
                        color = MaterialTheme.colors.onSurface.copy(alpha = 0.48f),
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = AppTypography.fontFamily
                    )
                    Spacer(modifier = Modifier.height(4.dp))
                    // The explicit fontSize, fontWeight and fontFamily take precedence over the
                    // matching values in body1. Other body1 settings, such as line height, still
                    // apply.
                    Text(
                        text = subtitle,
                        color = MaterialTheme.colors.onSurface,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.Medium,
                        fontFamily = AppTypography.fontFamily,
                        style = MaterialTheme.typography.body1
                    )
                }
            }
        }
    }
}
