/*
 * Shows the conversation with one user, sends typed messages and appends incoming ones through a
 * chat obtained from ChatUtils. setUser must be called before onActivityCreated, because the
 * stored discussion is loaded for that user there. onStart creates the chat right away when
 * connected, or after enableChat reports success. Incoming messages and archive completion are
 * moved to the UI thread, where they either append to the list or reload it from storage. Failed
 * sends show a toast and try to reconnect; getChatStatus reports whether the creation attempt has
 * finished and whether a chat exists.
 */
package com.torlano.fizzup.utils.chat;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.torlano.fizzup.R;
import com.torlano.fizzup.model.apiweb.callbackStructures.BasicCallbackBoolean;
import com.torlano.fizzup.model.applicationState.ApplicationState;
import com.torlano.fizzup.model.applicationState.FizzupApplication;
import com.torlano.fizzup.model.core.user.User;
import com.torlano.fizzup.utils.ChatUtils;

import java.util.Date;
import java.util.List;

import org.jivesoftware.smack.chat.Chat;

public class ChatFragment extends Fragment implements SizeNotifierRelativeLayout.SizeNotifierRelativeLayoutDelegate, ChatNotificationCenter.NotificationCenterDelegate {

    private ListView chatListView;
    private EditText chatEditText1;
    private ImageView enterChatView1;
    private ChatListAdapter listAdapter;
    private SizeNotifierRelativeLayout sizeNotifierRelativeLayout;

    Activity mActivity;

    /**
     * Shared with the adapter. Sends and incoming messages add to it in place and then notify;
     * refreshChatMessages replaces it and hands the new list to the adapter.
     */
    private List<ChatMessage> chatMessages;
    private boolean keyboardVisible;
    private int keyboardHeight;
    private WindowManager.LayoutParams windowLayoutParams;

    private User user;

    // chat server
    private Chat chat;
    /**
     * Set once a creation attempt has returned, whether or not it produced a chat; read by
     * getChatStatus.
     */
    private boolean didTryToCreateChat = false;

