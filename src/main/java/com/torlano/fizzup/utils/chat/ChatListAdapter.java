/*
 * Adapter that shows each chat message as one TextView row holding its text and its short local
 * time, aligned by sender. setChatMessages swaps the list and notifies the attached list view to
 * redraw. The adapter reads from whichever list it currently holds, so edits made to that list
 * also need notifyDataSetChanged.
 */
package com.torlano.fizzup.utils.chat;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;

/** Rows of the chat list: the member's messages (OTHER) on the right, the friend's on the left. */
public class ChatListAdapter extends BaseAdapter {
    private List<ChatMessage> chatMessages;
    private final Activity context;

    public ChatListAdapter(List<ChatMessage> chatMessages, Activity context) {
        this.chatMessages = chatMessages;
        this.context = context;
    }

    public void setChatMessages(List<ChatMessage> chatMessages) {
        this.chatMessages = chatMessages;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() { return chatMessages.size(); }

    @Override
    public ChatMessage getItem(int position) { return chatMessages.get(position); }

    /**
     * Positions double as ids, so ids do not stay stable when the list changes.
     */
    @Override
    public long getItemId(int position) { return position; }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused only when they are TextViews; padding, gravity and text are all
        // set again below, so nothing carries over from the previous message.
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        ChatMessage message = getItem(position);
        int pad = ChatUtilities.dp(8);
        row.setPadding(pad, pad, pad, pad);
        row.setGravity(message.getUserType() == UserType.OTHER ? Gravity.END : Gravity.START);
        // The millisecond timestamp is formatted in the default locale's short time style and
        // placed on a second line under the text.
        row.setText(message.getMessageText() + "\n" + DateFormat.getTimeInstance(DateFormat.SHORT).format(new Date(message.getMessageTime())));
        return row;
    }
}
