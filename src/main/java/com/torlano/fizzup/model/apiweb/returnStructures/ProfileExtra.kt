/*
 * Bundles three required, non-null lists for a profile: friends, followers and coaching programs.
 */
package com.torlano.fizzup.model.apiweb.returnStructures

import com.torlano.fizzup.model.core.user.Friend
import com.torlano.fizzup.model.programs.MemberCoachingProgram

data class ProfileExtra(
        val friendList: List<Friend>,
        val followersList: List<Friend>,
        val programsList: List<MemberCoachingProgram>
)
