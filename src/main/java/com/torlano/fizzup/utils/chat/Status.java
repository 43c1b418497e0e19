/*
 * Delivery states of a chat message; ChatFragment marks each message it sends as SENT.
 */
package com.torlano.fizzup.utils.chat;

public enum Status {
    SENT, DELIVERED
}
