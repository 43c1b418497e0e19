/*
 * Shows a spinner, fetches the member whose id came in the intent and, when the member is found,
 * sets an OK result carrying the id and a friendship status, then opens that member's profile. The
 * activity finishes once the fetch answers, or at once when the id is not a number.
 */
package com.torlano.fizzup.social.profile

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ProgressBar
import com.torlano.core.type.FriendshipStatus
import com.torlano.fizzup.controller.activity.FizzupActivity
import com.torlano.fizzup.controller.activity.ProfileActivity
import com.torlano.fizzup.model.apiweb.calls.APISocial
import com.torlano.fizzup.social.SocialApi

/**
 * A member's profile opened by the member's id ("uuid"): loads the member, opens its profile
 * (ProfileActivity) and answers the member's id and friendship status to the caller.
 */
class ProfileScreenActivity : FizzupActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ProgressBar(this))
        val uuid = intent.getStringExtra(EXTRA_UUID) ?: ""
        // A missing extra becomes an empty string, which toLongOrNull rejects like any non-numeric
        // id, so both cases finish with the default cancelled result.
        val id = uuid.toLongOrNull() ?: return finish()
        SocialApi.run({ token -> APISocial.getMemberByID(id, token).data }) { friend ->
            if (friend != null) {
                // The status is FRIENDS only when the current member follows the fetched member,
                // otherwise NONE.
                setResult(RESULT_OK, Intent().putExtra(EXTRA_UUID, uuid).putExtra(EXTRA_FRIENDSHIP_STATUS,
                    if (friend.isFollowedByMember) FriendshipStatus.FRIENDS else FriendshipStatus.NONE))
                ProfileActivity.show(this, Bundle().apply { putSerializable(ProfileActivity.CURRENT_FRIEND, friend) })
            }
            finish()
        }
    }

    companion object {
        const val EXTRA_UUID = "ProfileScreen.UuidExtra"
        const val EXTRA_FRIENDSHIP_STATUS = "ProfileScreen.EXTRA_FRIENDSHIP_STATUS"

        fun start(context: Context, uuid: String, friendToken: String?): Intent =
            Intent(context, ProfileScreenActivity::class.java).putExtra(EXTRA_UUID, uuid).putExtra("ProfileScreen.FriendToken", friendToken)
    }
}
