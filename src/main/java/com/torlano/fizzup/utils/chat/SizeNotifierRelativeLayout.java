/*
 * After every layout pass, reports how much of the window's height the soft keyboard covers, so a
 * listener can resize or shift the chat.
 */
package com.torlano.fizzup.utils.chat;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/** The chat's root layout: tells its delegate the height the keyboard takes at each layout. */
public class SizeNotifierRelativeLayout extends RelativeLayout {
    public SizeNotifierRelativeLayoutDelegate delegate;
    private final Rect rect = new Rect();

    public interface SizeNotifierRelativeLayoutDelegate {
        void onSizeChanged(int keyboardHeight);
    }

    public SizeNotifierRelativeLayout(Context context) { super(context); }

    public SizeNotifierRelativeLayout(Context context, AttributeSet attrs) { super(context, attrs); }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (delegate != null) {
            getWindowVisibleDisplayFrame(rect);
            // Example: a 1920 px root with a 72 px status bar leaves 1848 usable, and a 1048 px
            // visible frame then gives 800. While statusBarHeight is still 0, the result also
            // counts the status bar.
            int usable = getRootView().getHeight() - ChatUtilities.statusBarHeight;
            delegate.onSizeChanged(usable - (rect.bottom - rect.top));
        }
    }
}
