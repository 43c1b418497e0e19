/*
 * Maps a possibly null text input to a Boolean by delegating entirely to
 * SystemUtils.checkEmailFormat.
 */
package com.torlano.fizzup.controller.activity.immersive_signup

import androidx.arch.core.util.Function
import com.torlano.fizzup.utils.SystemUtils

internal object EmailContinueEnabledFunction : Function<String, Boolean> {
    override fun apply(input: String?): Boolean = SystemUtils.checkEmailFormat(input)
}
