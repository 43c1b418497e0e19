/*
 * Holds whether a prompt is shown, plus its optional title and caption.
 */
package com.torlano.utils.googleCast

data class Prompt (
    var visible: Boolean,
    var title: String?,
    var caption: String?
)
