/*
 * Shows a recipe's detail screen with Jetpack Compose. onCreate reads the recipe id, member-menu
 * id and cover URL from the launching intent, builds RecipeDetailsViewModel through its factory,
 * routes favourite changes to analytics, and hands rendering to ScreenContent. renderRecipeContent
 * lays out one scrolling column: a media header (video or cover image, gradient and a transparent
 * top bar), then title, tags, specs, description, author block, ingredients, preparation and tips.
 * The video header builds one ExoPlayer per composition and keeps it paused until the header is
 * tapped. Only after that tap is the player attached to a PlayerView, whose DisposableEffect
 * result comes from PlayerDisposer. The companion start sends callers with isPremium false to
 * checkout unless a completed product selection exists.
 */
package com.torlano.fizzup.recipes

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.annotation.StringRes
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.spring
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import com.torlano.fizzup.model.analytics.AnalyticsTracker
import com.torlano.fizzup.R
import com.torlano.fizzup.controller.checkouts.CheckoutFizzupProActivity
import java.util.Locale
import layouts.FlowLayout
import com.torlano.fizzup.billing.ProductSelectionProvider
import theme.bodyTextColor
import theme.secondaryTextColor
import theme.titleTextColor
import com.torlano.fizzup.utils.ImageUtils
import com.torlano.utils.ViewUtils
import widgets.FormattedText

/**
 * The composable helpers are member functions, so they can reach this activity's resources and
 * finish() directly.
 */
class RecipeDetailsActivity : ComponentActivity() {

    internal var showMemberMenu: Boolean = false

