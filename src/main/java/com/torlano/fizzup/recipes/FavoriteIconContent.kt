package com.torlano.fizzup.recipes

import androidx.compose.runtime.Composer
import i2.f_2
import m0.c1_2
import n1.y1_2

internal class FavoriteIconContent(private val icon: Int) : Function2<Composer, Int, Unit> {
    fun renderFavoriteIcon(composer: Composer, i: Int) {
        // Renders only when some parameter may have changed or the composer is not skipping;
        // otherwise the whole group is skipped as unchanged.
        if ((i and 0xB) != 0x2 || !composer.skipping) {
            c1_2.a(
                f_2.c(icon, composer, 0), "favorite", null, y1_2.b.i(),
                composer, 3128, 4
            )
        } else {
            composer.skipToGroupEnd()
        }
    }

    override fun invoke(p1: Composer, p2: Int) {
        renderFavoriteIcon(p1, p2)
    }
}
