/*
 * An immutable value holding one workout's display details, its share data for two networks, and
 * its sections.
 */
package com.torlano.fizzup.model.workouts

import com.torlano.fizzup.controller.adapter.SectionDetails
import com.torlano.fizzup.model.download.SocialShare
import java.io.Serializable

/**
 * Java serialization of an instance succeeds only if its SocialShare and SectionDetails values are
 * serializable too.
 */
data class WorkoutDetails(
    val blockId: Int,
    val name: String,
    val cycle: String,
    val description: String,
    val done: Boolean,
    val calories: Int,
    val image: String,
    val duration: String,
    val facebookSharing: SocialShare,
    val instagramSharing: SocialShare,
    val sections: List<SectionDetails>
) : Serializable
