/*
 * RelativeLayout that inflates number_circled_gray into itself and shows a number over a circle,
 * with setColor applying one colour to both the digit text and the circle background.
 */
package com.torlano.fizzup.utils.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlano.fizzup.R;

public class NumberedBulletPoint extends RelativeLayout {

    private TextView mTextView;
    private View mCircle;

    public NumberedBulletPoint(Context context) {
        super(context);
        init();
    }

    public NumberedBulletPoint(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NumberedBulletPoint(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.number_circled_gray, this);
        mTextView = (TextView) findViewById(R.id.number_circled_gray_txt_number);
        mCircle = findViewById(R.id.number_circled_gray_circle);
    }

    public void setNumber(int number) {
        // The null checks make the setters no-ops if the inflated layout lacks either view id.
        if (mTextView != null) {
            // Integer.toString keeps setText from taking the int as a string resource id.
            mTextView.setText(Integer.toString(number));
        }
    }

    public void setColor(int color) {
        if (mTextView != null) {
            mTextView.setTextColor(color);
        }
        if (mCircle != null) {
            mCircle.setBackgroundColor(color);
        }
    }
}
