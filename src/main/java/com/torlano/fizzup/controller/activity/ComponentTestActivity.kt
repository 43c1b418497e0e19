package com.torlano.fizzup.controller.activity

import android.os.Bundle
import androidx.activity.ComponentActivity
import b.ComponentStarter
import yj.TestComponents

/**
 * Hosts a test component tree; passes null as the second argument to ComponentStarter.start, with
 * TestComponents.default() as content.
 */
class ComponentTestActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ComponentStarter.start(this, null, TestComponents.default())
    }
}
