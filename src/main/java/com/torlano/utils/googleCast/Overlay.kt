/*
 * The overlay section of the cast state; Gson writes its fields out by name.
 */
package com.torlano.utils.googleCast

data class Overlay(
    var visible: Boolean,
    var title: String?,
    var caption: String?
)
