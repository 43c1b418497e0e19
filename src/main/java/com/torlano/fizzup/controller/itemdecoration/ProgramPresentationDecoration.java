package com.torlano.fizzup.controller.itemdecoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.torlano.fizzup.controller.adapter.program.ProgramPresentationAdapter;
import com.torlano.fizzup.model.core.ProgramPresentationContent;

/**
 * Controls the spacing between cards according to their type.
 */
public class ProgramPresentationDecoration extends RecyclerView.ItemDecoration {

    private int mMarginSize;
    private Context mContext;
    private int mOrientation;
    private boolean mRemoveStart;
    private boolean mRemoveEnd;
    private ProgramPresentationAdapter mAdapter;
    /**
     * The margin is in dp. The orientation, adapter and start/end flags are stored, but
     * getItemOffsets does not read them.
     */
    public ProgramPresentationDecoration(Context context, int marginSize, int orientation, ProgramPresentationAdapter adapter) {
        this.mContext = context;
        this.mMarginSize = marginSize;
        this.mOrientation = orientation;
        this.mAdapter = adapter;
    }

    public void removeStartMargin(boolean removeStart) {
        mRemoveStart = removeStart;
    }

    public void removeEndMargin(boolean removeEnd) {
        mRemoveEnd = removeEnd;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        // Prepare metrics
        final float scale = this.mContext.getResources().getDisplayMetrics().density;
        // Converts dp to pixels, rounding to the nearest pixel; for example 8 dp at density 2.0
        // gives 16 px.
        int px = (int) (mMarginSize * scale + 0.5f);

        // The returned position is discarded; the spacing depends only on the view tag.
        parent.getChildAdapterPosition(view);
        // We need to adapt the margin according to the content - if it is a coachadvice, we put a top margin. If it is a quote, a bottom, etc.
        if ((int) view.getTag() == ProgramPresentationContent.ProgramPresentationType.COACH_ADVICE.ordinal()) {
            // CoachAdvice item
            outRect.top = px;
        } else if ((int) view.getTag() == ProgramPresentationContent.ProgramPresentationType.SECTION.ordinal()) {
            // Section item
            outRect.top = px;
        } else if ((int) view.getTag() == ProgramPresentationContent.ProgramPresentationType.COLLECTION.ordinal()) {
            // Collection item
            outRect.top = px;
        } else if ((int) view.getTag() == ProgramPresentationContent.ProgramPresentationType.PLANNING.ordinal()) {
            // Planning item
            outRect.top = px;
        } else if ((int) view.getTag() == ProgramPresentationContent.ProgramPresentationType.QUOTES.ordinal()) {
            // Quote item
            outRect.bottom = px;
        } else if ((int) view.getTag() == ProgramPresentationContent.ProgramPresentationType.RATING.ordinal()) {
            // Rating item
            outRect.top = px;
        }
    }
}
