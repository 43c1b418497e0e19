package com.torlano.fizzup.favorite

import t0.n_2

internal class TopBarContentLambda(private val activity: FavoriteWorkoutsActivity) :
    (n_2, Int) -> Unit {
    override fun invoke(
        result: n_2,
        changed: Int
    ) {
        // Masked value 2 means nothing relevant changed, so a skipping composer keeps the existing
        // top bar.
        if ((changed and 0xB) == 2 && result.k()) {
            result.L()
        } else {
            this@TopBarContentLambda.activity.reRenderTopBar(result, 8)
        }
    }
}
