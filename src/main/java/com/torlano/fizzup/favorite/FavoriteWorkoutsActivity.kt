/*
 * Shows a screen of workout shelves, each drawn as a titled horizontal row of items from the
 * favorite view model's shelves state. onCreate first reads the dashboard margins in pixels and
 * logs an analytics event, then sets the Compose content. ShelfList depends on those margins to
 * size the items, so they must be set before composition starts. The view models are built on
 * demand by factories fed from the shared database holder and media player holder, and item clicks
 * go to actionListener.
 */
package com.torlano.fizzup.favorite

import com.torlano.fizzup.model.analytics.AnalyticsTracker
import com.torlano.fizzup.model.analytics.AnalyticsTracker.AnalyticsEvent
import com.torlano.fizzup.model.analytics.AnalyticsTracker.AnalyticsProperty
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.booleanResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModelProvider
import com.torlano.core.db.DatabaseHolder
import com.torlano.fizzup.R
import com.torlano.fizzup.favorite.FavoriteWorkoutsViewModel.FavoriteWorkoutsViewModelFactory
import com.torlano.fizzup.playsingles.PlaySinglesViewModel
import ui.SectionTitle
import com.google.accompanist.systemuicontroller.rememberSystemUiController as rememberHostState
import com.torlano.fizzup.explore.MediaPlayerHolder
import com.torlano.fizzup.explore.WorkoutRepositoryFactory
import com.torlano.fizzup.model.database.MeditationRepository
import com.torlano.fizzup.explore.ShelfViewModel
import androidx.compose.material.MaterialTheme as AppTheme

class FavoriteWorkoutsActivity : ComponentActivity() {
    /**
     * Margins in pixels, read from dimension resources in onCreate; both stay 0 until then.
     */
    private var spaceMargin = 0
    private var sideMargin = 0

    /**
     * Built on first access. ViewModelProvider scoped to this activity returns any existing
     * ShelfViewModel, so the factory and repositories are only used when none is stored yet.
     */
    internal val shelfViewModel by lazy {
        val app = application
        val meditationDao = DatabaseHolder.getInstance().getDatabase().meditationDao
        val repository = MeditationRepository(meditationDao)
        val workoutRepoFactory = WorkoutRepositoryFactory()
        val factory = ShelfViewModel.ShelfViewModelFactory(app, repository, workoutRepoFactory)
        ViewModelProvider(this, factory)[ShelfViewModel::class.java]
    }

    /**
     * Same lazy pattern as shelfViewModel; this instance supplies the shelves state that ShelfList
     * collects.
     */
    internal val favoriteViewModel by lazy {
        val app = application
        val favoriteRepo = NutritionDataHolder(false)
        val meditationDao = DatabaseHolder.getInstance().getDatabase().meditationDao
        val meditationRepo = MeditationRepository(meditationDao)
        val playerHolder = MediaPlayerHolder.getInstance(this@FavoriteWorkoutsActivity.application)
        val factory = FavoriteWorkoutsViewModelFactory(app, favoriteRepo, meditationRepo, playerHolder)
        ViewModelProvider(this, factory)[FavoriteWorkoutsViewModel::class.java]
    }

    /**
     * The viewModels delegate is lazy too; the lambda only yields the factory, and the view model
     * is created on first read.
     */
    val playSinglesViewModel: PlaySinglesViewModel by viewModels {
        val app = application
        val meditationDao = DatabaseHolder.getInstance().getDatabase().meditationDao
        val repe = MeditationRepository(meditationDao)
        val playerHolder = MediaPlayerHolder.getInstance(this@FavoriteWorkoutsActivity.application)
        val factory = PlaySinglesViewModel.PlaySinglesViewModelFactory(app, repe, playerHolder)
        factory
    }

    /**
     * Created during field initialisation, before onCreate, with this activity passed in; all item
     * clicks in ShelfList are routed here.
     */
    internal val actionListener = WorkoutActionListener(this)

    /**
     * titleRes is a string resource id resolved in ShelfRow; items holds one row's workouts.
     */
    data class Shelf(val titleRes: Int, val order: Int, val items: List<WorkoutItem>)

