package com.torlano.fizzup.controller.checkouts

// Bundle key of the subscription pricing argument
internal const val ARG_PRICING = "param1"
