/*
 * Holds a recycler list's footer row, finding its progress bar once at construction so later code
 * reaches it without another lookup.
 */
package com.torlano.fizzup.controller.adapter.social;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.torlano.fizzup.R;

public class FooterViewHolder extends RecyclerView.ViewHolder {

    ProgressBar mProgress;

    public FooterViewHolder(View itemView) {
        super(itemView);
        mProgress = (ProgressBar) itemView.findViewById(R.id.card_footer_progress_bar);
    }
}
