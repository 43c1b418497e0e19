/*
 * Builds an XEP-0136 "retrieve" query for the archived messages exchanged with one peer, and turns
 * the server's reply into chat messages stored on the device. The request writes the peer, the
 * start and end bounds and an optional "after" cursor, then a result-set block that caps a page at
 * 100 items. Provider reads the reply's to, from and body elements into FizzupChatMessage objects
 * and wraps them in a Response. When Listener receives that Response, it inserts each message into
 * the local database and then fires its callback once.
 */
package com.torlano.fizzup.utils.chat;

import com.torlano.fizzup.model.core.chat.FizzupChatMessage;
import com.torlano.fizzup.model.database.FizzupDatabase;
import com.torlano.fizzup.utils.ChatUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Uses the smack extension mechanism to handle
 * the XEP-0136 message archiving standard
 */
public class ArchiveRequest extends IQ {

    public static final String NAMESPACE = "urn:xmpp:archive";
    public static final String ELEMENT = "retrieve";

    private String fromUser;
    private String dateLast;
    private String endDate;
    private String lastID;

    public ArchiveRequest(String fromUser, String dateLast, String endDate, String lastID) {
        super(ELEMENT, NAMESPACE);
        setType(IQ.Type.get);
        // Every request built here carries the same fixed stanza id, "archive".
        setStanzaId("archive");

        this.fromUser = fromUser;
        this.dateLast = dateLast;
        this.endDate = endDate;
        this.lastID = lastID;
    }

    @Override
    protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder builder) {
        builder.attribute("with", fromUser);
        builder.attribute("start", dateLast);
        builder.attribute("end", endDate);
        // A null or empty lastID leaves out the "after" attribute entirely, so the query is
        // bounded only by the start and end values.
        if (lastID != null && lastID.length() > 0) {
            builder.attribute("after", lastID);
        }
        // All attributes must be written before this call, because it closes the opening retrieve
        // tag so that the set child can follow inside it.
        builder.rightAngleBracket();
        builder.halfOpenElement("set");
        builder.attribute("xmlns", "http://jabber.org/protocol/rsm");
        builder.rightAngleBracket();
        // Limits the reply to at most 100 archived items.
        builder.element("max", "100");
        builder.closeElement("set");
        return builder;
    }

    public static class Response extends IQ {
        List<FizzupChatMessage> messages;

        public Response(List<FizzupChatMessage> messages) {
            super(ELEMENT, NAMESPACE);
            this.messages = messages;
        }

        public List<FizzupChatMessage> getMessages(){
            return messages;
        }

        @Override
        protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder builder) {
            // Response only carries parsed messages and writes no child XML of its own.
            return null;
        }
    }


    public static class Provider extends IQProvider<Response> {

        @Override
        public Response parse(XmlPullParser parser, int initialDepth) throws XmlPullParserException, IOException, SmackException {


            // The peer JID is cut to the part before "@", so "user@server" becomes "user"; that
            // value is set as the peer on every parsed message.
            String withAttribute = parser.getAttributeValue(null, "with");

            String[] components = withAttribute.split("@");
            if (components.length > 0) {
                withAttribute = components[0];
            }

            String currentUser = ChatUtils.currentUserJid();
            boolean done = false;
            List<FizzupChatMessage> messages = new ArrayList<>();
            FizzupChatMessage lastMessage = null;
            // Reads events until the end tag at initialDepth, which closes the element the parser
            // started on, so nested end tags do not stop the loop.
            while (!done) {
                int eventType = parser.next();
                if (eventType == XmlPullParser.START_TAG) {
                    String name = parser.getName();
                    // A "to" element is a message the current user sent to the peer; a "from"
                    // element is one the peer sent to the current user.
                    if (name.equals("to")) {
                        // outgoing
                        lastMessage = new FizzupChatMessage();
                        lastMessage.setToUser(withAttribute);
                        lastMessage.setFromUser(currentUser);
                        // The secs value is multiplied by 1000 to get milliseconds, so 90 becomes
                        // Date(90000); a missing attribute gives 0.
                        long secs = parseLong(parser.getAttributeValue(null, "secs"));
                        lastMessage.setDate(new Date(secs * 1000L));
                    } else if (name.equals("from")) {
                        // incoming
                        lastMessage = new FizzupChatMessage();
                        lastMessage.setToUser(currentUser);
                        lastMessage.setFromUser(withAttribute);
                        long secs = parseLong(parser.getAttributeValue(null, "secs"));
                        lastMessage.setDate(new Date(secs * 1000L));
                    } else if (name.equals("body") && lastMessage != null) {
                        String text = parser.nextText();
                        lastMessage.setContent(text);
                        if (!messages.contains(lastMessage)) {
                            lastMessage.setFromArchiveRequest(true);
                            messages.add(lastMessage);
                        }
                    }
                } else if (eventType == XmlPullParser.END_TAG) {
                    if (parser.getDepth() == initialDepth) {
                        done = true;
                    }
                }

            }

            return new Response(messages);
        }

        private long parseLong(String secs) {
            // A missing value counts as 0; a non-numeric value makes Long.parseLong throw
            // NumberFormatException.
            return Long.parseLong(secs == null ? "0" : secs);
        }
    }

    /**
     * Signals that one archive page has been written to the database.
     */
    public interface ListenerCallback {
        public void completionHandler();
    }

    public static class Listener implements StanzaListener {
        ListenerCallback callback;

        public Listener(ListenerCallback callback) {
            super();
            this.callback = callback;
        }

        @Override
        public void processStanza(Stanza stanza) throws SmackException.NotConnectedException {
            // Stanzas other than Response are ignored. The callback runs once per Response, even
            // an empty one, on the thread that delivered the stanza. This is why ChatFragment
            // posts its refresh to the UI thread.
            if (stanza instanceof Response) {
                Response response = (Response)stanza;
                for (FizzupChatMessage chatMessage: response.getMessages()) {
                    chatMessage.insertInDatabase(FizzupDatabase.getInstance().getSQLiteDatabase());
                }
                if(callback != null)
                    callback.completionHandler();

            }
        }
    }
}
