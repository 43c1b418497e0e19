/*
 * Bundles an optional video URL and cover URL, both null by default.
 */
package com.torlano.fizzup.programpage.model

import java.net.URL

data class ProgramVideo(val url: URL? = null, val cover: URL? = null)
