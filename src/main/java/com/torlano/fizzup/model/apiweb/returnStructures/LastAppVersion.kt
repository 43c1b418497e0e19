/*
 * Describes the latest app version; @JvmOverloads lets Java callers omit trailing arguments, which
 * default to zero, null or false.
 */
package com.torlano.fizzup.model.apiweb.returnStructures

import com.torlano.fizzup.model.core.version.Version

data class LastAppVersion @JvmOverloads constructor(
        val versionNumber: Int = 0,
        val versionString: String? = null,
        val isUpdateMandatory: Boolean = false,
        val changeLog: String? = null,
        val version: Version? = null)
