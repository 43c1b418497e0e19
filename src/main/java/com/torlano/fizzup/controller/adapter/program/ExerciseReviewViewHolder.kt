/*
 * Holds the views of one exercise review card, looked up once per holder so
 * ExerciseReviewAdapter's binds skip repeated findViewById calls. The title id comes from the
 * utils module's R class and the other ids from the app's.
 */
package com.torlano.fizzup.controller.adapter.program

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torlano.fizzup.R
import com.torlano.utils.R as UtilsR

class ExerciseReviewViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    val txtTitle: TextView = view.findViewById(UtilsR.id.textTitle)
    val imgBackground: ImageView = view.findViewById(R.id.imageBackground)
    val imgLocked: ImageView = view.findViewById(R.id.imgLocked)
    val layoutFinished:  RelativeLayout = view.findViewById(R.id.layout_finished)
    val viewFilter : View = view.findViewById(R.id.viewFilter)

}
