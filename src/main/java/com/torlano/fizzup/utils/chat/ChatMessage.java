/*
 * Reads one conversation between the signed-in member and another user from the local
 * PrivateMessage table, and turns each row into a ChatMessage the chat list can show.
 * getDiscussion is the only place rows become messages; it fills each object through the setters
 * and marks every one DELIVERED.
 */
package com.torlano.fizzup.utils.chat;

import android.database.Cursor;

import com.torlano.fizzup.model.core.user.User;
import com.torlano.fizzup.model.database.FizzupDatabase;
import com.torlano.fizzup.utils.ChatUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** One message as the chat list shows it; a conversation is read back from the PrivateMessage table. */
public class ChatMessage {
    private String messageText;
    private UserType userType;
    private Status messageStatus;
    /**
     * Milliseconds since the epoch, or 0 when the stored date is missing or does not parse.
     */
    private long messageTime;

    /**
     * The conversation between the member and that user, oldest first. The member's own messages are
     * tagged OTHER, the type the chat screen gives what it sends; the friend's are SELF.
     */
    public static List<ChatMessage> getDiscussion(User user) {
        List<ChatMessage> messages = new ArrayList<>();
        String me = ChatUtils.currentUserJid();
        // Any missing piece (no user, no XMPP login, no current JID, database not ready) gives an
        // empty list rather than an error.
        if (user == null || user.getXmppLogin() == null || me == null || !FizzupDatabase.getInstance().isInitialised()) return messages;
        // Dates are read in the device's default time zone, and one formatter serves the whole
        // loop.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        // The query matches both directions of the exchange. Ordering by date then _id keeps
        // messages stamped in the same second in insertion order, and the cursor closes when the
        // block ends.
        try (Cursor c = FizzupDatabase.getInstance().getSQLiteDatabase().query(
                "SELECT from_user, content, date FROM PrivateMessage WHERE (from_user = ? AND to_user = ?) OR (from_user = ? AND to_user = ?) ORDER BY date, _id",
                new Object[]{me, user.getXmppLogin(), user.getXmppLogin(), me})) {
            while (c.moveToNext()) {
                ChatMessage m = new ChatMessage();
                m.setMessageText(c.getString(1));
                m.setUserType(me.equals(c.getString(0)) ? UserType.OTHER : UserType.SELF);
                m.setMessageStatus(Status.DELIVERED);
                try {
                    m.setMessageTime(c.getString(2) == null ? 0 : format.parse(c.getString(2)).getTime());
                } catch (ParseException e) {
                    m.setMessageTime(0);
                }
                messages.add(m);
            }
        }
        return messages;
    }

    public String getMessageText() { return messageText; }
    public void setMessageText(String messageText) { this.messageText = messageText; }
    public UserType getUserType() { return userType; }
    public void setUserType(UserType userType) { this.userType = userType; }
    public Status getMessageStatus() { return messageStatus; }
    public void setMessageStatus(Status messageStatus) { this.messageStatus = messageStatus; }
    public long getMessageTime() { return messageTime; }
    public void setMessageTime(long messageTime) { this.messageTime = messageTime; }
}
