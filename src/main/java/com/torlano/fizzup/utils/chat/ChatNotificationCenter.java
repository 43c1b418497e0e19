package com.torlano.fizzup.utils.chat;

/** What the chat screen implements to hear the chat's notifications. */
public class ChatNotificationCenter {
    public interface NotificationCenterDelegate {
        void didReceivedNotification(int id, Object... args);
    }
}
