package com.torlano.fizzup.favorite

import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import com.google.accompanist.systemuicontroller.SystemUiController
import com.torlano.fizzup.explore.DisplayUtils as AppUtils

internal class ScaffoldLambda(
    private val scaffoldState: SystemUiController,
    private val activity: FavoriteWorkoutsActivity
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The last boolean is true only for the light theme.
        scaffoldState.setStatusBarColor(
            MaterialTheme.colors.background,
            !AppUtils.isDarkTheme()
        )
        // Both slot lambdas are classes of their own, so their groups are matched across
        // recompositions.
        Scaffold(
            topBar = TopBarContentLambda(this@ScaffoldLambda.activity),
            content = ScaffoldContentLambda(this@ScaffoldLambda.activity)
        )
    }
}
