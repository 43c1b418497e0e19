/*
 * Lets friend-list cells read their data and settings from whichever adapter holds them: the mode,
 * the follower and following lists, and boost selection state.
 */
package com.torlano.fizzup.controller.profile;

import android.util.SparseBooleanArray;

import com.torlano.fizzup.model.core.user.Friend;
import com.torlano.fizzup.utils.popupUtils.BoostButtonListener;

import java.util.List;

/*
 * This interface define method for managing Social adapter (friend list and boost)
 */
public interface SocialAdapterInterface
{
    /**
     * The profile adapter always reports FRIENDLIST.
     */
    enum Mode {FRIENDLIST, BOOST, SEARCH}

    Mode getMode();
    int getItemCount();
    List<Friend> getContent();
    List<Friend> getFollowingContent();
    int getSelectedCount();
    void setSelectedCount(int selectedCount);
    BoostButtonListener getListener();
    SparseBooleanArray getSelection();
    boolean isFriendList();
}
