/*
 * Kinds of asymmetry; isSimple is true only for SimpleLeft and SimpleRight.
 */
package com.torlano.workoutkit.models

enum class AsymType {
    None,
    SimpleLeft,
    SimpleRight,
    Alternated;

    fun isSimple(): Boolean {
        return this in setOf(SimpleLeft, SimpleRight)
    }
}