    @Composable
    internal fun ShelfList(viewModel: FavoriteWorkoutsViewModel) {
        // Width left after both side margins. For example, a 400 dp screen with margins that
        // convert to 16 and 8 gives 400 - 32 = 368, then (368 - 8) / 2 = 180 per item, or (180 -
        // 8) / 2 = 86 on tablets; integer division drops remainders.
        val availableWidth = LocalConfiguration.current.screenWidthDp - pxToDp(sideMargin) * 2
        // Two items fit side by side; on tablets the width is halved once more.
        var itemWidth = (availableWidth - pxToDp(spaceMargin)) / 2
        if (booleanResource(R.bool.isTablet)) {
            itemWidth = (itemWidth - pxToDp(spaceMargin)) / 2
        }
        // Collecting as state recomposes the list whenever the view model emits new shelves.
        val shelves = viewModel.shelves.collectAsState()
        val onItemClick: (WorkoutItem) -> Unit = { actionListener.onWorkoutSelected(it) }
        LazyColumn {
            items(shelves.value) { shelf ->
                ShelfRow(shelf, itemWidth, onItemClick)
            }
        }
    }

    @Composable
    internal fun TopBar() {
        val elevation = 0.dp
        val backgroundColor = MaterialTheme.colors.background
        TopAppBar(
            title = TopBarContent.title,
            navigationIcon = {
                IconButton(
                    onClick = { finish() },
                    content = TopBarContent.navigationIcon,
                )
            },
            backgroundColor = backgroundColor,
            elevation = elevation,
        )
    }

    @Composable
    internal fun ShelfRow(
        shelf: Shelf,
        itemWidth: Int,
        onItemClick: (WorkoutItem) -> Unit,
    ) {
        // A shelf with no items emits nothing, not even its title, so empty shelves leave no gap.
        if (shelf.items.isEmpty()) {
            return
        }
        val title = stringResource(shelf.titleRes)
        SectionTitle(
            Modifier.padding(
                top = 24.dp,
                bottom = dimensionResource(R.dimen.dashboardSideMargin),
                start = dimensionResource(R.dimen.dashboardSideMargin),
                end = dimensionResource(R.dimen.dashboardSideMargin),
            ),
            title,
        )
        LazyRow(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dashboardSpaceMargin)),
            contentPadding = PaddingValues(horizontal = dimensionResource(R.dimen.dashboardSideMargin)),
        ) {
            val items = shelf.items
            // Items are keyed by id so the row keeps item state across updates; two items with the
            // same id in one row make the lazy layout throw.
            items(
                count = items.size,
                key = { index -> items[index].id },
                contentType = { null },
                itemContent = { ItemContent(items, itemWidth, this@FavoriteWorkoutsActivity, onItemClick).invoke(this, it) },
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // getDimension returns pixels as a float; toInt truncates any fraction.
        spaceMargin = resources.getDimension(R.dimen.dashboardSpaceMargin).toInt()
        sideMargin = resources.getDimension(R.dimen.dashboardSideMargin).toInt()
        // Records the list view once per onCreate, so a recreated activity logs it again.
        AnalyticsTracker.logEvent(
            AnalyticsEvent.SINGLE_WORKOUT_LIST.key,
            mapOf(
                AnalyticsProperty.SINGLE_WORKOUT_LIST_NAME.key to AnalyticsTracker.formatValue("favorite")
            )
        )
        // Content is set after the margins are read, so ShelfList never computes widths from the
        // zero defaults.
        setContent {
            // Remembered so the same controller survives recomposition; it is handed to
            // ScreenContent with this activity.
            val hostState = rememberHostState()
            AppTheme(content = { ScreenContent(hostState, this@FavoriteWorkoutsActivity).invoke() })
        }
    }

    companion object {
        /**
         * Builds an explicit intent without launching it, so the caller can add extras or start it
         * in its own way; start launches directly instead.
         */
        fun newIntent(context: Context): Intent {
            return Intent(context, FavoriteWorkoutsActivity::class.java)
        }

        fun start(context: Context) {
            context.startActivity(
                Intent(context, FavoriteWorkoutsActivity::class.java)
            )
        }
    }
}
