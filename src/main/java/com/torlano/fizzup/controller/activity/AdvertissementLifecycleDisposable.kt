package com.torlano.fizzup.controller.activity

import androidx.lifecycle.u_2
import androidx.lifecycle.x_2

import t0.m0_2

/**
 * Disposal handle that removes the lifecycle observer added by the screen.
 */
class AdvertissementLifecycleDisposable(
    private val lifecycleOwner: x_2,
    private val observer: u_2,
) : m0_2 {
    override fun b() {
        lifecycleOwner.getLifecycle().d(observer)
    }
}
