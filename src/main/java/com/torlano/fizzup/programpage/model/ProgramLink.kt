/*
 * Pairs an optional title with an optional URL; as a plain class, equality is by identity, not by
 * value.
 */
package com.torlano.fizzup.programpage.model

import java.net.URL

class ProgramLink(val title: String? = null,
                  val url: URL? = null)
