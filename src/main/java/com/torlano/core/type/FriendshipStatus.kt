package com.torlano.core.type

/** Where the member stands with another member: none, a follow request sent, or following. */
enum class FriendshipStatus { NONE, PENDING, FRIENDS }
