/*
 * Drives one chat scenario end to end under Robolectric. The test seeds the local API server with
 * two accounts and the friend's workout and program, then taps through the app's friends screen
 * and profile screen to reach the chat screen. One message then travels each way between the
 * member and the friend, who logs in over a separate XMPP TCP connection. start and stop wrap each
 * test, so the API server and both chat connections are closed even when an assertion fails. The
 * app's chat helper must be pointed at the local host, port and domain before any chat screen is
 * built.
 */
package com.torlano.fizzup.social;

import static com.torlano.fizzup.social.SocialTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.torlano.fizzup.R;
import com.torlano.fizzup.controller.activity.FriendsActivity;
import com.torlano.fizzup.controller.activity.ProfileActivity;
import com.torlano.fizzup.controller.activity.chat.ChatActivity;
import com.torlano.fizzup.utils.ChatUtils;
import com.torlano.fizzup.utils.chat.ChatMessage;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.chat2.ChatManager;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.jxmpp.jid.impl.JidCreate;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.time.LocalDate;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import apiserver.ApiServer;

/**
 * A followed friend in my friends list and on his profile (his last workout, his program), then a chat
 * with him from his profile, through the chat server that .ci/run starts (stubs/chat/start-prosody.sh: prosody on
 * 127.0.0.1:15222), where the API server makes each member's chat account. The friend is logged in with Smack directly.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    /**
     * XMPP domain shared by the app's chat settings and the friend's connection; the friend
     * addresses the member as username@DOMAIN, so a mismatch would route nothing.
     */
    private static final String DOMAIN = "chat.appdomain.example";
    private static final int CHAT_PORT = 15222;
    /**
     * Kept in a field so stop can disconnect it; it stays null if the test throws before the
     * connection is built.
     */
    private XMPPTCPConnection friend;

    @Before
    public void start() throws Exception {
        startServer();
        // Runs after the API server is up and before any activity is built, so the ChatActivity
        // built later connects to this host, port and domain.
        ChatUtils.configChatServer("127.0.0.1", CHAT_PORT, DOMAIN);
    }

    @After
    public void stop() {
        // Teardown order is the app's chat connection, then the friend's, then the API server; the
        // null check covers a test that failed before the friend connected.
        ChatUtils.disconnectChat(false);
        if (friend != null) friend.disconnect();
        ApiServer.stop();
    }

    @Test
    public void chatWithFriendFromHisProfile() throws Exception {
        int bob = createAccount("bob@example.org", "Bobby");
        signUp("sam@example.org");
        // The id returned here keys the member's record in ApiServer.members, where the chat
        // username used in both message checks is read.
        int me = me();
        follow("Bobby", bob);
        // The same ISO date string goes into the seeded session and program, and both the friends
        // row and the profile header must show it after "Last workout ".
        String today = LocalDate.now().toString();   // his workout and his program, as the server keeps them
        ApiServer.store(bob).add("sessions", JsonParser.parseString("[{'identifier': 1, 'kind': 'program', 'date': '" + today + "', 'duration': 900, 'calories': 90}]"));
        ApiServer.store(bob).add("programs", JsonParser.parseString("{'1': {'identifier': 1, 'coaching_program_id': 101, 'status': 'current', 'start_date': '"
                + today + "', 'done': [1011], 'sessions': []}}"));

        // The friend on the chat server, with the chat login the API server gave him
        JsonObject account = ApiServer.members.get(bob);
        // The friend logs in with the xmpp_username and xmpp_password stored on his server record;
        // security mode is disabled, so the connection runs without TLS against the local server.
        friend = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
                .setUsernameAndPassword(account.get("xmpp_username").getAsString(), account.get("xmpp_password").getAsString()).setXmppDomain(DOMAIN)
                .setHostAddress(InetAddress.getByName("127.0.0.1")).setPort(CHAT_PORT)
                .setSecurityMode(ConnectionConfiguration.SecurityMode.disabled).build());
        friend.connect().login();
        BlockingQueue<String> received = new LinkedBlockingQueue<>();
        // Each incoming message is queued as "localpart: body", the exact shape the assertion
        // after sending compares against.
        ChatManager.getInstanceFor(friend).addIncomingListener((from, message, c) -> received.add(from.getLocalpart() + ": " + message.getBody()));

        // My friends list: his row tells his last workout; a tap opens his profile
        FriendsActivity friends = Robolectric.buildActivity(FriendsActivity.class).setup().get();
        RecyclerView followed = friends.findViewById(R.id.listViewFriends);
        // Polls until the adapter is set, holds exactly one followed friend, and row 0 has a view
        // holder; layout measures and lays out the list on each check so that holder can exist.
        waitFor(() -> followed.getAdapter() != null && followed.getAdapter().getItemCount() == 1 && layout(followed).findViewHolderForAdapterPosition(0) != null);
        View row = followed.findViewHolderForAdapterPosition(0).itemView;
        // texts flattens every TextView in the row, so the label matches wherever it sits in the
        // row's hierarchy.
        assertTrue(texts(row).contains("Last workout " + today));
        row.performClick();
        // The click only records the intent; the next screen is built here from it rather than
        // launched.
        Intent profile = shadowOf(friends).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        ProfileActivity profileScreen = Robolectric.buildActivity(ProfileActivity.class, profile).setup().get();
        RecyclerView card = profileScreen.findViewById(R.id.profileRecyclerView);
        // Waits for the header row and for the first tab's value to read "1", so the header label
        // below is read only after that value has been filled in.
        waitFor(() -> layout(card).findViewHolderForAdapterPosition(0) != null
                && "1".equals(((TextView) ((ViewGroup) card.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tabbar)).getChildAt(0).findViewById(R.id.variable)).getText().toString()));
        View header = card.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Last workout " + today, ((TextView) header.findViewById(R.id.labelLevel)).getText().toString());

        // His profile's chat button opens the chat; the first message sent reaches him
        View chatButton = header.findViewById(R.id.btn_action_right);
        assertTrue(chatButton.isEnabled());
        chatButton.performClick();
        Intent chatIntent = shadowOf(profileScreen).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chatIntent.getComponent().getClassName());
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, chatIntent).setup().get();
        // The chat screen connects in the background; waiting for isConnected keeps the message
        // from being typed and sent before login.
        waitFor(ChatUtils::isConnected);
        idle();
        EditText text = chat.findViewById(R.id.chat_edit_text1);
        text.setText("Run tonight?");
        chat.findViewById(R.id.enter_chat1).performClick();
        // The friend sees the sender by the member's server-given chat username; poll waits up to
        // ten seconds and returns null on timeout, which fails the equality.
        assertEquals(ApiServer.members.get(me).get("xmpp_username").getAsString() + ": Run tonight?", received.poll(10, TimeUnit.SECONDS));
        // A successful send is expected to empty the input field.
        assertEquals("", text.getText().toString());

        // The friend answers: it shows in the member's chat
        ChatManager.getInstanceFor(friend).chatWith(JidCreate.entityBareFrom(ApiServer.members.get(me).get("xmpp_username").getAsString() + "@" + DOMAIN)).send("Yes, at 8");
        ListView list = chat.findViewById(R.id.chat_list_view);
        // The list must hold two items: the member's sent message at position 0 and the friend's
        // reply at position 1.
        waitFor(() -> list.getAdapter().getCount() == 2 && "Yes, at 8".equals(((ChatMessage) list.getAdapter().getItem(1)).getMessageText()));
    }

    /**
     * Measures and lays out the list at an exact 1080 by 1920 pixels so view holders exist for the
     * visible positions; it returns the same list so calls can chain.
     */
    private static RecyclerView layout(RecyclerView list) {
        list.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1920, MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /**
     * Recursively collects the text of every TextView under v in child order, each followed by a
     * newline. A view that is neither a TextView nor a ViewGroup gives an empty string. For
     * example, a row holding "Bobby" and "Last workout D" yields "Bobby\nLast workout D\n".
     */
    private static String texts(View v) {
        if (v instanceof TextView t) return t.getText() + "\n";
        StringBuilder b = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup g && i < g.getChildCount(); i++) b.append(texts(g.getChildAt(i)));
        return b.toString();
    }
}
