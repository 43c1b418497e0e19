package com.torlano.fizzup.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.torlano.fizzup.model.apiweb.callbackStructures.BasicCallbackBoolean;
import com.torlano.fizzup.model.applicationState.ApplicationState;
import com.torlano.fizzup.model.applicationState.FizzupApplication;
import com.torlano.fizzup.model.core.chat.FizzupChatMessage;
import com.torlano.fizzup.model.core.user.Member;
import com.torlano.fizzup.model.core.user.User;
import com.torlano.fizzup.model.database.FizzupDatabase;
import com.torlano.fizzup.utils.chat.ArchiveRequest;
import com.torlano.fizzup.utils.chat.ChatMessage;
import com.torlano.fizzup.utils.chat.FizzupChatMessageListener;
import com.torlano.fizzup.utils.chat.Status;
import com.torlano.fizzup.utils.chat.UserType;

import org.jivesoftware.smack.AbstractXMPPConnection;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.chat.Chat;
import org.jivesoftware.smack.chat.ChatManager;
import org.jivesoftware.smack.chat.ChatManagerListener;
import org.jivesoftware.smack.filter.StanzaTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jxmpp.jid.impl.JidCreate;

import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The member's XMPP chat (Smack): one connection with the member's xmpp_username/xmpp_password, 1:1
 * chats with friends, every message kept in the PrivateMessage table, and the unread counts (messages
 * of a friend newer than the time the conversation was last read).
 */
public class ChatUtils {
    /** Intent extra of "FizzupNewMessageNotificationName": the number of unread messages. */
    public static final String MessageCount = "MessageCount";
    public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private static final String PREFS = "ChatUtils";
    private static final String DEFAULT_HOST = "chat.appdomain.example";

    private static volatile AbstractXMPPConnection connection;
    private static volatile boolean listening;
    private static FizzupChatMessageListener openChatListener;
    private static String openChatUser;
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    private static final Handler main = new Handler(Looper.getMainLooper());