    /**
     * Draws a bold 16sp heading with 16dp above and 8dp below. The ingredients block and both
     * titled text blocks use it.
     */
    @Composable
    private fun showSectionTitle(@StringRes titleId: Int) {
        Text(
            stringResource(titleId),
            modifier = Modifier.padding(top = 16.dp, bottom = 8.dp),
            color = MaterialTheme.colors.titleTextColor(),
            style = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Bold)
        )
    }

    /**
     * Stacks a value over its label, both centred horizontally. The caller passes a weight
     * modifier so every spec gets an equal column.
     */
    @Composable
    private fun showSpecRow(
        modifier: Modifier = Modifier,
        topText: String,
        bottomText: String
    ) {
        Column(
            modifier = modifier
        ) {
            Text(
                topText,
                modifier = Modifier.align(Alignment.CenterHorizontally),
                color = MaterialTheme.colors.bodyTextColor(),
                style = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
            )
            Text(
                bottomText,
                modifier = Modifier.align(Alignment.CenterHorizontally),
                color = MaterialTheme.colors.secondaryTextColor(),
                style = TextStyle(fontSize = 11.sp)
            )
        }
    }

    /**
     * Specs share the row width equally through weight(1f), while the 1dp separators are
     * unweighted and take their width first. An empty list draws an empty row.
     */
    @Composable
    fun showSpecList(specs: List<RecipeDetailsViewModel.RecipeContent.Spec>) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.Top
        ) {
            specs.forEachIndexed { index, item ->
                showSpecRow(
                    Modifier.weight(1f),
                    item.value,
                    item.label
                )

                // Skipping the last index gives n specs n-1 separators; with three specs,
                // separators follow index 0 and index 1.
                if (index != specs.lastIndex) {
                    // Thin vertical separator between two specs
                    Surface(
                        modifier = Modifier
                            .width(1.dp)
                            .height(20.dp)
                            .align(Alignment.CenterVertically),
                        color = Color.LightGray
                    ) {}
                }
            }
        }
    }

    /**
     * Wraps the text in a rounded pill with 4dp of padding on every side so neighbouring pills
     * don't touch. The text itself is drawn by TextContent, which is built from the text and this
     * Box's scope and invoked at once.
     */
    @Composable
    internal fun showLabel(text: String) {
        Box(
            modifier = Modifier
                .padding(4.dp)
        ) {
            Surface(
                shape = RoundedCornerShape(16.dp),
                color = colorResource(R.color.blue_light_referral)
            ) {
                TextContent(text, this@Box)()
            }
        }
    }

    /**
     * renderRecipeContent passes the recipe tags here, and they go to IngredientsContent together
     * with this activity inside a FlowLayout.
     */
    @Composable
    private fun showStepList(steps: List<String>) {
        FlowLayout {
            IngredientsContent(
                steps,
                this@RecipeDetailsActivity
            )()
        }
    }

    /**
     * At 21sp bold, this is the largest text size set on this screen.
     */
    @Composable
    private fun showSubtitle(text: String) {
        Text(
            text,
            color = MaterialTheme.colors.titleTextColor(),
            style = TextStyle(fontSize = 21.sp, fontWeight = FontWeight.Bold)
        )
    }

    /**
     * Builds a header that starts as a 1.5 width-to-height still and switches, on tap, to a square
     * box that plays the video in a loop.
     */
    @Composable
    private fun showVideoPlayer(
        isFavorite: Boolean? = null,
        thumbnailUrl: String,
        videoUrl: String
    ) {
        // Holds the width-to-height ratio of the header: 1.5 before the tap and 1 after. On a
        // 360dp-wide screen the header grows from 240dp to 360dp tall.
        var mediaHeight by remember { mutableStateOf(1.5f) }
        // Decides whether a PlayerView is composed and whether the dispose effect below releases
        // the player.
        var isVideoPlaying by remember { mutableStateOf(false) }

        val context = LocalContext.current
        val videoUri = Uri.parse(videoUrl)
        // remember has no keys, so the player is built once per composition of this section even
        // if videoUrl changes later. prepare() is called here so the source is already loading
        // before the first tap.
        val exoPlayer = remember {
            // Decoder fallback lets ExoPlayer try another decoder when the preferred one fails to
            // initialise.
            val renderersFactory = DefaultRenderersFactory(context).setEnableDecoderFallback(true)
            val player = ExoPlayer.Builder(context)
                .setRenderersFactory(renderersFactory)
                .build()
            val dataSourceFactory =
                DefaultDataSource.Factory(context, DefaultDataSource.Factory(context))
            // A progressive source treats the URL as a single media file rather than an adaptive
            // stream.
            val source = ProgressiveMediaSource.Factory(dataSourceFactory)
                .createMediaSource(MediaItem.fromUri(videoUri))
            player.setMediaSource(source)
            player.prepare()
            player
        }.apply {
            // This apply block sits outside remember, so it reapplies the same values on every
            // recomposition. Cropping to fit matches the zoom resize mode that the PlayerView
            // uses.
            videoScalingMode = C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING
            // REPEAT_MODE_ONE loops the single item endlessly once it is playing.
            repeatMode = Player.REPEAT_MODE_ONE
        }
        // Until the first tap no PlayerView owns the player, so it is released here when this
        // section leaves composition.
        DisposableEffect(exoPlayer) {
            onDispose {
                // isVideoPlaying is read at dispose time. After a tap, this release is skipped and
                // the effect inside showExoPlayer is left to handle the player.
                if (!isVideoPlaying) {
                    exoPlayer.release()
                }
            }
        }

        // The whole header is the tap target. Tapping again after playback starts calls play()
        // again and writes the same state values.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(mediaHeight)
                .clickable {
                    // Changing the ratio resizes the box. animateContentSize, with critical
                    // damping (no bounce) and low stiffness, animates the growth instead of
                    // jumping.
                    mediaHeight = 1f
                    isVideoPlaying = true
                    exoPlayer.play()
                }
                .animateContentSize(spring(dampingRatio = 1f, stiffness = 50f))
        ) {
            // Box children draw in order: image, gradient, then player or play icon, then the top
            // bar. Drawing the bar last keeps back and favourite on top and tappable.
            showCoverImage(thumbnailUrl)
            showGradientOverlay()
            if (isVideoPlaying) {
                showExoPlayer(exoPlayer = exoPlayer)
            } else {
                Icon(
                    imageVector = Icons.Default.PlayArrow,
                    contentDescription = "",
                    modifier = Modifier
                        .align(Alignment.Center)
                        .size(50.dp),
                    tint = Color.White
                )
            }
            showTopBar(isFavorite)
        }
    }

    /**
     * Wraps a Media3 PlayerView for Compose. The factory attaches the shared player with its
     * controller hidden and sizes the view to the parent width.
     */
    @Composable
    fun showExoPlayer(exoPlayer: ExoPlayer) {
        val context = LocalContext.current
        AndroidView(
            factory = {
                PlayerView(context).apply {
                    hideController()
                    // Zoom mode fills the view and crops the video rather than letterboxing it.
                    resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
                    player = exoPlayer
                    layoutParams = FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                }
            }
        )
        // Keyed on Unit, so the effect is set up once when the player view enters composition. Its
        // result, built by PlayerDisposer from the same player, is disposed when the view leaves.
        DisposableEffect(Unit) {
            PlayerDisposer(exoPlayer)
        }
    }

    /**
     * Lays a transparent, flat app bar over the media. A null or false isFavorite both pick the
     * empty heart icon. When called with no argument, viewModel() resolves, under this activity's
     * setContent, to the same instance created in onCreate, since both use the activity's store
     * and default class key.
     */
    @Composable
    private fun showTopBar(
        isFavorite: Boolean? = null,
        viewModel: RecipeDetailsViewModel = viewModel()
    ) {
        val icon =
            if (isFavorite == true) R.drawable.ic_favori_full_app else R.drawable.ic_favori_app

        TopAppBar(
            title = {},
            modifier = Modifier.statusBarsPadding(),
            navigationIcon = {
                IconButton(onClick = { finish() }) {
                    Icon(
                        painter = painterResource(R.drawable.ic_back),
                        contentDescription = null,
                    )
                }
            },
            actions = {
                TopBarActions(isFavorite, viewModel, icon).invoke(this)
            },
            backgroundColor = Color.Transparent,
            elevation = 0.dp
        )
    }

    /**
     * Returns early with nothing drawn when title is empty. Otherwise the second argument goes to
     * TitleContent inside a circle 118dp across (the 150dp size minus 16dp padding per side). The
     * first argument shows below it as gray, centred formatted text.
     */
    @Composable
    private fun showHeader(title: String, description: String) {
        if (title.isEmpty()) {
            return
        }

        Column(
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Surface(
                modifier = Modifier
                    .size(150.dp)
                    .padding(16.dp),
                shape = CircleShape
            ) {
                TitleContent(description)()
            }
            FormattedText(
                title,
                modifier = Modifier
                    .padding(horizontal = 32.dp),
                color = Color.Gray,
                textAlign = TextAlign.Center
            )
        }
    }

    /**
     * Asks ImageUtils.getResizedWidth for an image sized to the screen's pixel width, so a
     * 1080px-wide screen passes 1080. The image is then drawn at a 1.5 ratio.
     */
    @Composable
    private fun showCoverImage(imageUrl: String) {
        val resizedImageUrl = ImageUtils.getResizedWidth(
            resources.displayMetrics.widthPixels,
            imageUrl
        )

        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(1.5f)
        ) {
            // SubtitleContent receives the resized URL and is invoked inside the surface.
            SubtitleContent(resizedImageUrl)()
        }
    }

    /**
     * Draws black at the top fading to transparent. At a 1.7 ratio it is a little shorter than the
     * 1.5 cover: on a 360dp width, about 212dp against 240dp.
     */
    @Composable
    private fun showGradientOverlay() {
        val colors = listOf(
            Color.Black,
            Color.Transparent
        )
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(1.7f)
                .background(
                    brush = Brush.verticalGradient(colors)
                ),
            color = Color.Transparent
        ) {}
    }

    @Composable
    private fun showDescription(description: String) {
        Text(description, color = MaterialTheme.colors.bodyTextColor())
    }

    /**
     * Chooses the header. A non-null, non-empty videoUrl gives the tappable video player. Null or
     * empty shows the same image, gradient and top bar without playback. The !! below cannot throw
     * because this check rules out null.
     */
    @Composable
    internal fun showMediaSection(isFavorite: Boolean? = null, thumbnailUrl: String, videoUrl: String?) {
        if (videoUrl.isNullOrEmpty().not()) {
            showVideoPlayer(
                isFavorite,
                thumbnailUrl,
                videoUrl!!
            )
        } else {
            Box {
                showCoverImage(thumbnailUrl)
                showGradientOverlay()
                showTopBar(isFavorite)
            }
        }
    }

    /**
     * Puts each ingredient on its own text line, prefixed with a dash. An empty list still shows
     * the section title.
     */
    @Composable
    private fun showIngredients(items: List<String>) {
        Column {
            showSectionTitle(R.string.recipes_recipe_ingredients_title)
            Column(modifier = Modifier.padding(start = 8.dp)) {
                items.forEach { ingredient ->
                    Text("- $ingredient", color = MaterialTheme.colors.bodyTextColor())
                }
            }
        }
    }

    /**
     * Used for both preparation and tips: a section title over formatted body text. Empty text
     * still shows the title.
     */
    @Composable
    private fun showTitledText(
        @StringRes titleId: Int,
        text: String
    ) {
        Column {
            showSectionTitle(titleId)

            FormattedText(text, color = MaterialTheme.colors.bodyTextColor())
        }
    }

    /**
     * The whole page scrolls as one column, media included, so the header scrolls away. The
     * content below it has 16dp padding and 16dp gaps. showHeader receives authorText as its title
     * and authorImageUrl as its second argument.
     */
    @Composable
    internal fun renderRecipeContent(content: RecipeDetailsViewModel.RecipeContent) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(MaterialTheme.colors.background)
                .verticalScroll(rememberScrollState())
        ) {
            showMediaSection(content.isFavorite, content.coverUrl, content.videoUrl)

            Column(
                modifier = Modifier.padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                showSubtitle(content.title)

                showStepList(content.tags)

                showSpecList(content.specs)

                showDescription(content.description)

                showHeader(content.authorText, content.authorImageUrl)

                showIngredients(content.ingredients)

                showTitledText(R.string.recipes_recipe_prep_title, content.preparation)

                showTitledText(R.string.recipes_recipe_tips_title, content.tips)
            }
        }
    }

    /**
     * Missing extras fall back to 0 for both ids and to an empty string for the cover URL.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val window = this.window
        // The status bar is made transparent before content is set so the media header can show
        // behind it. The top bar's statusBarsPadding keeps its icons below the status bar.
        ViewUtils.setStatusBarTransparent(window)
        val recipeId = intent.getLongExtra("RecipeDetailsActivity.EXTRA_ID", 0L)
        val memberMenuId = intent.getLongExtra("RecipeDetailsActivity.EXTRA_MEMBER_MENU_ID", 0L)
        val thumbnailUrl = intent.getStringExtra("RecipeDetailsActivity.EXTRA_COVER") ?: ""

        // Use the view model with the factory
        val factory = RecipeDetailsViewModel.Factory(application, recipeId, memberMenuId)
        // ViewModelProvider keeps one instance per activity across configuration changes. The
        // factory runs only when no instance exists yet, so the ids used are those from the first
        // creation.
        val viewModel: RecipeDetailsViewModel = ViewModelProvider(this, factory).get(RecipeDetailsViewModel::class.java)

        // Every value the observer receives goes through trackFavoriteAdded, and only true counts
        // as an addition.
        val onFavoriteChanged: (Any?) -> Unit = { isFavorite ->
            trackFavoriteAdded(viewModel, isFavorite == true)
        }
        viewModel.isFavorite.observe(this, FunctionObserver(onFavoriteChanged))

        // ScreenContent receives the view model, this activity, and the intent's cover URL in its
        // videoUrl parameter.
        setContent {
            ScreenContent(
                viewModel = viewModel,
                activity = this,
                videoUrl = thumbnailUrl
            )()
        }
    }

    /**
     * Sends FAVORITE_RECIPE_ADDED only when the flag is true and the state is Success.
     * Unfavouriting, loading or error sends nothing. The name is lowercased with Locale.US so the
     * value doesn't change with device language; for example, "Green Smoothie" becomes "green
     * smoothie".
     */
    private fun trackFavoriteAdded(viewModel: RecipeDetailsViewModel, isFavorite: Boolean) {
        if (isFavorite && viewModel.state.value is RecipeDetailsViewModel.RecipeState.Success) {
            AnalyticsTracker.trackEvent(
                AnalyticsTracker.AnalyticsEvent.FAVORITE_RECIPE_ADDED.key, mapOf(
                    AnalyticsTracker.EventProperty.RECIPE_NAME.key to (viewModel.state.value as RecipeDetailsViewModel.RecipeState.Success).recipe.name.lowercase(
                        Locale.US
                    )
                )
            )
        }
    }

    companion object {

        /**
         * Opens a recipe. With isPremium true the screen always opens. Otherwise it opens only
         * when ProductSelectionProvider.current() returns a completed selection. A null or
         * incomplete selection launches checkout instead, with a nutrition anchor and the recipe
         * slug.
         */
        fun start(
            context: Context,
            recipeId: Long,
            recipeCoverUrl: String,
            isPremium: Boolean,
            memberMenuId: Long = 0,
            trackingSource: AnalyticsTracker.TrackingSource,
            slug: String
        ) {
            if (!isPremium) {
                val selection = ProductSelectionProvider.current()
                if (selection == null || !selection.isCompleted) {
                    CheckoutFizzupProActivity.launch(
                        context,
                        trackingSource,
                        Bundle().apply {
                            putString("anchor", "nutrition")
                            putString("CheckoutFizzupProActivity.EXTRA_RECIPE_SLUG", slug)
                        }
                    )
                    // In this branch the recipe screen is never started.
                    return
                }
            }

            // The extra keys must match the ones read in onCreate. memberMenuId defaults to 0, the
            // same value onCreate falls back to when the extra is absent.
            val intent = Intent(context, RecipeDetailsActivity::class.java)
            intent.putExtra("RecipeDetailsActivity.EXTRA_ID", recipeId)
            intent.putExtra("RecipeDetailsActivity.EXTRA_MEMBER_MENU_ID", memberMenuId)
            intent.putExtra("RecipeDetailsActivity.EXTRA_COVER", recipeCoverUrl)
            context.startActivity(intent)
        }
    }
}