    public enum ChatStatus {
        DidNotFinish,
        CouldNotCreate,
        Created
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.chat_layout, container, false);
        chatEditText1 = (EditText) view.findViewById(R.id.chat_edit_text1);
        chatEditText1.setTextColor(getResources().getColor(R.color.black));
        chatListView = (ListView) view.findViewById(R.id.chat_list_view);
        enterChatView1 = (ImageView) view.findViewById(R.id.enter_chat1);
        sizeNotifierRelativeLayout = (SizeNotifierRelativeLayout) view.findViewById(R.id.chat_layout);
        return view;
    }

    /**
     * Reloads the whole discussion after an archive page has been saved. Setting the selection is
     * posted so that it runs after the list has laid out the new data.
     */
    private void refreshChatMessages() {
        chatMessages = ChatMessage.getDiscussion(user);
        listAdapter.setChatMessages(chatMessages);
        chatListView.post(new Runnable() {
            @Override
            public void run() {
                chatListView.setSelection(listAdapter.getCount() - 1);
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Computed once here and kept in a static field of ChatUtilities.
        ChatUtilities.statusBarHeight = getStatusBarHeight();
        // Relies on user having been set through setUser before this point.
        chatMessages = ChatMessage.getDiscussion(user);

        this.mActivity = getActivity();
        listAdapter = new ChatListAdapter(chatMessages, mActivity);
        chatListView.setAdapter(listAdapter);
        chatListView.post(new Runnable() {
            @Override
            public void run() {
                chatListView.setSelection(listAdapter.getCount() - 1);
            }
        });

        chatEditText1.setOnKeyListener(keyListener);
        enterChatView1.setOnClickListener(clickListener);
        chatEditText1.addTextChangedListener(watcher1);

        // Registers this fragment so that the layout reports size changes to onSizeChanged.
        sizeNotifierRelativeLayout.delegate = this;
    }

    @Override
    public void onStart() {
        super.onStart();
        this.mActivity = getActivity();
        // Opened from a friend's profile, the member may not be connected yet: the chat is made once connected, so
        // the first message goes (made on a missing connection, it would be null and the first tap only connect).
        if (ChatUtils.isConnected()) {
            CreateChatWithUser();
            didTryToCreateChat = true;
        } else {
            ChatUtils.enableChat(mActivity, new BasicCallbackBoolean() {
                @Override
                public void completionHandler(boolean success) {
                    // The isAdded check skips creating a chat for a fragment that is no longer
                    // attached. The flag is set even on failure, so the status leaves DidNotFinish
                    // and becomes CouldNotCreate.
                    if (success && isAdded()) CreateChatWithUser();
                    didTryToCreateChat = true;
                }
            });
        }
    }

    /**
     * Replaces this.chat with a new chat. Incoming messages are routed to receiveMessage, and
     * archive completion triggers a UI-thread reload of the list.
     */
    private void CreateChatWithUser() {
        this.chat = ChatUtils.createChatWithUser(mActivity, user, new FizzupChatMessageListener() {
            public void processMessage(ChatMessage chatMessage) {
                receiveMessage(chatMessage);
            }
        }, new ArchiveRequest.ListenerCallback() {
            @Override
            public void completionHandler() {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshChatMessages();
                    }
                });
            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
    }


    private void receiveMessage(final ChatMessage chatMessage) {
        // Called from the chat listener thread; the list is changed with the adapter notification on
        // the UI thread (a ListView laid out in between would see its adapter changed unnotified).
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                chatMessages.add(chatMessage);
                listAdapter.notifyDataSetChanged();
                chatListView.setSelection(listAdapter.getCount() - 1);
            }
        });
    }

    /**
     * Every Enter key-down is consumed, so Enter never inserts a newline. The field is cleared
     * only when the send succeeds, which leaves unsent text in place.
     */
    private View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                EditText send = (EditText) v;
                if (v == chatEditText1) {
                    if (sendMessage(send.getText().toString(), UserType.OTHER)) {
                        send.setText("");
                    }
                }
                return true;
            }
            return false;
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == enterChatView1) {
                if (sendMessage(chatEditText1.getText().toString(), UserType.OTHER)) {
                    chatEditText1.setText("");
                }
            }
        }
    };

    /**
     * afterTextChanged runs after onTextChanged for each edit, so its choice is the icon shown:
     * the plain icon when empty, the active icon otherwise.
     */
    private final TextWatcher watcher1 = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if(!chatEditText1.getText().toString().equals(""))
                enterChatView1.setImageResource(R.drawable.ic_chat_send);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() == 0) {
                enterChatView1.setImageResource(R.drawable.ic_chat_send);
            } else {
                enterChatView1.setImageResource(R.drawable.ic_chat_send_active);
            }
        }
    };

    /**
     * The chat and connection checks come before the blank-text check, so a blank send while
     * disconnected still shows the error toast. The message joins the list only after
     * sendMessageToChat returns true, and the return value tells callers whether to clear the
     * input.
     */
    private boolean sendMessage(String message, UserType userType) {
        if (this.chat == null) {
            ChatNotConnected();
            return false;
        }
        if (!ChatUtils.isConnected()) {
            ChatNotConnected();
            return false;
        }
        if (!ChatUtils.isConnectedListener()) {
            ChatNotConnected();
            return false;
        }
        if (message.trim().length() == 0)
            return false;

        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setMessageStatus(Status.SENT);
        chatMessage.setMessageText(message);
        chatMessage.setUserType(userType);
        chatMessage.setMessageTime(new Date().getTime());
        if (ChatUtils.sendMessageToChat(chatMessage.getMessageText(), this.chat)) {
            chatMessages.add(chatMessage);
            if (listAdapter != null) {
                listAdapter.notifyDataSetChanged();
                chatListView.setSelection(listAdapter.getCount() - 1);
            }
            return true;
        } else {
            ChatNotConnected();
            return false;
        }
    }

    /**
     * Shows the error toast, then, if a member is logged in, either reconnects and creates the
     * chat on success or, when already connected, recreates the chat directly. It does not change
     * didTryToCreateChat.
     */
    void ChatNotConnected() {
        Toast toast = Toast.makeText(getActivity(), mActivity.getString(R.string.android_error_not_connected_chat), Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.show();
        if (ApplicationState.sharedInstance().getAppMember() != null) {
            if (!ChatUtils.isConnected()) {
                ChatUtils.enableChat(getActivity(), new BasicCallbackBoolean() {
                    @Override
                    public void completionHandler(boolean success) {
                        if (success && isAdded()) {
                            Toast toast = Toast.makeText(getActivity(), getString(R.string.android_connected_chat), Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                            toast.show();
                            CreateChatWithUser();
                        }
                    }
                });
            } else {
                CreateChatWithUser();
            }
        }
    }

    @Override
    public void onSizeChanged(int height) {
        Rect localRect = new Rect();
        mActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(localRect);

        WindowManager wm = (WindowManager) FizzupApplication.getInstance().getSystemService(Context.WINDOW_SERVICE);
        if (wm == null || wm.getDefaultDisplay() == null) {
            return;
        }
        // The height is saved, to the "emoji" preferences under "kbd_height", only when it exceeds
        // 50dp converted by ChatUtilities.dp and keyboardVisible is true; commit writes
        // synchronously.
        if (height > ChatUtilities.dp(50) && keyboardVisible) {
            keyboardHeight = height;

            FizzupApplication.getInstance().getSharedPreferences("emoji", 0).edit().putInt("kbd_height", keyboardHeight).commit();
        }
    }

    @Override
    public void didReceivedNotification(int id, Object... args) {
    }

    @Override
    public void onDestroy() {
        // Hands the current chat, which may never have been created, to ChatUtils for removal.
        ChatUtils.removeChat(this.chat);
        super.onDestroy();
    }

    public int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform's status_bar_height dimension by name; getIdentifier returns 0
        // when it is not found, leaving the result at 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    public void setUser(User user) {
        this.user = user;
    }

    public void giveFocus() {
        chatEditText1.requestFocus();
    }

    /**
     * Before any creation attempt has returned, the status is DidNotFinish; after one, it is
     * Created if a chat exists and CouldNotCreate otherwise.
     */
    public ChatStatus getChatStatus() {
        if (didTryToCreateChat) {
            if (this.chat == null)
                return ChatStatus.CouldNotCreate;
            else
                return ChatStatus.Created;
        } else {
            return ChatStatus.DidNotFinish;
        }
    }
}
