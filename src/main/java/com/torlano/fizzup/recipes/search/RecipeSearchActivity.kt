/*
 * Builds a recipe search screen: a top bar with back and filter actions, a search header whose
 * edits and submissions go to RecipeSearchViewModel, and a results area chosen by that view
 * model's UI state. onCreate creates the search view model lazily and reads the explore flag from
 * the launching intent. When the flag is set, it asks MainViewModel to load recipes. It registers
 * the filter launcher before calling setContent, because the top bar's filter button uses that
 * launcher. When the filter screen returns, the code either reloads MainViewModel's recipes or
 * refreshes the current search.
 */
package com.torlano.fizzup.recipes.search

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import com.torlano.fizzup.R
import com.torlano.fizzup.controller.activity.nutrition.NutritionRestrictionActivity
import com.torlano.fizzup.recipes.search.RecipeSearchViewModel.SearchUiState
import components.ErrorContent
import components.RecipeSearchBar
import model.RecipeSection
import repository.RecipeRepository
import theme.FizzUpTheme
import ui.RecipeSearchAppBarContent
import viewmodel.MainViewModel
import kotlin.math.roundToInt

class RecipeSearchActivity : ComponentActivity() {

    companion object {

        /**
         * start writes the explore flag under this key and onCreate reads it back, so both sides
         * must use this same constant.
         */
        private const val EXTRA_IS_EXPLORE_RECIPES = "RecipeSearchActivity.EXTRA_IS_EXPLORE_RECIPES"

        /**
         * The flag decides whether onCreate loads recipes at once and which reload runs after the
         * filter screen closes.
         */
        fun start(context: Context, isExploreRecipes: Boolean) {
            val intent = Intent(context, RecipeSearchActivity::class.java).apply {
                putExtra(EXTRA_IS_EXPLORE_RECIPES, isExploreRecipes)
            }
            context.startActivity(intent)
        }
    }

    /**
     * Used as a dp value twice: as the search header's height and as the list's top content
     * padding. With 75, the first list row starts 75dp down, just below the header.
     */
    internal val itemWidth = 75
    /**
     * Assigned in onCreate before setContent. TopBar's filter button reads it, so launching before
     * that assignment would throw UninitializedPropertyAccessException.
     */
    internal lateinit var filterLauncher: ActivityResultLauncher<Intent>

    /**
     * Built on first access with a factory that wraps a new RecipeRepository. The activity is the
     * store owner, so later gets return the instance already held in its store.
     */
    val mainViewModel: MainViewModel by lazy {
        ViewModelProvider(
            this,
            MainViewModel.Factory(RecipeRepository()),
        ).get(MainViewModel::class.java)
    }

    @Composable
    internal fun TopBar() {
        // Captured here because the click lambda below runs outside composition and needs a
        // context to build the filter intent.
        val context = LocalContext.current
        // Back finishes the activity. Filter opens NutritionRestrictionActivity through
        // filterLauncher, so the result callback set up in onCreate runs when that screen returns.
        TopAppBar(
            title = RecipeSearchAppBarContent.title,
            navigationIcon = {
                IconButton(
                    onClick = { finish() },
                    content = RecipeSearchAppBarContent.backIcon,
                )
            },
            actions = {
                IconButton(
                    onClick = { filterLauncher.launch(Intent(context, NutritionRestrictionActivity::class.java)) },
                    content = RecipeSearchAppBarContent.filterIcon,
                )
            },
            backgroundColor = MaterialTheme.colors.background,
            elevation = 0.dp,
        )
    }