    private static SharedPreferences prefs() {
        return FizzupApplication.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The chat server's setting: its host (name or address), port, and the XMPP domain of the accounts. */
    public static void configChatServer(String host, int port, String domain) {
        prefs().edit().putString("host", host).putInt("port", port).putString("domain", domain).apply();
    }

    private static String domain() {
        return prefs().getString("domain", prefs().getString("host", DEFAULT_HOST));
    }

    public static boolean isConnected() {
        AbstractXMPPConnection c = connection;
        return c != null && c.isConnected() && c.isAuthenticated();
    }

    public static boolean isConnectedListener() {
        return isConnected() && listening;
    }

    /** The member's own chat login (the local part of the member's address). */
    public static String currentUserJid() {
        Member member = ApplicationState.sharedInstance().getAppMember();
        return member != null ? member.getXmppLogin() : null;
    }

    /** Connects and logs the member in off the main thread; the callback (may be null) gets the outcome on it. */
    public static void enableChat(Context context, BasicCallbackBoolean callback) {
        Member member = ApplicationState.sharedInstance().getAppMember();
        executor.execute(() -> {
            boolean ok = isConnected();
            if (!ok && member != null && member.getXmppLogin() != null && member.getXmppPassword() != null) {
                try {
                    SharedPreferences p = prefs();
                    XMPPTCPConnectionConfiguration config = XMPPTCPConnectionConfiguration.builder()
                            .setUsernameAndPassword(member.getXmppLogin(), member.getXmppPassword())
                            .setXmppDomain(domain())
                            .setHostAddress(InetAddress.getByName(p.getString("host", DEFAULT_HOST)))
                            .setPort(p.getInt("port", 5222))
                            .setResource("fizzup")
                            .setSecurityMode(ConnectionConfiguration.SecurityMode.disabled)
                            .build();
                    AbstractXMPPConnection c = new XMPPTCPConnection(config);
                    c.connect().login();
                    ProviderManager.addIQProvider(ArchiveRequest.ELEMENT, ArchiveRequest.NAMESPACE, new ArchiveRequest.Provider());
                    ChatManager.getInstanceFor(c).addChatListener(incoming);
                    connection = c;
                    listening = true;
                    ok = true;
                } catch (Exception e) {
                    Log.e("ChatUtils", "chat connection failed: " + e);
                }
            }
            boolean result = ok;
            if (callback != null) main.post(() -> callback.completionHandler(result));
        });
    }

    /** Chats the friend opens: each message they send is stored, counted unread and passed to the open chat. */
    private static final ChatManagerListener incoming = (chat, createdLocally) -> {
        if (!createdLocally) chat.addMessageListener((c, message) -> received(c, message));
    };

    private static void received(Chat chat, Message message) {
        if (message.getBody() == null) return;
        String from = chat.getParticipant().getLocalpart().toString();
        Date now = new Date();
        store(from, currentUserJid(), message.getBody(), now);
        FizzupChatMessageListener listener = openChatListener;
        if (listener != null && from.equals(openChatUser)) {
            ChatMessage chatMessage = new ChatMessage();
            chatMessage.setMessageText(message.getBody());
            chatMessage.setUserType(UserType.SELF);
            chatMessage.setMessageStatus(Status.DELIVERED);
            chatMessage.setMessageTime(now.getTime());
            listener.processMessage(chatMessage);
        }
        main.post(() -> getAllUnReadMessage(FizzupApplication.getInstance()));
    }

    /** Opens the chat with that user (null without connection); asks the server's archive of the last 30 days. */
    public static Chat createChatWithUser(Activity activity, User user, FizzupChatMessageListener listener, ArchiveRequest.ListenerCallback archiveCallback) {
        AbstractXMPPConnection c = connection;
        if (!isConnected() || user == null || user.getXmppLogin() == null) return null;
        try {
            Chat chat = ChatManager.getInstanceFor(c).createChat(JidCreate.entityBareFrom(user.getXmppLogin() + "@" + domain()),
                    (ch, message) -> received(ch, message));
            openChatListener = listener;
            openChatUser = user.getXmppLogin();
            c.addAsyncStanzaListener(new ArchiveRequest.Listener(archiveCallback), new StanzaTypeFilter(ArchiveRequest.Response.class));
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
            f.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
            ArchiveRequest request = new ArchiveRequest(chat.getParticipant().toString(),
                    f.format(new Date(System.currentTimeMillis() - 30L * 86400000L)), f.format(new Date()), null);
            executor.execute(() -> {
                try { c.sendStanza(request); } catch (Exception e) { Log.e("ChatUtils", "archive request failed: " + e); }
            });
            return chat;
        } catch (Exception e) {
            Log.e("ChatUtils", "chat creation failed: " + e);
            return null;
        }
    }

    /** Sends a message; on success it is stored as the member's. */
    public static boolean sendMessageToChat(String text, Chat chat) {
        if (chat == null || !isConnected()) return false;
        try {
            chat.sendMessage(text);
            store(currentUserJid(), chat.getParticipant().getLocalpart().toString(), text, new Date());
            return true;
        } catch (Exception e) {
            Log.e("ChatUtils", "message not sent: " + e);
            return false;
        }
    }

    public static void removeChat(Chat chat) {
        if (chat != null) {
            chat.close();
            if (chat.getParticipant().getLocalpart().toString().equals(openChatUser)) {
                openChatListener = null;
                openChatUser = null;
            }
        }
    }

    /** Closes the connection (off the main thread when inBackground). */
    public static void disconnectChat(boolean inBackground) {
        AbstractXMPPConnection c = connection;
        connection = null;
        listening = false;
        if (c == null) return;
        if (inBackground) executor.execute(c::disconnect);
        else c.disconnect();
    }

    private static void store(String from, String to, String content, Date date) {
        if (from == null || to == null || !FizzupDatabase.getInstance().isInitialised()) return;
        FizzupChatMessage message = new FizzupChatMessage(0, to, from, content, null, false);
        message.setDate(date);
        message.insertInDatabase(FizzupDatabase.getInstance().getSQLiteDatabase());
    }

    private static String lastRead(User user) {
        return prefs().getString("read_" + user.getXmppLogin(), "");
    }

    private static Cursor unread(User user, String columns) {
        SupportSQLiteDatabase db = FizzupDatabase.getInstance().getSQLiteDatabase();
        return db.query("SELECT " + columns + " FROM PrivateMessage WHERE from_user = ? AND to_user = ? AND date > ?",
                new Object[]{user.getXmppLogin(), currentUserJid(), lastRead(user)});
    }

    public static int getTotalNumberOfUnreadMessagesFromUser(Context context, User user) {
        if (user == null || user.getXmppLogin() == null || currentUserJid() == null || !FizzupDatabase.getInstance().isInitialised()) return 0;
        try (Cursor c = unread(user, "COUNT(*)")) {
            return c.moveToFirst() ? c.getInt(0) : 0;
        }
    }

    public static Date getLastUnreadMessageDateFromUser(Context context, User user) {
        if (getTotalNumberOfUnreadMessagesFromUser(context, user) == 0) return null;
        try (Cursor c = unread(user, "MAX(date)")) {
            return c.moveToFirst() ? new SimpleDateFormat(DATE_FORMAT, Locale.US).parse(c.getString(0)) : null;
        } catch (java.text.ParseException e) {
            return null;
        }
    }

    /** Unread messages of all senders. */
    public static int getTotalNumberOfUnreadMessages(Context context) {
        String me = currentUserJid();
        if (me == null || !FizzupDatabase.getInstance().isInitialised()) return 0;
        int total = 0;
        try (Cursor c = FizzupDatabase.getInstance().getSQLiteDatabase().query(
                "SELECT from_user, date FROM PrivateMessage WHERE to_user = ?", new Object[]{me})) {
            while (c.moveToNext()) {
                if (c.getString(1) != null && c.getString(1).compareTo(prefs().getString("read_" + c.getString(0), "")) > 0) total++;
            }
        }
        return total;
    }

    public static void markConversationWithUserAsRead(Context context, User user) {
        if (user == null || user.getXmppLogin() == null) return;
        prefs().edit().putString("read_" + user.getXmppLogin(), new SimpleDateFormat(DATE_FORMAT, Locale.US).format(new Date())).apply();
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("FizzupReadMessageNotificationName"));
    }

    /** Tells the screens how many messages are unread ("FizzupNewMessageNotificationName"). */
    public static void getAllUnReadMessage(Context context) {
        Intent intent = new Intent("FizzupNewMessageNotificationName");
        intent.putExtra(MessageCount, getTotalNumberOfUnreadMessages(context));
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
