/*
 * Draws a horizontal bar whose filled child has its layout weight animated toward the progression
 * value. Setting a new progression, or a layout pass that changes the bar's bounds, starts a 500
 * ms animation from the current weight. The filled view is found in onFinishInflate, so
 * progression must not change before inflation ends.
 */
package com.torlano.workoutkit

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity

internal class CustomProgressBar@JvmOverloads constructor(
    val ctx: Context,
    val attrs: AttributeSet?
) : LinearLayout(ctx, attrs) {

    var progression: Int = 0
        set(value) {
            if (value != field) {
                field = value
                updateProgressLayout()
            }
        }

    private lateinit var viewProgress: View
    private lateinit var viewProgressDone: View

    override fun onFinishInflate() {
        super.onFinishInflate()
        // With a non-null root, inflate attaches the layout to this bar and returns the bar
        // itself. The cast in activity throws unless the context is an AppCompatActivity.
        viewProgress = activity.layoutInflater.inflate(R.layout.custom_progress_bar, this)
        viewProgressDone = viewProgress.findViewById(R.id.view_progress_done)
    }

    private val activity: AppCompatActivity
        get() = context as AppCompatActivity

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        if (changed) {
            updateProgressLayout()
        }
    }

    private fun updateProgressLayout() {
        val params = viewProgressDone.layoutParams as LayoutParams
        // For example, weight 0 and progression 3 animate from 0 to 3, and the params are
        // reassigned on each frame so the bar is laid out again.
        val weightAnim = ValueAnimator.ofFloat(params.weight, progression.toFloat())
        weightAnim.duration = 500
        weightAnim.addUpdateListener { animation ->
            params.weight = animation.animatedValue as Float
            viewProgressDone.layoutParams = params
        }
        weightAnim.start()
    }
}
