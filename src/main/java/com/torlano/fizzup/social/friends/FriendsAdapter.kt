package com.torlano.fizzup.social.friends

/** What a screen listing members hears from it: a member chosen, a post opened. */
class FriendsAdapter {
    interface FriendSelectListener {
        fun onFriendSelected(uuid: String, avatar: String?, username: String, message: String?)
        fun onPostClick(uuid: String)
    }
}
