/*
 * Holds one program collection's pictures, identifier, name, free flag and primary color; every
 * field is non-null.
 */
package com.torlano.fizzup.programpage.model

data class ProgramCollectionData(
    val picture_cover: String,
    val picture_poster: String,
    val identifier: Int,
    val name: String,
    val is_free: Boolean,
    val primary_color: Int)
