/*
 * Draws a man or woman body map through RegisterStyleKit, stroking the body parts named in
 * selectedBodyParts in selectedColor. Setting bodyBitmap, isMale or selectedBodyParts to a
 * different value invalidates the view, so onDraw repaints with the new state. selectedColor and
 * lineWidth, which init may fill from XML attributes, are only read at the next draw. Nothing is
 * drawn until bodyBitmap is set.
 */
package com.torlano.fizzup.controller.activity.immersive_signup

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

import com.torlano.fizzup.R

/**
 * Draws a body map and highlights the selected body parts.
 */
class BodyMapView : View {

    /**
     * Drawing is skipped while this is null; once set, it is handed to the style kit as the tag
     * image.
     */
    var bodyBitmap: Bitmap? = null
        get() = field
        set(value) {
            // Equal values return early, so reassigning the same value costs no redraw.
            if (value != field) {
                field = value
                invalidate()
            }
        }

    var isMale: Boolean = true
        get() = field
        set(value) {
            if (value != field) {
                field = value
                invalidate()
            }
        }

    /**
     * Plain property with no invalidate; init overrides it from the selectedColor attribute when
     * present.
     */
    var selectedColor: Int = Color.BLUE

    /**
     * Stroke width in pixels; the attribute is read as a dimension, so 2dp on a density-3 screen
     * gives 6.
     */
    var lineWidth: Int = 2

    var selectedBodyParts: List<String> = emptyList()
        get() = field
        set(value) {
            // List equality compares contents, so assigning a new list holding the same names
            // triggers no redraw.
            if (field != value) {
                field = value
                invalidate()
            }
        }

    /**
     * Every constructor funnels into init; this one passes null attributes, leaving the property
     * defaults.
     */
    constructor(context: Context) : super(context) {
        init(null, 0)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        init(attrs, defStyle)
    }

    private fun init(attrs: AttributeSet?, defStyle: Int) {
        // Load attributes
        val a = context.obtainStyledAttributes(
                attrs, R.styleable.BodyMapView, defStyle, 0)
        // The hasValue guards keep the property initializers when the attribute is not set.
        if (a.hasValue(R.styleable.BodyMapView_lineWidth)) {
            lineWidth = a.getDimensionPixelSize(
                    R.styleable.BodyMapView_lineWidth, 2)
        }
        if (a.hasValue(R.styleable.BodyMapView_selectedColor)) {
            selectedColor = a.getColor(
                    R.styleable.BodyMapView_selectedColor, Color.BLUE)
        }
        // Returns the TypedArray for reuse; it must not be read after this.
        a.recycle()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        bodyBitmap?.let {
            if (isMale) {
                // Each flag is true when the list holds that exact uppercase name; chest is keyed
                // "PECS" here.
                RegisterStyleKit.drawManBodyMap(
                        /* canvas = */ canvas,
                        /* context = */ context,
                        /* target = */ RectF(0f, 0f, canvas.width.toFloat(), canvas.height.toFloat()),
                        /* resizing = */ RegisterStyleKit.ResizingBehavior.AspectFit,
                        /* strokeColor = */ selectedColor,
                        /* tagImage = */ it,
                        /* isAbsSelected = */ selectedBodyParts.contains("ABS"),
                        /* isGlutesSelected = */ selectedBodyParts.contains("GLUTES"),
                        /* isBackSelected = */ selectedBodyParts.contains("BACK"),
                        /* isArmsSelected = */ selectedBodyParts.contains("ARM"),
                        /* isShoulderSelected = */ selectedBodyParts.contains("SHOULDER"),
                        /* isThighsSelected = */ selectedBodyParts.contains("THIGH"),
                        /* isCalvesSelected = */ selectedBodyParts.contains("CALF"),
                        /* isChestsSelected = */ selectedBodyParts.contains("PECS"),
                        /* y = */ height.toFloat(),
                        /* lineWidth = */ lineWidth.toFloat()
                )
            } else {
                // The woman map takes only five flags, keys chest as "CHEST", and sizes its target
                // from the view rather than the canvas.
                RegisterStyleKit.drawWomanBodyMap(
                        /* canvas = */ canvas,
                        /* context = */ context,
                        /* target = */ RectF(0f, 0f, width.toFloat(), height.toFloat()),
                        /* resizing = */ RegisterStyleKit.ResizingBehavior.AspectFit,
                        /* strokeColor = */ selectedColor,
                        /* tagImage = */ it,
                        /* isAbsSelected = */ selectedBodyParts.contains("ABS"),
                        /* isGlutesSelected = */ selectedBodyParts.contains("GLUTES"),
                        /* isArmsSelected = */ selectedBodyParts.contains("ARM"),
                        /* isThighsSelected = */ selectedBodyParts.contains("THIGH"),
                        /* y = */ height.toFloat(),
                        /* lineWidth = */ lineWidth.toFloat(),
                        /* isChestsSelected = */ selectedBodyParts.contains("CHEST")
                )
            }
        }
    }

}
