package com.torlano.fizzup.controller.activity

import android.app.Activity

import androidx.compose.foundation.layout.q_2
import androidx.compose.foundation.layout.t_2
import androidx.compose.ui.e_2

import analytics.AnalyticsTracker

import com.torlano.fizzup.R
import com.torlano.fizzup.controller.checkouts.CheckoutFizzupProActivity

import components.AppButtonStyle
import components.AppButtons

import g1.c_2

import m0.c1_2
import m0.s1_2

import n1.p5_2
import n1.q0_2
import n1.y1_2

import singletons.AdvertissementSingletons

import t0.k_2
import t0.l4_2
import t0.n_2
import t0.t1_2
import t0.v1_2

import u.d0_2

import z.b_2
import z.c0_2
import z.j0_2
import z.l0_2
import z.m_2
import z.n0_2
import z.o0_2
import z.x0_2

import z2.i_2

/**
 * Draws the background media, the progress or close control, the sound toggle, and, once the ad
 * has played long enough, the call to action.
 */
internal class AdvertissementContent(
    private val activity: AdvertissementActivity,
    private val countdown: t1_2,
    private val hostActivity: Activity?,
    private val showAds: v1_2,
) : (c0_2, n_2, Int) -> Unit {

    override fun invoke(
        innerPadding: c0_2,
        composer: n_2,
        changed: Int
    ) {
        var dirty = changed
        // The padding is only compared when the caller did not already report whether it changed.
        if ((changed and 0xE) == 0) {
            dirty = changed or (if (composer.U(innerPadding)) 4 else 2)
        }
        if ((dirty and 0x5B) == 0x12 && composer.k()) {
            composer.L()
        } else {
            // Background: the video player, or the thumbnail once it is available
            if (activity.getThumbnail() == null) {
                composer.V(648710964)
                val player = activity.getPlayer()
                // With neither a thumbnail nor a player, the background stays empty.
                if (player != null) {
                    activity.showAd(player, composer, 72)
                }
                composer.P()
            } else {
                composer.V(648881898)
                val imageModifier = t_2.f(e_2.a_5, 0.0f, 1, null)
                val imagePolicy = androidx.compose.foundation.layout.f_2.h(c_2.a.o(), false)
                val imageHash = k_2.a(composer, 0)
                val imageLocals = composer.q()
                val imageMaterialized = androidx.compose.ui.c_2.e(composer, imageModifier)
                val imageNode = f2.g_2.Q
                val imageFactory = imageNode.a()
                if (composer.l() !is t0.g_2) {
                    k_2.c()
                }
                composer.H()
                if (composer.g()) {
                    composer.K(imageFactory)
                } else {
                    composer.r()
                }
                val imageUpdater = l4_2.a(composer)
                l4_2.c(imageUpdater, imagePolicy, imageNode.e())
                l4_2.c(imageUpdater, imageLocals, imageNode.g())
                val imageSetHash = imageNode.b()
                if (imageUpdater.g() || imageUpdater.C() != imageHash) {
                    imageUpdater.s(imageHash)
                    imageUpdater.o(imageHash, imageSetHash)
                }
                l4_2.c(imageUpdater, imageMaterialized, imageNode.f())
                // Safe to assert because the branch above already checked for null during this
                // same composition.
                val bitmap = activity.getThumbnail()!!
                d0_2.b(q0_2.c(bitmap), "", null, null, d2.h_2.a.b(), 0.0f, null, 0, composer, 24632, 236)
                composer.v()
                composer.P()
            }

            val modifierCompanion = e_2.a_5
            // The root box applies the scaffold padding so the controls clear the system bars.
            val rootModifier = x0_2.b(q_2.h(modifierCompanion, innerPadding))
            val alignment = c_2.a
            val rootPolicy = androidx.compose.foundation.layout.f_2.h(alignment.o(), false)
            val rootHash = k_2.a(composer, 0)
            val rootLocals = composer.q()
            val rootMaterialized = androidx.compose.ui.c_2.e(composer, rootModifier)
            val uiNode = f2.g_2.Q
            val rootFactory = uiNode.a()
            if (composer.l() !is t0.g_2) {
                k_2.c()
            }
            composer.H()
            if (composer.g()) {
                composer.K(rootFactory)
            } else {
                composer.r()
            }
            val rootUpdater = l4_2.a(composer)
            l4_2.c(rootUpdater, rootPolicy, uiNode.e())
            l4_2.c(rootUpdater, rootLocals, uiNode.g())
            val rootSetHash = uiNode.b()
            if (rootUpdater.g() || rootUpdater.C() != rootHash) {
                rootUpdater.s(rootHash)
                rootUpdater.o(rootHash, rootSetHash)
            }
            l4_2.c(rootUpdater, rootMaterialized, uiNode.f())

            // Column holding the top controls and the call to action
            val spacing = 16f
            // Horizontal padding only, 16 on each side; the top gap comes from the row below.
            val columnModifier = q_2.m(modifierCompanion, i_2.g(spacing), 0.0f, i_2.g(spacing), 0.0f, 10, null)
            val columnAlignment = alignment.g()
            val arrangement = b_2.a
            val columnPolicy = z.i_2.a(arrangement.h(), columnAlignment, composer, 48)
            val columnHash = k_2.a(composer, 0)
            val columnLocals = composer.q()
            val columnMaterialized = androidx.compose.ui.c_2.e(composer, columnModifier)
            val columnFactory = uiNode.a()
            if (composer.l() !is t0.g_2) {
                k_2.c()
            }
            composer.H()
            if (composer.g()) {
                composer.K(columnFactory)
            } else {
                composer.r()
            }
            val columnUpdater = l4_2.a(composer)
            l4_2.c(columnUpdater, columnPolicy, uiNode.e())
            l4_2.c(columnUpdater, columnLocals, uiNode.g())
            val columnSetHash = uiNode.b()
            if (columnUpdater.g() || columnUpdater.C() != columnHash) {
                columnUpdater.s(columnHash)
                columnUpdater.o(columnHash, columnSetHash)
            }
            l4_2.c(columnUpdater, columnMaterialized, uiNode.f())
            val columnScope = m_2.a

            // Top row: close/progress button on the left, sound toggle on the right
            val rowModifier = q_2.m(modifierCompanion, 0.0f, i_2.g(spacing), 0.0f, 0.0f, 13, null)
            val rowPolicy = j0_2.b(arrangement.g(), alignment.l(), composer, 0)
            val rowHash = k_2.a(composer, 0)
            val rowLocals = composer.q()
            val rowMaterialized = androidx.compose.ui.c_2.e(composer, rowModifier)
            val rowFactory = uiNode.a()
            if (composer.l() !is t0.g_2) {
                k_2.c()
            }
            composer.H()
            if (composer.g()) {
                composer.K(rowFactory)
            } else {
                composer.r()
            }
            val rowUpdater = l4_2.a(composer)
            l4_2.c(rowUpdater, rowPolicy, uiNode.e())
            l4_2.c(rowUpdater, rowLocals, uiNode.g())
            val rowSetHash = uiNode.b()
            if (rowUpdater.g() || rowUpdater.C() != rowHash) {
                rowUpdater.s(rowHash)
                rowUpdater.o(rowHash, rowSetHash)
            }
            l4_2.c(rowUpdater, rowMaterialized, uiNode.f())
            val rowScope = n0_2.a

            val buttonSize = 28f
            val closeBoxSizeModifier = t_2.s(modifierCompanion, i_2.g(buttonSize))
            val color = y1_2.b
            val closeBoxBackground = y1_2.n(color.d(), 0.5f, 0.0f, 0.0f, 0.0f, 14, null)
            val cornerRadius = 14f
            val closeBoxModifier = androidx.compose.foundation.b_2.c(
                closeBoxSizeModifier,
                closeBoxBackground,
                e0.g_2.c(i_2.g(cornerRadius))
            )
            val closeBoxPolicy = androidx.compose.foundation.layout.f_2.h(alignment.e(), false)
            val closeBoxHash = k_2.a(composer, 0)
            val closeBoxLocals = composer.q()
            val closeBoxMaterialized = androidx.compose.ui.c_2.e(composer, closeBoxModifier)
            val closeBoxFactory = uiNode.a()
            if (composer.l() !is t0.g_2) {
                k_2.c()
            }
            composer.H()
            if (composer.g()) {
                composer.K(closeBoxFactory)
            } else {
                composer.r()
            }
            val closeBoxUpdater = l4_2.a(composer)
            l4_2.c(closeBoxUpdater, closeBoxPolicy, uiNode.e())
            l4_2.c(closeBoxUpdater, closeBoxLocals, uiNode.g())
            val closeBoxSetHash = uiNode.b()
            if (closeBoxUpdater.g() || closeBoxUpdater.C() != closeBoxHash) {
                closeBoxUpdater.s(closeBoxHash)
                closeBoxUpdater.o(closeBoxHash, closeBoxSetHash)
            }
            l4_2.c(closeBoxUpdater, closeBoxMaterialized, uiNode.f())
            // Progress until the ad may be closed, then the close button
            if (AdvertissementScreen.readPosition(countdown) < activity.getDurationLimit()) {
                composer.V(896685467)
                val progressModifier = t_2.s(modifierCompanion, i_2.g(24f))
                val progressColor = color.i()
                val strokeWidth = i_2.g(4f)
                // Position divided by the limit gives the filled fraction, e.g. 2500 / 5000 = 0.5.
                // Both are Long, so integer division yields 0 until the limit is reached.
                s1_2.a(
                    (AdvertissementScreen.readPosition(countdown) / activity.getDurationLimit()).toFloat(),
                    progressModifier,
                    progressColor,
                    strokeWidth,
                    0L,
                    p5_2.a.b(),
                    composer,
                    3504,
                    16
                )
                composer.P()
            } else {
                composer.V(897251372)
                // The close icon only finishes the activity, with no checkout.
                val closeModifier = androidx.compose.ui.c_2.c(
                    t_2.s(modifierCompanion, i_2.g(24f)),
                    null,
                    ClickableFinishModifier(hostActivity),
                    1,
                    null
                )
                c1_2.a(i2.f_2.c(R.drawable.ic_close_ads, composer, 6), "", closeModifier, color.i(), composer, 3128, 0)
                composer.P()
            }
            composer.v()

            // The weighted spacer pushes the sound toggle to the far right of the row.
            o0_2.a(l0_2.a(rowScope, modifierCompanion, 1.0f, false, 2, null), composer, 0)

            val soundBoxModifier = androidx.compose.foundation.b_2.c(
                t_2.s(modifierCompanion, i_2.g(buttonSize)),
                y1_2.n(color.d(), 0.5f, 0.0f, 0.0f, 0.0f, 14, null),
                e0.g_2.c(i_2.g(cornerRadius))
            )
            val soundBoxPolicy = androidx.compose.foundation.layout.f_2.h(alignment.e(), false)
            val soundBoxHash = k_2.a(composer, 0)
            val soundBoxLocals = composer.q()
            val soundBoxMaterialized = androidx.compose.ui.c_2.e(composer, soundBoxModifier)
            val soundBoxFactory = uiNode.a()
            if (composer.l() !is t0.g_2) {
                k_2.c()
            }
            composer.H()
            if (composer.g()) {
                composer.K(soundBoxFactory)
            } else {
                composer.r()
            }
            val soundBoxUpdater = l4_2.a(composer)
            l4_2.c(soundBoxUpdater, soundBoxPolicy, uiNode.e())
            l4_2.c(soundBoxUpdater, soundBoxLocals, uiNode.g())
            val soundBoxSetHash = uiNode.b()
            if (soundBoxUpdater.g() || soundBoxUpdater.C() != soundBoxHash) {
                soundBoxUpdater.s(soundBoxHash)
                soundBoxUpdater.o(soundBoxHash, soundBoxSetHash)
            }
            l4_2.c(soundBoxUpdater, soundBoxMaterialized, uiNode.f())
            val soundModifier = androidx.compose.ui.c_2.c(
                t_2.s(modifierCompanion, i_2.g(24f)),
                null,
                PlaybackToggleModifier(activity, showAds),
                1,
                null
            )
            c1_2.a(
                i2.f_2.c(
                    if (showAds.getValue_2() as Boolean) {
                        R.drawable.ic_volume
                    } else {
                        R.drawable.ic_volume_off
                    }, composer, 0
                ),
                "",
                soundModifier,
                color.i(),
                composer,
                3128,
                0
            )
            composer.v()
            composer.v()

            // The weighted spacer pushes the call to action to the bottom of the column.
            o0_2.a(z.k_2.a(columnScope, modifierCompanion, 1.0f, false, 2, null), composer, 0)

            // Call to action, shown once the ad has been watched long enough
            composer.V(1884198497)
            // Mirrors the progress condition, so the call to action and the close icon appear
            // together.
            if (AdvertissementScreen.readPosition(countdown) >= activity.getDurationLimit()) {
                val ctaAlignment = alignment.g()
                val ctaPolicy = z.i_2.a(arrangement.h(), ctaAlignment, composer, 48)
                val ctaHash = k_2.a(composer, 0)
                val ctaLocals = composer.q()
                val ctaMaterialized = androidx.compose.ui.c_2.e(composer, modifierCompanion)
                val ctaFactory = uiNode.a()
                if (composer.l() !is t0.g_2) {
                    k_2.c()
                }
                composer.H()
                if (composer.g()) {
                    composer.K(ctaFactory)
                } else {
                    composer.r()
                }
                val ctaUpdater = l4_2.a(composer)
                l4_2.c(ctaUpdater, ctaPolicy, uiNode.e())
                l4_2.c(ctaUpdater, ctaLocals, uiNode.g())
                val ctaSetHash = uiNode.b()
                if (ctaUpdater.g() || ctaUpdater.C() != ctaHash) {
                    ctaUpdater.s(ctaHash)
                    ctaUpdater.o(ctaHash, ctaSetHash)
                }
                l4_2.c(ctaUpdater, ctaMaterialized, uiNode.f())
                val ctaModifier = q_2.m(modifierCompanion, 0.0f, 0.0f, 0.0f, i_2.g(spacing), 7, null)
                val ctaText = i2.k_2.c(R.string.advert_continue_cta, composer, 6)
                val ctaStyle = AppButtonStyle.GREEN
                val finishActivity1 = hostActivity
                AppButtons.button(
                    ctaModifier,
                    ctaText,
                    0L,
                    { openCheckoutAndFinish(finishActivity1) },
                    null,
                    ctaStyle,
                    false,
                    composer,
                    196614,
                    84
                )
                m0.m_2.c(
                    { finishActivity(finishActivity1) },
                    q_2.m(modifierCompanion, 0.0f, 0.0f, 0.0f, i_2.g(spacing), 7, null),
                    false,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    AdvertissementSingletons.INSTANCE.textButtonContent(),
                    composer,
                    805306416,
                    508
                )
                // Ends the call-to-action column; the next two ends close the outer column and the
                // root box.
                composer.v()
            }
            composer.P()
            composer.v()
            composer.v()
        }
    }

    /**
     * The activity is finished before checkout starts; the checkout still launches from its
     * context. Nothing happens when it is null.
     */
    private fun openCheckoutAndFinish(activity: Activity?) {
        activity?.finish()
        if (activity != null) {
            CheckoutFizzupProActivity.start(activity, AnalyticsTracker.Source.FIZZUP_ADVERT)
        }
    }

    private fun finishActivity(activity: Activity?) {
        activity?.finish()
    }
}
