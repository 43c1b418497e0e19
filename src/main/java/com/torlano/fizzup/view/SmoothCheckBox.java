/*
 * A checkable view drawn as a ring that fills with colour and shows a white tick as progress goes
 * from 0 to 1. Clicks and toggle animate the change, while Checkable's setChecked jumps straight
 * to the end state. Both paths end in the two-argument setChecked, which owns the animator.
 */
package com.torlano.fizzup.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import androidx.core.content.ContextCompat;

import com.torlano.fizzup.R;

/**
 * A round check box whose fill and tick grow in when it is checked.
 */
public class SmoothCheckBox extends View implements Checkable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path tick = new Path();
    private boolean checked;
    private float progress; // 0 unchecked .. 1 checked
    /**
     * Kept so a new change can cancel the running animation; otherwise two animators would both
     * write progress.
     */
    private ValueAnimator animator;

    public SmoothCheckBox(Context context) {
        this(context, null);
    }

    public SmoothCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> setChecked(!checked, true));
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        setChecked(checked, false);
    }

    public void setChecked(boolean checked, boolean animate) {
        this.checked = checked;
        if (animator != null) animator.cancel();
        float target = checked ? 1f : 0f;
        if (!animate) {
            progress = target;
            invalidate();
            return;
        }
        // The animation starts from the current progress, so reversing part-way is smooth:
        // unchecking at 0.6 animates from 0.6 to 0, still over the full 300 ms.
        animator = ValueAnimator.ofFloat(progress, target).setDuration(300);
        animator.addUpdateListener(a -> {
            progress = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    public void toggle() {
        setChecked(!checked, true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        float cx = getWidth() / 2f, cy = getHeight() / 2f, radius = size / 2f;
        // The stroke scales with the view: a 96 px box gives an 8 px stroke and a 44 px ring
        // radius.
        float stroke = size / 12f;
        int color = ContextCompat.getColor(getContext(), R.color.fizzup_blue_color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        // The ring colour follows checked at once, while the fill and tick follow progress.
        paint.setColor(checked ? color : Color.LTGRAY);
        canvas.drawCircle(cx, cy, radius - stroke / 2f, paint);
        if (progress <= 0f) return;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        // The fill grows with progress: at 0.5 in that 96 px box, its radius is 22.
        canvas.drawCircle(cx, cy, (radius - stroke / 2f) * progress, paint);
        tick.reset();
        tick.moveTo(cx - radius * 0.45f, cy);
        tick.lineTo(cx - radius * 0.1f, cy + radius * 0.35f);
        tick.lineTo(cx + radius * 0.45f, cy - radius * 0.3f);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        // The alpha is set after setColor, which would reset it, so the tick fades in with the
        // fill.
        paint.setAlpha((int) (255 * progress));
        canvas.drawPath(tick, paint);
    }
}
