/*
 * Base FrameLayout for chat bubbles. It holds a loading flag for subclasses to set, and two
 * helpers that write text and a font into a TextView the subclass passes in. Null text leaves the
 * view unchanged, and a null font falls back to SystemUtils' Lato regular font.
 */
package com.torlano.fizzup.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.torlano.fizzup.utils.SystemUtils;

public abstract class DashboardBubble extends FrameLayout {


    public enum Mode {
        INCOMING,
        OUTGOING
    }

    /**
     * Subclasses assign this; read it through isLoading.
     */
    protected boolean loading;

    public DashboardBubble(Context context) {
        super(context);
    }

    public DashboardBubble(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DashboardBubble(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isLoading() {
        return loading;
    }

    protected void setMessageText(String msg, TextView messageText) {
        if (msg != null) messageText.setText(msg);
    }

    protected void setTypeFace(Typeface font, TextView messageText) {
        if (font != null) {
            messageText.setTypeface(font);
        } else {
            messageText.setTypeface(SystemUtils.getLatoRegularFont());
        }
    }

}
