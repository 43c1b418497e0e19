/*
 * Draws a vertical picker whose middle row is the selection and moves that selection as the user
 * drags. Touch moves build up offset; each time it passes half a row, the selection steps to the
 * neighbour and offset shifts back by a row. onDraw places every row relative to the selection
 * plus offset. indexAt maps a distance from the selection to an item index, wrapping when looping
 * is on and giving -1 past either end otherwise. Lifting the finger drops the leftover offset, so
 * the selected item snaps to the centre.
 */
package com.torlano.utils.wheelview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker wheel: the items scroll under the finger and the one that stops in the
 * middle row is selected. Five rows are visible.
 */
public class WheelView extends View {

    private static final int VISIBLE_ROWS = 5;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<String> items = new ArrayList<>();
    private boolean loop = true;
    private Paint.Align alignment = Paint.Align.CENTER;
    private int selectedIndex;
    private float offset; // pixels dragged since the selected item was centered
    private float lastY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, getResources().getDisplayMetrics()));
    }

    public void setItems(List<String> items) {
        // The list is copied, so later changes to the caller's list don't reach the wheel; the
        // selection restarts at the first item.
        this.items = items == null ? new ArrayList<>() : new ArrayList<>(items);
        selectedIndex = 0;
        offset = 0;
        invalidate();
    }

    public void setIsLoopEnabled(boolean loop) {
        this.loop = loop;
    }

    public void setInitialPosition(int position) {
        // Clamped to the list: 10 with four items selects 3, and a negative position selects 0.
        selectedIndex = items.isEmpty() ? 0 : Math.max(0, Math.min(items.size() - 1, position));
        offset = 0;
        invalidate();
    }

    public void setAlignment(Paint.Align alignment) {
        this.alignment = alignment;
        invalidate();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    private float rowHeight() {
        // Before layout the height is 0, so the row falls back to twice the text size, the same
        // row size onMeasure asks for.
        return getHeight() > 0 ? getHeight() / (float) VISIBLE_ROWS : paint.getTextSize() * 2;
    }

    /** Index of the row at distance delta from the selected one, -1 when off the list. */
    private int indexAt(int delta) {
        int index = selectedIndex + delta;
        if (items.isEmpty()) return -1;
        // The double modulo keeps negatives in range: with size 5, index -1 gives (-1 + 5) % 5 =
        // 4.
        if (loop) return ((index % items.size()) + items.size()) % items.size();
        return index >= 0 && index < items.size() ? index : -1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = resolveSize((int) (paint.getTextSize() * 2 * VISIBLE_ROWS), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float row = rowHeight(), centerY = getHeight() / 2f;
        float x = alignment == Paint.Align.LEFT ? getPaddingLeft() : alignment == Paint.Align.RIGHT ? getWidth() - getPaddingRight() : getWidth() / 2f;
        paint.setTextAlign(alignment);
        // Runs delta from -3 to 3, one row beyond each visible edge, so rows sliding in during a
        // drag are drawn.
        for (int delta = -VISIBLE_ROWS / 2 - 1; delta <= VISIBLE_ROWS / 2 + 1; delta++) {
            int index = indexAt(delta);
            if (index < 0) continue;
            float y = centerY + delta * row + offset;
            // Rows fade with distance from the centre, capped at 2.5 rows, so alpha goes from 255
            // down to 76.
            float distance = Math.min(1f, Math.abs(y - centerY) / (row * (VISIBLE_ROWS / 2f)));
            // The centre item turns gray once it has been dragged half a row, just before the
            // selection moves.
            paint.setColor(delta == 0 && Math.abs(offset) < row / 2 ? Color.BLACK : Color.GRAY);
            paint.setAlpha((int) (255 * (1f - 0.7f * distance)));
            // Shifting by half of ascent plus descent centres the glyphs vertically on y.
            canvas.drawText(items.get(index), x, y - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float row = rowHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Returning true on down is what makes the view receive the following move events.
                return true;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                // Moving down by a row brings the previous item to the middle.
                while (offset > row / 2 && indexAt(-1) >= 0) {
                    // Example: with a 100 px row and offset 130, the previous item is selected and
                    // offset becomes 30. Without looping the first item has no previous one, so
                    // the loop stops and offset keeps growing.
                    selectedIndex = indexAt(-1);
                    offset -= row;
                }
                while (offset < -row / 2 && indexAt(1) >= 0) {
                    selectedIndex = indexAt(1);
                    offset += row;
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Dropping the remaining offset snaps the selected item back to the centre.
                offset = 0;
                invalidate();
                performClick();
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
