/*
 * Shows a grid of recipe cards for one category or for the user's favorites, driven by extras that
 * start() packs into the launching Intent. onCreate reads those extras, builds a
 * RecipeCategoryViewModel through its Factory, asks it to load the category and/or the favorites,
 * and observes its error stream to show a dialog. The Compose tree collects the view model's
 * recipes stream, so each new list redraws the grid, and tapping a card opens
 * RecipeDetailsActivity. The isFavorites field is set once in onCreate and read later by the
 * composables to pick the empty state and the tracking source.
 */
package com.torlano.fizzup.recipes

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.appcompat.app.AlertDialog
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.ViewModelProvider
import com.torlano.fizzup.R
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.torlano.fizzup.model.analytics.AnalyticsTracker
import components.RecipeCard
import data.DataRepository
import errors.ErrorEvent
import extensions.isLocked
import helpers.parseId
import model.Item
import com.torlano.fizzup.model.settings.AppSettings
import theme.AppTheme

class RecipeCategoryActivity : ComponentActivity() {

    /**
     * Used both as the grid's outer padding and as the gap between cells in each direction.
     */
    private val contentPadding = 16.dp
    /**
     * Set from the Intent in onCreate before setContent runs; RecipeList and the card click
     * handlers read it, so assigning it after setContent would let the first composition use the
     * non-favorites behaviour.
     */
    private var isFavorites: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Missing extras fall back to an empty title, id 0 and not-favorites.
        val categoryName = intent?.getStringExtra(CategoryExtraName) ?: ""
        val earlyCompleteCategoryId = intent?.getLongExtra(CategoryExtraId, 0L) ?: 0L
        isFavorites = intent?.getBooleanExtra(EXTRA_IS_FAVORITES, false) ?: false
        val factory = RecipeCategoryViewModel.Factory(
            categoryId = earlyCompleteCategoryId,
            isFavorites = isFavorites,
            dataRepository = DataRepository()
        )
        val viewModel = ViewModelProvider(this, factory).get(RecipeCategoryViewModel::class.java)

        // Each error event from the view model opens a dialog; observing with this activity as
        // lifecycle owner stops delivery once the activity is destroyed.
        viewModel.error().observe(this) { error ->
            showError(this, error)
        }

        // An id of 0, the default when the extra is absent, skips the category load. The two
        // checks are independent, so a positive id together with the favorites flag runs both
        // loads, and a favorites launch with no id runs only loadFavorites.
        if (earlyCompleteCategoryId > 0) {
            viewModel.load()
        }

        if (isFavorites) {
            viewModel.loadFavorites()
        }

