package com.torlano.fizzup.favorite

import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import com.google.accompanist.systemuicontroller.SystemUiController
import com.torlano.fizzup.explore.DisplayUtils as AppUtils

internal class ScreenContent(
    private val scaffoldState: SystemUiController,
    private val activity: FavoriteWorkoutsActivity
) {
    @Composable
    fun invoke() {
        // The last boolean is true only for the light theme.
        scaffoldState.setStatusBarColor(
            MaterialTheme.colors.background,
            !AppUtils.isDarkTheme()
        )
        // Both slots are plain composable lambdas calling classes of their own: a class cannot
        // implement a composable function type.
        Scaffold(
            topBar = { FavoritesTopBarContent(this@ScreenContent.activity).invoke() },
            content = { ShelfListContent(this@ScreenContent.activity).invoke(it) }
        )
    }
}
