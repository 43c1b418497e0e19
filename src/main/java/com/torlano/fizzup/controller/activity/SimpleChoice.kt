/*
 * Step configuration holding an Int title and a map from any key to an Int.
 */
package com.torlano.fizzup.controller.activity

data class SimpleChoice(override var title: Int, var choices: Map<Any, Int>) : StepConfig