    @Composable
    private fun NoResults(
        query: String = "",
    ) {
        // aspectRatio 1f makes this a square as wide as the screen, with both texts centred in it.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(1f),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = stringResource(R.string.recipes_search_no_results_title),
                modifier = Modifier.padding(bottom = 16.dp),
                style = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Bold),
            )
            // query is passed as a format argument into the message resource. It defaults to an
            // empty string.
            Text(
                text = stringResource(R.string.recipes_search_no_results_message, query),
                modifier = Modifier.padding(horizontal = 50.dp),
                textAlign = TextAlign.Center,
                style = TextStyle(color = Color.Gray, fontSize = 12.sp),
            )
        }
    }

    @Composable
    internal fun SearchHeader(
        column: PaddingValues,
        viewModel: RecipeSearchViewModel = viewModel(),
        offsetState: State<Float>,
        isExploreRecipes: Boolean,
    ) {
        // The offset is read inside a lambda, so changes apply at layout. The float is rounded to
        // whole pixels, so -30.6f moves the header up 31 px.
        Surface(
            modifier = Modifier
                .height(itemWidth.dp)
                .padding(column)
                .offset { IntOffset(0, offsetState.value.roundToInt()) },
        ) {
            // Each text change goes to onQueryChange, and a submitted search goes to onSearch.
            RecipeSearchBar(
                Modifier.padding(horizontal = 16.dp),
                stringResource(R.string.recipes_search_placeholder),
                isExploreRecipes,
                { viewModel.onQueryChange(it) },
                { viewModel.onSearch(it) },
            )
        }
    }

    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    private fun RecipeList(
        list: List<RecipeSection>,
        itemWidth: Dp,
    ) {
        // Read once per composition and passed to every item, so items don't each look up the
        // configuration.
        val screenWidthDp = LocalConfiguration.current.screenWidthDp
        val context = LocalContext.current
        // The top padding equals itemWidth, so the first sticky header starts below the search
        // header that overlays the list.
        LazyColumn(
            contentPadding = PaddingValues(16.dp, itemWidth, 16.dp, 16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            // Each section adds a sticky header, then one item per recipe, and that header stays
            // pinned while its recipes scroll.
            for (section in list) {
                stickyHeader { StickyHeaderContent(section)(this) }
                val recipes = section.recipes
                // The mapper returns null for every index, so all recipe items share one content
                // type.
                items(
                    count = recipes.size,
                    // Recipes carry no specific content type
                    contentType = ListItemMapper({ _: Any? -> null }, recipes),
                    itemContent = { LazyRecipeItem(recipes, screenWidthDp, context)(this, it) },
                )
            }
        }
    }

    @Composable
    internal fun SearchResults(
        viewModel: RecipeSearchViewModel = viewModel(),
    ) {
        // collectAsState recomposes this function on each new state value emitted by the view
        // model.
        val uiState by viewModel.uiState.collectAsState()
        // Loading renders nothing. The explicit casts are needed because uiState is a delegated
        // property, so Kotlin won't smart-cast it.
        when (uiState) {
            is SearchUiState.Loading -> {}

            is SearchUiState.EmptyResult -> NoResults((uiState as SearchUiState.EmptyResult).query)

            is SearchUiState.Error -> ErrorContent()

            is SearchUiState.Success -> RecipeList((uiState as SearchUiState.Success).sections, itemWidth.dp)
        }
    }

    @Composable
    internal fun SearchScreen(
        isExploreRecipes: Boolean,
        viewModel: RecipeSearchViewModel,
    ) {
        // The top bar reads filterLauncher, so this Scaffold must only compose after onCreate has
        // assigned it.
        Scaffold(
            topBar = { TopBar() },
            content = { PaddedContent(viewModel, this, isExploreRecipes)(it) },
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Nothing is built until .value is first read. The filter callback and SearchContent both
        // read it and get the same instance from this activity's store.
        val viewModelLazy = ViewModelLazy(
            viewModelClass = RecipeSearchViewModel::class,
            storeProducer = ViewModelStoreProvider(this),
            factoryProducer = {
                RecipeSearchViewModel.Factory(RecipeRepository())
            },
            extrasProducer = CreationExtrasProvider(null, this),
        )
        // Falls back to false when the launching intent carries no such extra.
        val isExploreRecipes = intent.getBooleanExtra(EXTRA_IS_EXPLORE_RECIPES, false)
        if (isExploreRecipes) {
            mainViewModel.loadRecipes(true)
        }

        // Reloads the results when the filter screen returns
        filterLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
        ) {
            // In explore mode with an empty query, all recipes are reloaded. With query "soup" or
            // outside explore mode, the current search is refreshed instead.
            if (isExploreRecipes && viewModelLazy.value.query.isEmpty()) {
                mainViewModel.loadRecipes(true)
            } else {
                viewModelLazy.value.refresh()
            }
        }

        // Runs after filterLauncher is assigned, so the filter button never reads an uninitialized
        // launcher.
        setContent {
            FizzUpTheme(
                content = { SearchContent(this@RecipeSearchActivity, isExploreRecipes, viewModelLazy)() },
            )
        }
    }
}
