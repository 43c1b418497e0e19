package com.torlano.fizzup.recipes

import androidx.compose.runtime.Composer
import d2.h_2
import ju.e_2
import gu.g_2

internal class SubtitleContent(private val subtitle: String) : Function2<Composer, Int, Unit> {
    private fun identity(s: String): Any {
        return s
    }

    fun renderSubtitle(composer: Composer, i: Int) {
        if ((i and 0xB) != 0x2 || !composer.skipping) {
            composer.startReplaceGroup(-1545663425)
            // The lambda is rebuilt only when the subtitle changes; otherwise the one stored in
            // the previous composition is reused.
            val z = composer.changed(subtitle)
            val s = subtitle
            var o: Any? = composer.rememberedValue()
            // Empty marks the first composition, when no lambda has been stored yet.
            if (z || o == Composer.Companion.Empty) {
                o = { identity(s) }
                composer.updateRememberedValue(o)
            }
            val function = o as Function0<*>
            composer.endReplaceGroup()
            // Same call as for the title, except that a text style object is passed here, and the
            // changed flags and default mask differ to match.
            e_2.a(
                function, null, null, null, null, null, null, g_2(
                    null,
                    null, h_2.a.a(), null, 0.0f, 0L, null, 123, null
                ),
                false, null, 0, null, null, null, composer, 12582912
                , 0, 0x3F7E
            )
        } else {
            composer.skipToGroupEnd()
        }
    }

    override fun invoke(p1: Composer, p2: Int) {
        renderSubtitle(p1, p2)
    }
}
