package com.torlano.fizzup.controller.activity

import androidx.compose.foundation.layout.Column
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

/**
 * The component tree that ComponentTestActivity hosts (debug screen): default() is its content.
 */
object TestComponents {
    fun default(): @Composable () -> Unit = {
        Column {
            Text(text = "Component test")
        }
    }
}
