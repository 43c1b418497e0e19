package com.torlano.workoutkit.utils

/** Runs blocks off the main thread (the player's middlewares take it so tests can swap it). */
interface ExecutorInterface {
    fun background(block: () -> Unit)
}
