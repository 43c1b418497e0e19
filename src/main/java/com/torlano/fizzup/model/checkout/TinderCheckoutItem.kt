/*
 * A serializable item holding Int image, title and description values, with an optional anchor
 * that defaults to null.
 */
package com.torlano.fizzup.model.checkout

import java.io.Serializable

data class TinderCheckoutItem(val image: Int,
                              val title: Int,
                              val description: Int,
                              val anchor: String? = null) : Serializable
