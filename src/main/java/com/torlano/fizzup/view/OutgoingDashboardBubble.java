/*
 * Outgoing chat bubble. It inflates its layout through data binding, uses the default font and
 * shows a checkbox the user cannot toggle. Setting the text also calls setChecked(true, true) on
 * that checkbox 400 ms later, posted through a Handler on the calling thread's Looper.
 */
package com.torlano.fizzup.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.databinding.DataBindingUtil;

import com.torlano.fizzup.R;
import com.torlano.fizzup.databinding.ItemOutcomingTextMessageBinding;

public class OutgoingDashboardBubble extends DashboardBubble {

    private ItemOutcomingTextMessageBinding outBinding;


    public OutgoingDashboardBubble(Context context) {
        super(context);

        init(context, null);
    }

    public OutgoingDashboardBubble(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public OutgoingDashboardBubble(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }



    private void init(Context context, AttributeSet attributeSet) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        outBinding = DataBindingUtil.inflate(layoutInflater, R.layout.item_outcoming_text_message, this, true);

        // Not clickable, so only setMessageText changes the checkbox.
        outBinding.checkbox.setClickable(false);


        super.setTypeFace(null, outBinding.messageText);
    }

    public void setMessageText(String msg) {
        super.setMessageText(msg, outBinding.messageText);
        // Each call posts its own delayed tick, and nothing here unchecks the box. The call needs
        // a thread with a Looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                outBinding.checkbox.setChecked(true,true);
            }
        },400);
    }

    public void setMessageSize(float size) {
        outBinding.messageText.setTextSize(size);
    }







}
