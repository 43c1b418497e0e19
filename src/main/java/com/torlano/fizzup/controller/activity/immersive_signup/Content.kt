/*
 * Models the sign-up screen contents as a sealed, serializable hierarchy. Every variant carries a
 * title resource id, a step and a JSON key. Button variants add a content type and a list of
 * button items, Picker adds a numeric range with a default, and BodyMap adds a sex flag. Because
 * Content is sealed, a when over it can be exhaustive without an else branch.
 */
package com.torlano.fizzup.controller.activity.immersive_signup

import androidx.annotation.StringRes
import java.io.Serializable

sealed class Content : Serializable {
    abstract val titleId: Int
    abstract val step: Int
    abstract val jsonKey: String

    abstract class Button: Content() {
        abstract val type: ImmersiveSignUpRepository.ContentType
        abstract val buttons: List<ButtonItem>

        data class Standard(override val titleId: Int,
                            override val step: Int,
                            override val type: ImmersiveSignUpRepository.ContentType,
                            override val jsonKey: String,
                            override val buttons: List<ButtonItem>) : Button()

        data class Checkbox(override val titleId: Int,
                            override val step: Int,
                            override val type: ImmersiveSignUpRepository.ContentType,
                            override val jsonKey: String,
                            override val buttons: List<ButtonItem>) : Button()

        /**
         * Photo is single-choice unless allowMultipleSelection is set, since that flag defaults to
         * false.
         */
        data class Photo(override val titleId: Int,
                         override val step: Int,
                         override val type: ImmersiveSignUpRepository.ContentType,
                         override val jsonKey: String,
                         override val buttons: List<ButtonItem>,
                         val allowMultipleSelection: Boolean = false) : Button()
    }

    data class TextInput(override val titleId: Int,
                         override val step: Int,
                         override val jsonKey: String) : Content()

    /**
     * The bounds are Int but defaultValue is a Double. unitStringId defaults to 0, which is never
     * a valid Android resource id, so code reading it should test for 0 before looking up the
     * string.
     */
    data class Picker(override val titleId: Int,
                      override val step: Int,
                      override val jsonKey: String,
                      val type: ImmersiveSignUpRepository.ContentType,
                      val minValue: Int,
                      val maxValue: Int,
                      val defaultValue: Double,
                      @StringRes val unitStringId: Int = 0) : Content()

    /**
     * isMale is the only field beyond the shared ones.
     */
    data class BodyMap(override val titleId: Int,
                       override val step: Int,
                       override val jsonKey: String,
                       val isMale: Boolean) : Content()
}
