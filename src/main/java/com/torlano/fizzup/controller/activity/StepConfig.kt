/*
 * Serializable step configuration that exposes one mutable Int title.
 */
package com.torlano.fizzup.controller.activity

import java.io.Serializable

interface StepConfig : Serializable {
    var title: Int
}
