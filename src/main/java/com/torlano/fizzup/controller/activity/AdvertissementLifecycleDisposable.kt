/*
 * Removes a lifecycle observer when the Compose effect that registered it leaves composition or
 * restarts, so the observer does not outlive the screen.
 */
package com.torlano.fizzup.controller.activity

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class AdvertissementLifecycleDisposable(
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleEventObserver,
) : DisposableEffectResult {
    override fun dispose() {
        lifecycleOwner.lifecycle.removeObserver(observer)
    }
}
