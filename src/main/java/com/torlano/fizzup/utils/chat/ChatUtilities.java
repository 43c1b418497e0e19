package com.torlano.fizzup.utils.chat;

import android.content.res.Resources;

/** Sizes the chat screen shares: the status bar's height and dp to pixels. */
public class ChatUtilities {
    public static int statusBarHeight = 0;

    public static int dp(float value) {
        return (int) Math.ceil(Resources.getSystem().getDisplayMetrics().density * value);
    }
}
