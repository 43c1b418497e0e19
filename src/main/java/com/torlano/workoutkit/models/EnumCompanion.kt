/*
 * Base for enum companions mapping a key to an entry; fromInt returns null for unknown keys.
 */
package com.torlano.workoutkit.models

open class EnumCompanion<in T, out V>(private val valueMap: Map<T, V>) {
    fun fromInt(value: T) = valueMap[value]
}
