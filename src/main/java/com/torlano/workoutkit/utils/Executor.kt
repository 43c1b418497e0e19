package com.torlano.workoutkit.utils

import java.util.concurrent.Executors

/**
 * The workout player's one background thread: the store is created, subscribed to and
 * dispatched to on it, in the order the blocks are given.
 */
object Executor : ExecutorInterface {

    private val thread = Executors.newSingleThreadExecutor { runnable -> Thread(runnable, "WorkoutKit").apply { isDaemon = true } }

    override fun background(block: () -> Unit) {
        thread.execute(block)
    }
}
