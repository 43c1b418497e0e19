/*
 * Holds one medal's status for GoldenMedalsAdapter to turn into an image.
 */
package com.torlano.fizzup.controller.adapter

import com.torlano.fizzup.utils.UIUtils

data class GoldenMedal(
    val status: UIUtils.MedalStatus
)
