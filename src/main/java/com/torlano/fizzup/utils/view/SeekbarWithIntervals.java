/*
 * Shows a row of labels above a seek bar and writes the list entry under the thumb, with a Kg or
 * Lbs unit, onto a button. Each ten steps of progress select one entry. setIntervals drives it: it
 * builds the labels in a RelativeLayout, sets the seek bar range and installs a listener that maps
 * progress to a list index. On each changed layout pass the labels get padding so they spread
 * across the track, and the measure specs kept from onMeasure are reused to measure them again.
 * The child views are looked up lazily from the layout inflated in onFinishInflate, so
 * setIntervals only works after inflation.
 */
package com.torlano.fizzup.utils.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSeekBar;

import com.torlano.fizzup.R;
import android.animation.ValueAnimator;

import java.util.List;

public class SeekbarWithIntervals extends LinearLayout {

    /**
     * A null mode is handled the same as LBS by every branch that reads it.
     */
    private Mode mode;

    public Mode getMode() {
        return mode;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    /**
     * KG shows the selected value truncated to a whole number. Any other mode shows the full
     * double.
     */
    public enum Mode {
        KG(),
        LBS()
    }

    /**
     * seekbar takes the touches. seekbarFont is disabled and its thumb is made fully transparent
     * in getSeekbar.
     */
    private AppCompatSeekBar seekbar, seekbarFont = null;
    private RelativeLayout relativeLayout = null;
    private double min, max = 0;
    private int numberOfIntervals = 0;
    /**
     * Set by onMeasure and reused in onLayout to measure the labels container again.
     */
    private int WidthMeasureSpec = 0;
    private int HeightMeasureSpec = 0;
    private TextView currentAnimatedTextView, newAnimatedTextView;
    /**
     * Label text size in sp and label width scaled by scaledDensity, both taken from the labels
     * when they are created. They are the start and end points of the size animations.
     */
    private int defaultTextViewTextSize = 0;
    private int defaultTextViewWidth = 0;
    private Button buttonNumberValidation;
    int lastPositionOfValueEffect = 0;

    public SeekbarWithIntervals(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Adds the seek bars, the labels container and the button as children of this view, which
        // the lazy getters later find by id.
        getActivity().getLayoutInflater().inflate(R.layout.seekbar_with_intervals, this);

    }

    private AppCompatActivity getActivity() {
        // Throws ClassCastException if the view is inflated with any context that is not an
        // AppCompatActivity.
        return (AppCompatActivity) getContext();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        if (changed) {
            alignIntervals();

            // Padding was just changed inside this layout pass, so the container is measured and
            // laid out again within its current bounds for the new padding to take effect.
            getRelativeLayout().measure(WidthMeasureSpec, HeightMeasureSpec);
            getRelativeLayout().layout(getRelativeLayout().getLeft(), getRelativeLayout().getTop(), getRelativeLayout().getRight(), getRelativeLayout().getBottom());

        }
    }

    private void alignIntervals() {
        int thumbWidth = getSeekbarThumbWidth();
        int thumbHalfWidth = thumbWidth / 2;

        // Free track width shared by the gaps between labels. For a 600 px seekbar, a 40 px first
        // label, a 60 px thumb and 4 intervals: (600 - 40 - 60) / 4 = 125 px per gap.
        // numberOfIntervals is 0 until setIntervals runs, so a layout pass before that leaves the
        // labels unaligned.
        if (numberOfIntervals <= 0) {
            return;
        }
        // Integer division drops the remainder, so a track of 503 px in the same example still
        // gives 125.
        int intervalShift = (getSeekbar().getWidth() - getRelativeLayout().getChildAt(0).getWidth() - thumbWidth) / numberOfIntervals;

        //Align first interval
        alignFirstInterval(thumbHalfWidth);
        //Align all middle intervals
        alignIntervalsInBetween(intervalShift);
        //Align last interval
        alignLastInterval(thumbHalfWidth, intervalShift);
    }

    /**
     * intrinsic width of the seekbar thumb drawable
     **/
    private int getSeekbarThumbWidth() {
        return getSeekbar().getThumb().getIntrinsicWidth();
    }

    private void alignFirstInterval(int thumbHalfWidth) {
        // Half a thumb of left padding lines the first label up with the thumb centre at progress
        // zero.
        TextView firstChild = (TextView) getRelativeLayout().getChildAt(0);
        firstChild.setPadding(thumbHalfWidth, 0, 0, 0);
    }

    private void alignIntervalsInBetween(int intervalShift) {
        int previousWidth = 0;
        for (int i = 1; i < getRelativeLayout().getChildCount() - 1; i++) {
            TextView intervalTextView = (TextView) getRelativeLayout().getChildAt(i);
            int currentWidth = intervalTextView.getWidth();
            // Each label sits RIGHT_OF the one before, so the left padding is the gap minus half
            // of each neighbour's width. With a 125 px gap, a 50 px label and a 40 px previous
            // label: 125 - 25 - 20 = 80 px. The first middle label counts its previous width as 0.
            intervalTextView.setPadding(Math.round(intervalShift - (currentWidth / 2) - (previousWidth / 2)), 0, 5, 0);
            intervalTextView.setGravity(Gravity.CENTER);
            previousWidth = currentWidth;
        }
    }

    private void alignLastInterval(int thumbHalfWidth, int intervalShift) {
        TextView lastIntervalTextView = (TextView) getRelativeLayout().getChildAt(getRelativeLayout().getChildCount() - 1);

        int textViewWidth = lastIntervalTextView.getWidth();

        // With a 125 px gap and a 50 px label, the left padding is 75 px. A label wider than the
        // gap gets negative padding.
        lastIntervalTextView.setPadding(Math.round(intervalShift - textViewWidth), 0, 0, 0);
    }

    @Override
    protected synchronized void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        WidthMeasureSpec = widthMeasureSpec;
        HeightMeasureSpec = heightMeasureSpec;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public int getProgress() {
        return getSeekbar().getProgress();
    }

    public void setProgress(int progress) {
        getSeekbar().setProgress(progress);
    }

    public void setIntervals(final List<String> intervals, List<String> values) {
        displayIntervals(values);
        numberOfIntervals = values.size() - 1;
        getMaxValueFromInterval(intervals);
        getMinValueFromIntervals(intervals);
        // Shows the interval entry the thumb starts on.
        displayValueWithUnit(Double.valueOf(intervals.get(intervals.size() / 2)));

        // Progress is set after setMax, so it is not clamped to the max that setMaxValueFromInterval
        // applied from the largest value.
        int initialValue = (intervals.size() / 2) * 10;
        int seekBarMax = (intervals.size() - 1) * 10;
        getSeekbar().setMax(seekBarMax);
        getSeekbar().setProgress(initialValue);
        getSeekbar().setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Integer division keeps the index within 0 to size - 1, because the max is (size
                // - 1) * 10.
                displayValueWithUnit(Double.valueOf(intervals.get(progress / 10)));
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    private void displayValueWithUnit(double newValue) {

        String value;

        String unit;

        // For 12.5 this branch gives "12.5 Lbs" and the KG branch gives "12 Kg". A whole value
        // such as 10 shows as "10.0 Lbs".
        if (mode == null || mode != Mode.KG) {
            value = String.valueOf(newValue);
            unit = "Lbs";
        } else {
            value = String.valueOf((int) newValue);
            unit = "Kg";
        }

        String text = "" + value + " " + unit;
        // Binds the button field lazily. Without this call, showButtonValidation and the setText
        // calls below would dereference a null field.
        getButton();
        showButtonValidation();
        buttonNumberValidation.setText(text);
        buttonNumberValidation.setHint(text);
    }

    private void displayIntervals(List<String> values) {
        // Labels are built only once, so later setIntervals calls keep the first set of labels.
        if (getRelativeLayout().getChildCount() == 0) {
            int previousId = 0;
            for (String text : values) {
                TextView textView = createInterval(text);
                // A previousId of 0 means no RIGHT_OF rule, so the first label sits at the left
                // edge. generateViewId returns positive ids, so every later label is chained to
                // the one before.
                alignTextViewToRightOfPreviousInterval(textView, previousId);
                textView.setGravity(Gravity.CENTER);
                previousId = textView.getId();
                getRelativeLayout().addView(textView);
                textView.setPadding(0, 0, 0, 0);
                // The zero checks keep the first nonzero reading, so one label's metrics become
                // the defaults for all animations.
                if (defaultTextViewTextSize == 0) {
                    defaultTextViewTextSize = getTextSizeinsp(textView);
                }
                if (defaultTextViewWidth == 0) {
                    defaultTextViewWidth = getWidthInDp(textView);
                }
            }
        }
    }

    private TextView createInterval(String text) {
        TextView textView;
        textView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.seekbar_with_intervals_labels, null).findViewById(R.id.textViewInterval);
        // A fresh id is required because the next label's RIGHT_OF rule refers to this id.
        textView.setId(View.generateViewId());
        textView.setTextColor(getResources().getColor(R.color.tab_bar_text_grey));
        if (mode == null || mode != Mode.KG) {
            textView.setText(String.valueOf(text));
        } else {
            textView.setText(text);
        }
        return textView;
    }

    private void alignTextViewToRightOfPreviousInterval(TextView textView, int previousId) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        if (previousId > 0) {
            params.addRule(RelativeLayout.RIGHT_OF, previousId);
        }
        textView.setLayoutParams(params);
    }


    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener seekBarChangeListener) {
        // SeekBar keeps one listener, so this replaces the one installed by setIntervals and the
        // button text stops updating. A later setIntervals call replaces this listener in turn.
        getSeekbar().setOnSeekBarChangeListener(seekBarChangeListener);
    }

