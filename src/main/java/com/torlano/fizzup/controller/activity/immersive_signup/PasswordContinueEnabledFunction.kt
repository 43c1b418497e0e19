/*
 * Returns true for any non-null, non-empty string, including one made only of spaces.
 */
package com.torlano.fizzup.controller.activity.immersive_signup

import androidx.arch.core.util.Function

internal object PasswordContinueEnabledFunction : Function<String?, Boolean> {
    override fun apply(input: String?): Boolean = !input.isNullOrEmpty()
}
