/*
 * Holds a body part's name and slug; both are nullable and default to null.
 */
package com.torlano.fizzup.programpage.model

data class BodyPartData(val name: String? = null, val slug: String? = null)
