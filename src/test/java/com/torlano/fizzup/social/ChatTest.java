package com.torlano.fizzup.social;

import static com.torlano.fizzup.social.SocialTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.torlano.fizzup.R;
import com.torlano.fizzup.controller.activity.chat.ChatActivity;
import com.torlano.fizzup.model.apiweb.calls.APIMember;
import com.torlano.fizzup.model.core.user.Friend;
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
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import apiserver.ApiServer;

/**
 * Part 11 job: chat with a friend, through the chat server that .ci/run starts (stubs/chat/start-prosody.sh:
 * prosody on 127.0.0.1:15222, accounts sam and bob). The friend is logged in with Smack directly.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    private static final String DOMAIN = "chat.appdomain.example";
    private static final int CHAT_PORT = 15222;
    private XMPPTCPConnection friend;

    @Before
    public void start() throws Exception {
        startServer();
        ChatUtils.configChatServer("127.0.0.1", CHAT_PORT, DOMAIN);
    }

    @After
    public void stop() {
        ChatUtils.disconnectChat(false);
        if (friend != null) friend.disconnect();
        ApiServer.stop();
    }

    @Test
    public void messageToFriendArrivesThroughChatServer() throws Exception {
        friend = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
                .setUsernameAndPassword("bob", "secret").setXmppDomain(DOMAIN)
                .setHostAddress(InetAddress.getByName("127.0.0.1")).setPort(CHAT_PORT)
                .setSecurityMode(ConnectionConfiguration.SecurityMode.disabled).build());
        friend.connect().login();
        BlockingQueue<String> received = new LinkedBlockingQueue<>();
        ChatManager.getInstanceFor(friend).addIncomingListener((from, message, c) -> received.add(from.getLocalpart() + ": " + message.getBody()));

        // The member's chat account comes with its data from the API server
        ApiServer.Req r = new ApiServer.Req();
        r.params.addProperty("email", "sam@example.org");
        r.params.addProperty("password", "secret");
        r.params.addProperty("first_name", "Sam");
        ApiServer.ROUTES.get("PUT /Member/Subscribe").handle(r);
        ApiServer.members.get(ApiServer.members.size()).addProperty("xmpp_username", "sam");
        ApiServer.members.get(ApiServer.members.size()).addProperty("xmpp_password", "secret");
        assertNull(APIMember.loginBasic(RuntimeEnvironment.getApplication(), "sam@example.org", "secret"));

        // As the friend's profile does before it opens the chat
        ChatUtils.enableChat(RuntimeEnvironment.getApplication(), null);
        waitFor(ChatUtils::isConnected);
        Friend bob = new Friend();
        bob.setName("Bob");
        bob.setXmppLogin("bob");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("com.torlano.fizzup.CURRENT_FRIEND", bob)).setup().get();

        EditText text = chat.findViewById(R.id.chat_edit_text1);
        text.setText("Run tonight?");
        chat.findViewById(R.id.enter_chat1).performClick();
        assertEquals("sam: Run tonight?", received.poll(10, TimeUnit.SECONDS));
        assertEquals("", text.getText().toString());

        // The friend answers: it shows in the member's chat
        ChatManager.getInstanceFor(friend).chatWith(JidCreate.entityBareFrom("sam@" + DOMAIN)).send("Yes, at 8");
        ListView list = chat.findViewById(R.id.chat_list_view);
        waitFor(() -> list.getAdapter().getCount() == 2 && "Yes, at 8".equals(((ChatMessage) list.getAdapter().getItem(1)).getMessageText()));
    }

}
