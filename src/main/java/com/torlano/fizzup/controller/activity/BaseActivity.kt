package com.torlano.fizzup.controller.activity

import androidx.appcompat.app.AppCompatActivity

/** Base of the newer screens (view binding, view models, Compose). */
abstract class BaseActivity : AppCompatActivity()
