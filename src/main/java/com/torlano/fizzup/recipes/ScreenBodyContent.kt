package com.torlano.fizzup.recipes

import com.torlano.fizzup.model.analytics.AnalyticsTracker
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import com.torlano.fizzup.recipes.RecipeDetailsViewModel.RecipeState
import g1.c_2
import java.util.Locale
import kotlin.collections.mapOf
import com.torlano.fizzup.recipes.RecipeDetailsActivity
import t0.k_2
import t0.l4_2
import t0.v3_2
import ui.LoadingViews

internal class ScreenBodyContent(
    private val viewModel: RecipeDetailsViewModel,
    private val activity: RecipeDetailsActivity,
    private val videoUrl: String
) : Function2<Composer, Int, Unit> {
    fun renderState(composer: Composer, i1: Int) {
        if ((i1 and 0xB) != 0x2 || !composer.skipping) {
            // Reading the state through State makes this body recompose whenever the recipe state
            // changes.
            val state: State<*> = v3_2.b(viewModel.recipeState, null, composer, 8, 1)
            val value = state.value
            if (value is RecipeState.Loading) {
                composer.startReplaceGroup(-1958642265)
                val s = videoUrl
                // Column holding the video player and the loading indicator
                val modifier = Modifier.Companion
                val measurePolicy = z.i_2.a(z.b_2.a.h(), c_2.a.k(), composer, 0)
                val keyHash = k_2.a(composer, 0)
                val localMap = composer.currentCompositionLocalMap
                val materialized = androidx.compose.ui.c_2.e(composer, modifier)
                val uiNode = f2.g_2.Q
                val factory = uiNode.a()
                // Node creation needs the composer's expected applier; otherwise the helper is
                // called before going on.
                if (composer.applier !is Applier<*>) {
                    k_2.c()
                }
                composer.startReusableNode()
                // A new node is created on first insertion; on recomposition the existing node is
                // reused.
                if (composer.inserting) {
                    composer.createNode(factory)
                } else {
                    composer.useNode()
                }
                val updater = l4_2.a(composer)
                l4_2.c(updater, measurePolicy, uiNode.e())
                l4_2.c(updater, localMap, uiNode.g())
                val setKeyHash = uiNode.b()
                // The key hash is written only on insertion or when it differs from the stored
                // one, which avoids redundant updates.
                if (updater.inserting || updater.rememberedValue() != keyHash) {
                    updater.updateRememberedValue(keyHash)
                    updater.apply(keyHash, setKeyHash)
                }
                l4_2.c(updater, materialized, uiNode.f())
                // The video player and loading indicator share one column while the recipe loads.
                activity.renderVideoPlayer(null, s, null, composer, 4480, 1)
                LoadingViews.LoadingIndicator(composer, 0)
                composer.endNode()
                composer.endReplaceGroup()
            } else if (value is RecipeState.Success) {
                composer.startReplaceGroup(-1958364412)
                // Acts as a once-only guard, so the recipe analytics event is logged on the first
                // Success only and not on each recomposition.
                if (!activity.showMemberMenu) {
                    activity.showMemberMenu = true
                    AnalyticsTracker.logEvent(
                        AnalyticsTracker.AnalyticsEvent.RECIPE.key, mapOf(
                            AnalyticsTracker.AnalyticsProperty.RECIPE_NAME.key to
                                (state.value as RecipeState.Success).recipe.name.lowercase(Locale.US)
                        )
                    )
                }
                activity.renderRecipe((state.value as RecipeState.Success).recipe, composer, 72)
                composer.endReplaceGroup()
            } else {
                // Any state other than Loading or Success ends its group, keeping groups balanced,
                // and then throws.
                composer.startReplaceGroup(-478825653)
                composer.endReplaceGroup()
                throw NoWhenBranchMatchedException()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }

    override fun invoke(p1: Composer, p2: Int) {
        renderState(p1, p2)
    }
}
