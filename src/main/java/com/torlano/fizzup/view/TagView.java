/*
 * Small label view that inflates the tag layout into itself when XML inflation finishes. It shows
 * the string resource read from the TagView styleable, or common_fizzup_name when none is given.
 * setText replaces it with any string.
 */
package com.torlano.fizzup.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlano.fizzup.R;

public class TagView extends LinearLayout {
    private TextView mTextView;
    private int mTagTextId;

    /**
     * onFinishInflate only runs after XML inflation, so a view built here has no mTextView, and
     * setText needs one.
     */
    public TagView(Context context) {
        super(context);
    }

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TagView, 0, 0);
        try {
            // Index 0 is the first attribute of the TagView styleable. The finally block recycles
            // the TypedArray even if the read throws.
            mTagTextId = typedArray.getResourceId(0, R.string.common_fizzup_name);
        } finally {
            typedArray.recycle();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View view = LayoutInflater.from(getContext()).inflate(R.layout.tag, this);

        mTextView = view.findViewById(R.id.textTag);
        mTextView.setText(mTagTextId);
    }

    /**
     * Set the text for the tag view.
     */
    public void setText (final String textString) {
        mTextView.setText(textString);
    }

}
