/*
 * Draws a horizontal workout progress bar: a gray background, a fill in the progress color up to
 * the current exercise, and a separator after each section. init rebuilds the per-section exercise
 * counts from the session given to setMemberSession, so setMemberSession must come first. next,
 * nextSection and skipSection move currentExercise and then redraw.
 */
package com.torlano.fizzup.utils.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.torlano.fizzup.R;
import com.torlano.fizzup.model.applicationState.FizzupApplication;
import com.torlano.fizzup.model.core.trainingInstances.MemberSection;
import com.torlano.fizzup.model.core.trainingInstances.MemberSessionSequential;

import java.util.ArrayList;
import java.util.List;

public class ProgressWorkoutView extends View {
    private MemberSessionSequential memberSessionSequential;
    private Paint paint;

    // Color
    private int color_Background = Color.rgb(155, 155, 155);

    private int color_Progression;
    private int color_Separator = Color.rgb(196, 194, 194);

    float progress = 0;

    // Separator space
    private float separatorWidth = 0;

    private int currentExercise = 0;

    private int separatorNumber = 0;

    // Exercise by section list
    private ArrayList<Integer> exerciseBySectionList = new ArrayList<Integer>();

    // number of exercise in session
    private int numberOfExercise = 0;

    public ProgressWorkoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ProgressWorkoutView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
       color_Progression = FizzupApplication.getInstance().getResources().getColor(R.color.fizzup_blue_color);

       // Set up paint
       paint = new Paint();
       paint.setAntiAlias(true);
       paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Width of one exercise; a 500 px view with 5 exercises gives 100 px, so currentExercise 3
        // fills 300 px. This relies on init or addSection having counted the exercises.
        separatorWidth = (float) getWidth() / this.numberOfExercise;

        RectF background = new RectF(0, 0, getWidth(), getHeight());
        paint.setColor(color_Background);
        // Fill background
        canvas.drawRect(background, paint);

        RectF progression = new RectF(0, 0, separatorWidth * currentExercise, getHeight());
        paint.setColor(color_Progression);
        // Draw progression
        canvas.drawRect(progression, paint);

        paint.setColor(color_Separator);
        // Each separator is a third of the height wide, using integer division, and is centered on
        // a section boundary.
        float width = getHeight() / 3;

        float xPosition = 0;
        // Boundaries accumulate the section sizes; sections [3,2] on 500 px place separators at
        // 300 and 500, so the last one sits on the right edge.
        for (int i = 0; i < this.separatorNumber; i++) {
            xPosition += this.exerciseBySectionList.get(i) * separatorWidth;
            RectF separator = new RectF(xPosition - width / 2, 0, xPosition + width / 2, getHeight());
            canvas.drawRect(separator, paint);
        }
    }

    public void setMemberSession(MemberSessionSequential memberSessionSequential) {
        this.memberSessionSequential = memberSessionSequential;
    }

    /**
     * Resets the counts and separators but not currentExercise, then adds each active section that
     * contains exercises.
     */
    public void init() {
        List<MemberSection> sectionList = memberSessionSequential.getActiveSectionsContainingExercises();
        this.separatorNumber = 0;
        this.exerciseBySectionList.clear();
        this.numberOfExercise = 0;
        for (MemberSection memberSection : sectionList) {
            this.addSection(memberSection);
        }

    }

    /**
     * Adds one section's exercise count and one separator; it can also be called directly after
     * init.
     */
    public void addSection(MemberSection section) {
        int nExercise = section.getTrainingExercisesListAll().size();
        this.exerciseBySectionList.add(nExercise);
        this.numberOfExercise += nExercise;
        this.separatorNumber++;
    }

    /**
     * Has no upper bound, so progress can pass numberOfExercise.
     */
    public void next() {
        currentExercise++;
        invalidate();
    }

    /**
     * Finds the first cumulative section total that reaches currentExercise, then jumps to the end
     * of the following section. With sections [3,2,4], current 2 stops at total 3 and becomes 5,
     * and current 0 skips the loop and becomes 3.
     */
    public void nextSection() {
        int total = 0;
        int index = 0;
        while (index < this.exerciseBySectionList.size() && total < this.currentExercise) {
            total += this.exerciseBySectionList.get(index);
            index++;
        }

        // total returning trailing to last exercise of section.
        // so need to add exercise number of next section too.
        currentExercise = index < this.exerciseBySectionList.size() ? total + this.exerciseBySectionList.get(index) : total;
        invalidate();
    }

    /**
     * Moves to the end of the section containing currentExercise, treating an exact boundary as
     * the start of the next section. With [3,2,4], current 2 becomes 3 and current 3 becomes 5;
     * past the end it becomes the total, 9.
     */
    public void skipSection() {
        int total = 0;
        int index = 0;
        while (total <= currentExercise && index < this.exerciseBySectionList.size()) {
            total += this.exerciseBySectionList.get(index);
            index++;
        }

        currentExercise = total;
        invalidate();
    }

    public int getCurrentExercise() {
        return currentExercise;
    }

    /**
     * Does not redraw; invalidate or one of the move methods is needed to show the new value.
     */
    public void setCurrentExercise(int currentExercise) {
        this.currentExercise = currentExercise;
    }
}
