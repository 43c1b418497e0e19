package com.torlano.fizzup.controller.activity.immersive_signup

/**
 * Direction options to use for the custom view animations.
 *
 * @property Right 'Right' direction
 * @property Left 'Left' direction
 */
enum class Direction {
    /**
     * Right means forward in the flow, Left means backward.
     */
    Right, Left
}