    private RelativeLayout getRelativeLayout() {
        if (relativeLayout == null) {
            relativeLayout = findViewById(R.id.intervals);
        }
        return relativeLayout;
    }

    private SeekBar getSeekbar() {
        if (seekbarFont == null) {
            seekbarFont = findViewById(R.id.seek_barfont);
            try {
                seekbarFont.setThumb(getResources().getDrawable(R.drawable.ic_curseur_fleche_android));
            } catch (Resources.NotFoundException e) {
                Log.e("EXCEPTION", "Resources.NotFoundException in seekbarWithIntervals");
                seekbarFont.setThumb(getResources().getDrawable(R.drawable.ic_circle_seekbar_png));
            }
            // mutate gives this seek bar its own drawable state, so the alpha of 0 hides only this
            // thumb.
            seekbarFont.getThumb().mutate().setAlpha(0);
            seekbarFont.setEnabled(false);
        }
        if (seekbar == null) {
            // seekbar must be assigned before getSeekbarThumbWidth runs. That method calls
            // getSeekbar again, and a null field here would recurse without end.
            seekbar = findViewById(R.id.seek_bar);
            try {
                seekbar.setThumb(getResources().getDrawable(R.drawable.ic_curseur_fleche_android));
            } catch (Resources.NotFoundException e) {
                Log.e("EXCEPTION", "Resources.NotFoundException in seekbarWithIntervals");
                seekbar.setThumb(getResources().getDrawable(R.drawable.ic_circle_seekbar_png));
            }
            int thumbHalfWidth = getSeekbarThumbWidth() / 2;

            // Integer division: for a 60 px thumb the half width is 30, so the left padding is 30
            // and the right padding is 15 + 7 = 22.
            seekbar.setPadding(thumbHalfWidth, 0, (thumbHalfWidth / 2) + (thumbHalfWidth / 4), 0);

        }

        return seekbar;
    }

