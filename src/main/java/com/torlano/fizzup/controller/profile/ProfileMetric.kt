/*
 * Mutable holder for one profile metric's field, count, label and background.
 */
package com.torlano.fizzup.controller.profile

data class ProfileMetric (
    var memberField: String,
    var number: Int,
    var label: String,
    var backgroundRes: Int
)
