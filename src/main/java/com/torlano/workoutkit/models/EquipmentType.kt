package com.torlano.workoutkit.models

/**
 * An enum that represents the equipment needed by the user to perform a workout.
 */
enum class EquipmentType {
    AB_ROLLER,
    BARBELL,
    CABLE,
    DIP_STATION,
    DUMBBELLS,
    JUMP_ROPE,
    KETTLEBELL,
    PULLUP_BAR,
    RESISTANCE_BAND,
    SWISSBALL,
    WEIGHTED_BW,
    /**
     * None covers workouts with no equipment; it is not a null marker.
     */
    None
}
