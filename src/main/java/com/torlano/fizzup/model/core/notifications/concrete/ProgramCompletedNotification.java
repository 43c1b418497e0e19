package com.torlano.fizzup.model.core.notifications.concrete;

import com.torlano.fizzup.model.core.notifications.abs.FizzupMemberNotification;

/**
 * A friend's progression ("friend_level_progression"): which member, the text shown and the label
 * of the button that opens the friend's profile.
 */
public class ProgramCompletedNotification extends FizzupMemberNotification {

    private long memberID;
    private String text;
    private String buttonLabel;

    @Override
    public void initializeFields() {
        memberID = content.optLong("member_id");
        text = content.optString("text");
        buttonLabel = content.optString("button_label");
    }

    public long getMemberID() {
        return memberID;
    }

    public String getText() {
        return text;
    }

    public String getButtonLabel() {
        return buttonLabel;
    }
}
