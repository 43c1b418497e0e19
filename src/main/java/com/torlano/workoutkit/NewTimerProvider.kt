/*
 * Function object that returns a new java.util.Timer on each call.
 */
package com.torlano.workoutkit

import java.util.Timer

internal object NewTimerProvider : () -> Timer { override fun invoke(): Timer = Timer() }
