/*
 * Defines the two execution modes, Circuit and Simple, with no other data.
 */
package com.torlano.workoutkit.models

enum class ExecutionMode {
    Circuit,
    Simple
}
