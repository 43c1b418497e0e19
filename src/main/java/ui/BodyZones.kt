package ui

import com.torlano.fizzup.R

/** The names of the body zones (repositories.BodyMapRepository.BODY_ZONES), as the registration's body map shows them. */
private val BODY_ZONE_NAMES = mapOf(
    "SHOULDER" to R.string.register_body_map_shoulder, "ARM" to R.string.register_body_map_arm, "CHEST" to R.string.register_body_map_chest,
    "PECS" to R.string.register_body_map_pecs, "BACK" to R.string.register_body_map_back, "ABS" to R.string.register_body_map_abs,
    "THIGH" to R.string.register_body_map_thigh, "CALF" to R.string.register_body_map_calf, "GLUTES" to R.string.register_body_map_glutes
)

fun bodyZoneNameRes(zone: String): Int = BODY_ZONE_NAMES.getValue(zone)
