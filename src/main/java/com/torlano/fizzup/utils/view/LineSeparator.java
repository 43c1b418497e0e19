/*
 * FrameLayout that inflates line_separator into itself and colours its inner line view. The colour
 * comes from the first LineSeparator attribute, gray by default, or from setColor, which repaints
 * at once.
 */
package com.torlano.fizzup.utils.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;

import com.torlano.fizzup.R;

public class LineSeparator extends FrameLayout {
    private View line;
    private @ColorInt int color;

    public LineSeparator(Context context) {
        super(context);
        init(context, null);
    }

    public LineSeparator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public LineSeparator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        inflate(context, R.layout.line_separator, this);
        line = findViewById(R.id.line_separator_line);

        // Only XML inflation supplies attrs; from code the colour field stays 0 and the line keeps
        // the layout's own background until setColor is called.
        if (attrs != null) {
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
                    R.styleable.LineSeparator, 0, 0);
            try {
                color = a.getInteger(0, ContextCompat.getColor(context, R.color.gray));
            } finally {
                a.recycle();
            }

            line.setBackgroundColor(color);
        }
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        // Stores the colour so getColor returns it, and applies it to the line right away.
        this.color = color;

        line.setBackgroundColor(color);
    }
}
