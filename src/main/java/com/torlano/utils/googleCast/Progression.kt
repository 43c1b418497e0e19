/*
 * The progression section of the cast state; Gson writes both fields out by name.
 */
package com.torlano.utils.googleCast

data class Progression(
    var duration_string: String?,
    var value: Float
)
