/*
 * Pairs a navigation direction with the optional content shown for it.
 */
package com.torlano.fizzup.controller.activity.immersive_signup

data class Transaction(
    val direction: Direction,
    val content: Content?
)
