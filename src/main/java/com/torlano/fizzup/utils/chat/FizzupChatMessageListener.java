/*
 * Receives each incoming chat message; ChatFragment uses it to append the message to its list.
 */
package com.torlano.fizzup.utils.chat;

public interface FizzupChatMessageListener {
    public void processMessage(ChatMessage message);
}
