/*
 * Stand-in for RealtimeBlurView (com.github.mmin18:realtimeblurview), which no Maven registry here
 * serves (JCenter/JitPack only). A plain view: the layout card_workout_welcome places it and
 * WorkoutCard sizes it; the blur itself (RenderScript) is not drawn.
 */
package com.github.mmin18.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class RealtimeBlurView extends View {

    public RealtimeBlurView(Context context) {
        super(context);
    }

    public RealtimeBlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
