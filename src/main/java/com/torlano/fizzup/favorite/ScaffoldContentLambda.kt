package com.torlano.fizzup.favorite

import androidx.compose.foundation.layout.f_2
import androidx.compose.foundation.layout.h_2
import androidx.compose.foundation.layout.q_2
import androidx.compose.ui.e_2
import f2.g_2
import g1.c_2 as LayoutAlignment
import t0.k_2
import t0.l4_2
import t0.n_2
import z.c0_2

internal class ScaffoldContentLambda(private val activity: FavoriteWorkoutsActivity) :
    (c0_2, n_2, Int) -> Unit {
    override fun invoke(
        paddingValues: c0_2,
        composer: n_2,
        val3: Int
    ) {
        // The padding argument is compared only when the caller left its bits unset: 4 if it
        // changed, 2 if not.
        val flags = if ((val3 and 0xE) == 0) val3 or (if (composer.U(paddingValues)) 4 else 2) else val3
        // Masked value 18 with a skipping composer means the body can be skipped.
        if ((flags and 0x5B) != 18 || !composer.k()) {
            // Box node padded by the scaffold insets, hosting the favorites content
            val modifier: e_2 = q_2.h(e_2.a_5, paddingValues)
            val activity = this@ScaffoldContentLambda.activity
            val measurePolicy = f_2.h(LayoutAlignment.a.o(), false)
            val compositionKey = k_2.a(composer, 0)
            val compositionLocals = composer.q()
            val modifierChain = androidx.compose.ui.c_2.e(composer, modifier)
            val nodeSet = g_2.Q
            val factory = nodeSet.a()
            // Node emission requires the expected applier type, otherwise k_2.c is called.
            if (composer.l() !is t0.g_2) {
                k_2.c()
            }
            composer.H()
            // A new node is created through the factory while inserting; otherwise the existing
            // node is reused.
            if (composer.g()) {
                composer.K(factory)
            } else {
                composer.r()
            }
            val composer1 = l4_2.a(composer)
            l4_2.c(composer1, measurePolicy, nodeSet.e())
            l4_2.c(composer1, compositionLocals, nodeSet.g())
            val block = nodeSet.b()
            // The composite key is rewritten only on insertion or when it differs from the stored
            // one.
            if (composer1.g() || composer1.C() != compositionKey) {
                composer1.s(compositionKey)
                composer1.o(compositionKey, block)
            }
            l4_2.c(composer1, modifierChain, nodeSet.f())
            val spacer = h_2.a
            // 0x40 is or-ed into the view model's stable flags before they are passed on.
            activity.renderFavoriteWorkouts(
                activity.favoriteViewModel,
                composer,
                FavoriteWorkoutsViewModel.stableFlags or 0x40
            )
            composer.v()
        } else {
            composer.L()
        }
    }
}
