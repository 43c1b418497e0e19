/*
 * Immutable, serializable models for the cells of a program page list, held in one sealed
 * hierarchy. Each subclass passes a fixed CellType to the base constructor, so code can read type
 * to pick a layout and then cast to the matching subclass. Header is the exception: its fields are
 * mutable, and updateBtn rewrites its button fields in place from app resources.
 */
package com.torlano.fizzup.programpage.model

import android.content.Context
import android.graphics.drawable.Drawable

import androidx.core.content.ContextCompat

import com.torlano.fizzup.R
import com.torlano.fizzup.controller.adapter.program.WorkoutTabListItem

import java.io.Serializable

/**
 * Each of the fifteen CellType values is passed by exactly one subclass below, so type alone
 * identifies which subclass an item is.
 */
sealed class CoachingProgramDataItem(val type: CellType):Serializable {
    enum class CellType {
        HEADER, REVIEW, REVIEW_TITLE, EXERCISES, COLLECTION, BODYPARTS, TITLE, BUTTON, WEEK, DAY, MISC_TITLE, EQUIPMENT, LINK, RELATED_LINK, ABOUT
    }

    /**
     * Header data model
     */
    data class Header(val name: String? = null,
                      var specs: List<ProgramSpec> = arrayListOf(),
                      var difficulty: ProgramDifficulty = ProgramDifficulty.easy,
                      var description: String? = null,
                      var playDescription: String? = null,
                      var averageRating: Double? = null,
                      var duration: Int? = null,
                      var picturePoster: String? = null,
                      var videoCover: String? = null,
                      var videoURL: String? = null,
                      var btnBackground: Drawable? = null,
                      var btnText: String? = null,
                      var btnVisible: Boolean = true): CoachingProgramDataItem(CellType.HEADER) {
        /**
         * The button's background, text and visibility are replaced together, so they always
         * describe the same state. With displayStopBtn true, the red stop style is used and
         * visibility follows the visible argument. With it false, the blue start style is used and
         * the button is forced visible. For example, updateBtn(ctx, false, false) still leaves
         * btnVisible true.
         */
        fun updateBtn(context: Context, displayStopBtn: Boolean, visible: Boolean) {
            if (displayStopBtn) {
                this.btnBackground = ContextCompat.getDrawable(context, R.drawable.button_red_squared_rounded)
                this.btnText = context.getString(R.string.pp_header_cta_stop_program)
                this.btnVisible = visible
            }
            else {
                this.btnBackground = ContextCompat.getDrawable(context, R.drawable.button_blue_states)
                this.btnText = context.getString(R.string.pp_header_cta_start_program)
                this.btnVisible = true
            }
        }

    }

    data class SectionTitle(val label: String) :CoachingProgramDataItem(CellType.TITLE)

    data class Collection(val data: List<WorkoutTabListItem>) :CoachingProgramDataItem(CellType.COLLECTION)

    data class Week(val label: String) :CoachingProgramDataItem(CellType.WEEK)
    /**
     * When a Day is built without id or date, id falls back to 0 and date to null.
     */
    data class Day(val label: String, val duration: String, val isDone: Boolean, val id: Int = 0, val date: String?=null): CoachingProgramDataItem(CellType.DAY)

    /**
     * nbRating defaults to 0 when no rating count is supplied.
     */
    data class ReviewSectionTitle(val nbRating: Int = 0) : CoachingProgramDataItem(CellType.REVIEW_TITLE)
    data class Review(val name: String, val rating: Float, val description: String) : CoachingProgramDataItem(CellType.REVIEW)

    data class Exercises(val exercises: List<ProgramExercise>) :CoachingProgramDataItem(CellType.EXERCISES)
    data class BodyPart(val title: String?, val parts: List<BodyPartData>): CoachingProgramDataItem(CellType.BODYPARTS)

    data class Button(val btnTitle: String): CoachingProgramDataItem(CellType.BUTTON)

    data class Equipment(val label: String?): CoachingProgramDataItem(CellType.EQUIPMENT)
    /**
     * Only the label may be null; a Link cannot be built without a deeplink string.
     */
    data class Link(val label: String?, val deeplink: String):CoachingProgramDataItem(CellType.LINK)
    /**
     * RelatedLink reports its own RELATED_LINK cell type, so code that switches on type can tell it
     * apart from a Link.
     */
    data class RelatedLink(val label: String?, val deeplink: String):CoachingProgramDataItem(CellType.RELATED_LINK)

    data class MiscTitle(val label: String?, val details: String): CoachingProgramDataItem(CellType.MISC_TITLE)
    data class About(val text: String): CoachingProgramDataItem(CellType.ABOUT)
}
