package com.torlano.fizzup.controller.activity

import t0.m0_2

/**
 * Disposal handle that detaches the player listener; does nothing if the player is gone.
 */
class AdvertissementPlayerDisposable(
    private val activity: AdvertissementActivity,
    private val listener: PlayerEventListener,
) : m0_2 {
    override fun b() {
        activity.getPlayer()?.Z(listener)
    }
}
