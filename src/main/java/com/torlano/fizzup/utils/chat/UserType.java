/*
 * Which side a chat message belongs to; ChatFragment passes OTHER when sending typed messages.
 */
package com.torlano.fizzup.utils.chat;

public enum UserType  {
    OTHER, SELF
}
