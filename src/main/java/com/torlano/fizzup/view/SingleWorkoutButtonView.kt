/*
 * Inflates a clickable button layout with a white_states background, takes its label text from the
 * SingleWorkoutButton styleable, and leaves the icon to callers through setIcon.
 */
package com.torlano.fizzup.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout

import com.torlano.fizzup.R

class SingleWorkoutButtonView (context: Context, attrs : AttributeSet): ConstraintLayout(context, attrs) {

    init {
        inflate(context, R.layout.single_workout_button_view, this)
        setClickable(true)
        setBackgroundResource(R.drawable.white_states)

        val text = findViewById<TextView>(R.id.text)

        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.SingleWorkoutButton)
        // The label is read by position, at index 1 of the styleable; if that attribute is absent,
        // the text is set to null.
        text.text = typedArray.getString(1)
        typedArray.recycle()
    }

    fun setIcon(@DrawableRes image: Int) {
        val iconView = findViewById<ImageView>(R.id.image)
        iconView.setImageResource(image)
    }
}
