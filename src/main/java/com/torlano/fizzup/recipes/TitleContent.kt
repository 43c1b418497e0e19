package com.torlano.fizzup.recipes

import androidx.compose.runtime.Composer
import ju.e_2

internal class TitleContent(private val title: String) : Function2<Composer, Int, Unit> {
    private fun identity(s: String): Any {
        return s
    }

    fun renderTitle(composer: Composer, i: Int) {
        if ((i and 0xB) != 0x2 || !composer.skipping) {
            composer.startReplaceGroup(1653196906)
            // The remembered lambda is rebuilt only when the title changes, so an unchanged title
            // reuses the lambda from the previous composition.
            val z = composer.changed(title)
            val s = title
            var o: Any? = composer.rememberedValue()
            // Empty means no value has been stored yet, which happens on first composition.
            if (z || o == Composer.Companion.Empty) {
                o = { identity(s) }
                composer.updateRememberedValue(o)
            }
            // This cast holds because this group only ever stores the lambda created just above.
            val function = o as Function0<*>
            composer.endReplaceGroup()
            e_2.a(
                function, null, null, null, null, null, null, null,
                false, null, 0, null, null, null, composer, 0, 0, 0x3FFE
            )
        } else {
            composer.skipToGroupEnd()
        }
    }

    override fun invoke(p1: Composer, p2: Int) {
        renderTitle(p1, p2)
    }
}
