/*
 * Inflates a badge layout into itself and shows a user's count of straight days, switching between
 * a regular look (disc, blue detail, black text) and a golden badge image with white text. The
 * update method is the entry point: it writes the count and then picks one of the two looks from
 * the user's golden badge index. The text size comes from android:textSize in XML, with
 * ViewUtils.getSizeInDp(context, 14) as the fallback.
 */
package com.torlano.fizzup.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat

import com.torlano.fizzup.R
import com.torlano.fizzup.model.core.user.User
import com.torlano.fizzup.utils.UIUtils
import com.torlano.fizzup.utils.ViewManager.ViewUtils

class GoldenableRhythmBadge @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.view_goldenable_rhythm_badge, this, true)

        // The disc, its blue detail and the count text all get the same elevation; the golden
        // image is not raised here.
        ViewCompat.setElevation(findViewById(R.id.regularRhythmDisc), ViewUtils.getSizeInDp(context, 5).toFloat())
        ViewCompat.setElevation(findViewById(R.id.regularRhythmBlueDetail), ViewUtils.getSizeInDp(context, 5).toFloat())
        ViewCompat.setElevation(findViewById(R.id.textGoldenableRhythm), ViewUtils.getSizeInDp(context, 5).toFloat())

        // Because the attribute array holds only textSize, that attribute is read at index 0, and
        // the array is recycled once it has been read.
        val typedArray = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.textSize))
        // getDimensionPixelSize already returns pixels, so the size is set in COMPLEX_UNIT_PX to
        // keep it from being scaled a second time as sp.
        findViewById<TextView>(R.id.textGoldenableRhythm).setTextSize(TypedValue.COMPLEX_UNIT_PX, typedArray.getDimensionPixelSize(0, ViewUtils.getSizeInDp(context, 14)).toFloat())
        typedArray.recycle()
    }


    private fun setGoldenBadge(@DrawableRes badge: Int) {
        findViewById<ImageView>(R.id.imgGoldenBadge).setImageResource(badge)
        displayGoldenBadge(true)
    }

    /**
     * Hidden views are made INVISIBLE rather than GONE, so they keep their space and the layout
     * does not move when the look changes.
     */
    private fun displayGoldenBadge(doDisplay: Boolean) {
        if(doDisplay) {
            findViewById<ImageView>(R.id.imgGoldenBadge).visibility = View.VISIBLE
            findViewById<View>(R.id.regularRhythmDisc).visibility = View.INVISIBLE
            findViewById<View>(R.id.regularRhythmBlueDetail).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.textGoldenableRhythm).setTextColor(Color.WHITE)
        }
        else {
            findViewById<ImageView>(R.id.imgGoldenBadge).visibility = View.INVISIBLE
            findViewById<View>(R.id.regularRhythmDisc).visibility = View.VISIBLE
            findViewById<View>(R.id.regularRhythmBlueDetail).visibility = View.VISIBLE
            findViewById<TextView>(R.id.textGoldenableRhythm).setTextColor(Color.BLACK)
        }
    }

    private fun setRhythm(rhythm: Int) {
        findViewById<TextView>(R.id.textGoldenableRhythm).text = rhythm.toString()
    }

    fun update(user: User) {
        setRhythm(user.straightDays)
        // A null index, or one of zero or below, falls through to the elvis operator and shows the
        // regular look; for example, index 0 gives the disc with black text.
        user.goldenRhythmBadgeIndex?.takeIf{it > 0}?.let{
            setGoldenBadge(UIUtils.getProfileGoldenRhythmBadge(it))
        } ?: displayGoldenBadge(false)
    }
}
