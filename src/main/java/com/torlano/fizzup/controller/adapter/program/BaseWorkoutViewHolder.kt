/*
 * Holds the views of one workout row, each looked up once when the holder is created so binding
 * code can reach them directly. It also switches the favorite icon between its filled and empty
 * drawables.
 */
package com.torlano.fizzup.controller.adapter.program

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.torlano.fizzup.R
import com.torlano.fizzup.view.CroppingView

import me.grantland.widget.AutofitHelper

class BaseWorkoutViewHolder(v : View) : RecyclerView.ViewHolder(v) {
    var imgBackground : CroppingView = v.findViewById(R.id.imageBackground)
    var viewFilter : View = v.findViewById(R.id.viewFilter)
    var txtTitle : TextView = v.findViewById(com.torlano.utils.R.id.textTitle)
    var txtDescription : TextView = v.findViewById(R.id.textDescription)
    /**
     * These are nullable because findViewById returns null when the inflated layout lacks the
     * view. In that case updateFavoriteState does nothing.
     */
    var imgFavorite : ImageView? = v.findViewById(R.id.imageFavorite)
    var viewWorkoutDoneIndicator : View? = v.findViewById(R.id.viewWorkoutDoneIndicator)
    var imgDoneLocked : ImageView? = v.findViewById(R.id.imageDoneLocked)

    init {
        // Sets up the title so its text size shrinks to fit the view.
        AutofitHelper.create(this.txtTitle)
    }

    fun updateFavoriteState(state : Boolean) {
        this.imgFavorite?.setImageResource(if (state) R.drawable.ic_favori_full_app else R.drawable.ic_favori_app)
    }
}
