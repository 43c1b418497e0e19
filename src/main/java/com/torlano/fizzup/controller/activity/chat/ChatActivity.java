/*
 * Shows a chat with one friend. The friend is read from an intent extra, handed to the chat
 * fragment declared in the layout, and used to build the action bar title. On every resume, any
 * unread messages from that friend cause ChatUtils to mark the conversation as read.
 */
package com.torlano.fizzup.controller.activity.chat;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;

import com.torlano.fizzup.R;
import com.torlano.fizzup.controller.activity.FizzupActivity;
import com.torlano.fizzup.model.core.user.User;
import com.torlano.fizzup.utils.ChatUtils;
import com.torlano.fizzup.utils.chat.ChatFragment;

public class ChatActivity extends FizzupActivity {

    private User currentFriend;

    private ChatFragment chatFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);

        // This is null when the launching intent carries no such extra; the fragment then gets no
        // user, and the title falls back to a fixed string.
        currentFriend = (User) getIntent().getSerializableExtra("com.torlano.fizzup.CURRENT_FRIEND");

        if (currentFriend != null){
            // The fragment is looked up rather than created, so activity_chat must declare it
            // under this id, or the next line would throw.
            chatFragment = (ChatFragment) getSupportFragmentManager().findFragmentById(R.id.chatfragment);
            chatFragment.setUser(currentFriend);
        }

        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {

            String title;
            if (currentFriend != null) {
                // The friend's name is passed as the format argument of the localized string.
                title = getString(R.string.android_ListChatOfFriend, currentFriend.getName());
            } else {
                title = "Chat";
            }
            actionBar.setTitle(title);
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.show();

        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // This runs on every resume, including the first one after onCreate; a count of zero skips
        // the write.
        if (ChatUtils.getTotalNumberOfUnreadMessagesFromUser(this, currentFriend) > 0) {
            displayMessages();
        }
    }

    /**
     * Only marks the conversation with currentFriend as read; nothing is drawn here.
     */
    private void displayMessages() {
        ChatUtils.markConversationWithUserAsRead(this, currentFriend);
    }
}
