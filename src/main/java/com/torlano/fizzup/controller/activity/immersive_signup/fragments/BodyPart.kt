/*
 * Links a body-part slug to the button and label resources that show it.
 */
package com.torlano.fizzup.controller.activity.immersive_signup.fragments

import androidx.annotation.IdRes
import androidx.annotation.StringRes

data class BodyPart(
    val slug: String,
    @IdRes val buttonId: Int,
    @StringRes val labelId: Int
)
