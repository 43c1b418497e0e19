/*
 * Orders FacebookFriend objects by name with String.compareTo, so ordering is case-sensitive and a
 * null name throws.
 */
package com.torlano.fizzup.utils.inviteFriend;

import java.util.Comparator;

public class FacebookFriendComparator implements Comparator<FacebookFriend>{

	public FacebookFriendComparator() {
	}

	@Override
	public int compare(FacebookFriend lhs, FacebookFriend rhs) {
		return lhs.getName().compareTo(rhs.getName());
	}

}