        // Everything inside setContent runs after isFavorites and the view model are ready.
        setContent {
            val systemUiController = rememberSystemUiController()
            AppTheme {
                // Dark status bar icons only when the app is not in dark theme
                systemUiController.setStatusBarColor(
                    color = MaterialTheme.colors.background,
                    darkIcons = !AppSettings.isDarkTheme()
                )
                Scaffold(
                    topBar = {
                        TopBar(title = categoryName)
                    }
                ) { paddingValues ->
                    RecipeList(paddingValues = paddingValues, recipes = viewModel.recipes().collectAsState())
                }
            }
        }
    }

    @Composable
    private fun TopBar(title: String) {
        TopAppBar(
            title = {
                Text(text = title, color = MaterialTheme.colors.onSurface)
            },
            navigationIcon = {
                IconButton(onClick = { finish() }) {
                    Icon(
                        imageVector = Icons.Default.ArrowBack,
                        contentDescription = null
                    )
                }
            },
            backgroundColor = MaterialTheme.colors.background
        )
    }

    @Composable
    private fun RecipeList(
        paddingValues: PaddingValues,
        recipes: State<List<Item>> = mutableStateOf(emptyList())
    ) {
        // isTablet is a boolean resource, so the column count follows the device configuration: 2
        // columns when it is true, 1 otherwise.
        val tablet = resources.getBoolean(R.bool.isTablet)
        val cols = if (tablet) 2 else 1
        // Fixed aspect ratio handed to every RecipeCard together with the current screen width in
        // dp.
        val ratio = 1.5f
        val config = LocalConfiguration.current
        val context = LocalContext.current

        // On the favorites screen this is shown whenever the list is empty, which includes the
        // time before any load has delivered items.
        if (isFavorites && recipes.value.isEmpty()) {
            EmptyFavoritesState()
        }

        LazyVerticalGrid (
            columns = GridCells.Fixed(cols),
            modifier = Modifier
                .padding(paddingValues),
            contentPadding = PaddingValues(contentPadding),
            horizontalArrangement = Arrangement.spacedBy(contentPadding),
            verticalArrangement = Arrangement.spacedBy(contentPadding)

        ) {
            // Each card gets its name, category and description as labels, in that order.
            items(recipes.value) { recipe ->
                val labels = listOf(
                    recipe.name,
                    recipe.category,
                    recipe.description
                )
                // A tap opens the details screen with the parsed id, an empty string in place of a
                // null image URL or label, an unlocked flag that is the inverse of isLocked, and a
                // tracking source chosen by whether this is the favorites screen.
                RecipeCard(
                    item = recipe,
                    screenWidthDp = config.screenWidthDp,
                    ratio = ratio,
                    labels = labels,
                    onClick = {
                        RecipeDetailsActivity.start(
                            context,
                            parseId(recipe.id),
                            recipe.imageUrl ?: "",
                            !isLocked(recipe),
                            trackingSource = if (isFavorites) AnalyticsTracker.Source.EXPLORE_UNIQUE_LIST else AnalyticsTracker.Source.NUTRITION_TAB,
                            slug = recipe.label ?: ""
                        )
                    }
                )
            }
        }
    }

    @Composable
    private fun EmptyFavoritesState() {
        // Centres the title and message in the whole available area; RecipeList composes it only
        // for the favorites screen when the list is empty.
        Column(
            modifier = Modifier.fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center
        ) {
            Text(
                text = stringResource(R.string.no_favorites_recipes_title),
                modifier = Modifier
                    .padding(bottom = 24.dp)
                    .fillMaxWidth(),
                color = MaterialTheme.colors.onSurface,
                textAlign = TextAlign.Center,
                style = TextStyle(fontSize = 18.sp, fontWeight = FontWeight.Bold),
            )
            Text(
                text = stringResource(R.string.no_favorites_recipes_message),
                modifier = Modifier
                    .padding(horizontal = 32.dp)
                    .fillMaxWidth(),
                color = MaterialTheme.colors.onSurface,
                textAlign = TextAlign.Center,
                style = TextStyle(fontSize = 16.sp),
            )
        }
    }

    /**
     * Builds a plain alert with a fixed title and the event's message; the OK listener is empty,
     * so the button only dismisses the dialog.
     */
    private fun showError(activity: Activity, error: ErrorEvent) {
        AlertDialog.Builder (activity)
            .setTitle(R.string.error_dialog_title)
            .setMessage(error.message)
            .setPositiveButton(R.string.common_ok) { _, _ ->
            }
            .show()
    }

    /**
     * Extra keys shared by start() and onCreate; both sides must use the same constant for a value
     * to round-trip through the Intent.
     */
    companion object {
        private const val CategoryExtraSlug = "RecipeCategoryActivity.CategoryExtraSlug"
        private const val CategoryExtraName = "RecipeCategoryActivity.CategoryExtraName"
        private const val CategoryExtraId = "RecipeCategoryActivity.CategoryExtraId"
        private const val EXTRA_IS_FAVORITES = "RecipeCategoryActivity.EXTRA_IS_FAVORITES"

        /**
         * Packs every argument into the Intent and launches this activity from the given context;
         * onCreate reads back the name, id and favorites flag.
         */
        fun start(context: Context, slug: String, name: String, id: Long?, isFavorites: Boolean?) {
            val intent = Intent(context, RecipeCategoryActivity::class.java)
            intent.putExtra(CategoryExtraSlug, slug)
            intent.putExtra(CategoryExtraName, name)
            intent.putExtra(CategoryExtraId, id)
            intent.putExtra(EXTRA_IS_FAVORITES, isFavorites)
            context.startActivity(intent)
        }
    }
}
