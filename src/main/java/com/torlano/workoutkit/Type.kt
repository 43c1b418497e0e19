/*
 * Three plain constants, WEIGHT, SIZE and RAW, with no data or behaviour.
 */
package com.torlano.workoutkit

enum class Type {
    WEIGHT,
    SIZE,
    RAW;
}