    public Button getButton() {
        if (buttonNumberValidation == null) {
            buttonNumberValidation = findViewById(R.id.button_number_validation);
            buttonNumberValidation.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the seekbar field directly, so it relies on getSeekbar having run
                    // before the click.
                    Log.e("DumbellPrompt value", String.valueOf(seekbar.getProgress()));
                }
            });
        }

        return buttonNumberValidation;
    }

    private void setMax(double max) {
        this.max = max;
        // The cast binds before the multiplication, so 12.5 gives 12 * 10 = 120. setIntervals then
        // overwrites this max with one based on the entry count.
        getSeekbar().setMax((int) max * 10);
    }

    private void animateInValue(final TextView textView) {
        // Text size grows by 5 sp from the default, while the second animator drives setHeight
        // from the stored width value up by 10. Both animators start together.
        ValueAnimator anim = ValueAnimator.ofInt(defaultTextViewTextSize, defaultTextViewTextSize + 5);
        ValueAnimator widthAnim = ValueAnimator.ofInt(defaultTextViewWidth, defaultTextViewWidth + 10);
        ValueAnimator.AnimatorUpdateListener listener = new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int val = (Integer) valueAnimator.getAnimatedValue();
                textView.setTextSize(val);
            }
        };
        ValueAnimator.AnimatorUpdateListener widthListener = new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int val = (Integer) valueAnimator.getAnimatedValue();
                textView.setHeight(val);
            }
        };
        widthAnim.addUpdateListener(widthListener);
        widthAnim.start();
        anim.addUpdateListener(listener);
        anim.start();
    }

    private void animateOutValue(final TextView textView) {

        // Returns the text size and height from their current values back to the stored defaults.
        ValueAnimator anim = ValueAnimator.ofInt(getTextSizeinsp(textView), defaultTextViewTextSize);
        ValueAnimator.AnimatorUpdateListener listener = new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int val = (Integer) valueAnimator.getAnimatedValue();
                textView.setTextSize(val);
            }
        };
        ValueAnimator widthAnim = ValueAnimator.ofInt(getWidthInDp(textView), defaultTextViewWidth);
        ValueAnimator.AnimatorUpdateListener widthListener = new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int val = (Integer) valueAnimator.getAnimatedValue();
                textView.setHeight(val);
            }
        };
        widthAnim.addUpdateListener(widthListener);
        widthAnim.start();
        anim.addUpdateListener(listener);
        anim.start();
    }

    private int getTextSizeinsp(TextView t) {
        // Converts pixels to sp. For example, 42 px at a scaledDensity of 3.0 gives 14.
        return Math.round(t.getTextSize() / getResources().getDisplayMetrics().scaledDensity);
    }

    private int getWidthInDp(TextView t) {
        // Also divides by scaledDensity, so 300 px at 3.0 gives 100.
        return Math.round(t.getWidth() / getResources().getDisplayMetrics().scaledDensity);
    }

    private void showButtonValidation() {
        buttonNumberValidation.setVisibility(VISIBLE);
    }

    private void getMaxValueFromInterval(List<String> intervals) {
        // Starting from 0 means an empty list, or one with only negative values, yields a max of
        // 0. Double.valueOf throws NumberFormatException on text that is not a number.
        double newMax = 0;
        for (String s : intervals) {
            if (Double.valueOf(s) > newMax) {
                newMax = Double.valueOf(s);
            }
        }
        setMax(newMax);
    }

    private void getMinValueFromIntervals(List<String> intervals) {
        // Starting from 100 means an empty list, or one with only values above 100, yields a min
        // of 100.
        double newMin = 100;
        for (String s : intervals) {
            if (Double.valueOf(s) < newMin) {
                newMin = Double.valueOf(s);
            }
        }
        setMin(newMin);
    }

    public void setMin(double min) {
        this.min = min;
    }

}
