package com.torlano.fizzup.recipes

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import g1.c_2
import m0.o2_2
import m2.t0_2
import com.torlano.fizzup.R
import z.e_2

internal class TextContent(
    private val text: String,
    private val columnScope: e_2
) : Function2<Composer, Int, Unit> {
    fun renderText(composer: Composer, i: Int) {
        if ((i and 0xB) != 0x2 || !composer.skipping) {
            val s = text
            // The text is aligned inside the column scope given to the constructor, so it must be
            // composed within that column.
            val modifier = columnScope.f(Modifier.Companion, c_2.a.e())
            val f1 = 12f
            val g = f1.dp
            val g2 = f1.dp
            val g3 = 8.dp
            // Padding is 12dp left, 6dp top, 12dp right and 8dp bottom.
            val modifier1 = modifier.padding(g, 6.dp, g2, g3)
            val e1 = 12.sp
            // The colour is read from resources during every composition, at 12sp.
            val a1 = i2.c_2.a(R.color.fizzup_blue_color, composer, 6)
            o2_2.b(
                s, modifier1, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                t0_2(a1, e1, null, null, null, null, null, 0L, null, null, null, 0L, null, null, null, 0, 0, 0L, null, null, null, 0, 0, null, 0xFFFFFC, null), composer, 0, 0, 65532
            )
        } else {
            composer.skipToGroupEnd()
        }
    }

    override fun invoke(p1: Composer, p2: Int) {
        renderText(p1, p2)
    }
}
