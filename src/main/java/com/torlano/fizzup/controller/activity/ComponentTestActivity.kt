/*
 * Sets the activity's Compose content to the default test components, passing null as the parent
 * composition.
 */
package com.torlano.fizzup.controller.activity

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent

class ComponentTestActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent(null, TestComponents.default())
    }
}
