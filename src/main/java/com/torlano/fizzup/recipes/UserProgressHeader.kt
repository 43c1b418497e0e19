package com.torlano.fizzup.recipes

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.torlano.fizzup.R
import com.torlano.fizzup.model.analytics.AnalyticsTracker
import viewmodel.MainViewModel

/**
 * The member's progress, shown under the search bar (width tall) before a search: how many menus
 * are planned from today.
 */
@Composable
fun UserProgressHeader(
    userProgress: State<Int?>,
    viewModel: MainViewModel,
    screenName: AnalyticsTracker.Screen,
    vertSpace: Int,
    horSpace: Int,
    width: Int
) {
    val count = userProgress.value ?: 0
    Text(
        stringResource(R.string.recipes_user_progress, count),
        Modifier.fillMaxWidth().padding(top = width.dp).padding(horizontal = horSpace.dp, vertical = vertSpace.dp)
    )
}
