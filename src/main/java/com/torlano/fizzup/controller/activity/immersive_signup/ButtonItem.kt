/*
 * Serializable button data: a name resource id, a drawable id defaulting to 0, and an untyped
 * slug.
 */
package com.torlano.fizzup.controller.activity.immersive_signup

import java.io.Serializable

data class ButtonItem(val nameId: Int,
                      val drawableId: Int = 0,
                      val slug: Any
) : Serializable
