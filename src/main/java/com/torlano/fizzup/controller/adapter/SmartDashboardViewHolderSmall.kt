/*
 * Caches the views of a small dashboard card so an adapter can bind thumbnail, duration, type and
 * finished or locked state without repeated lookups.
 */
package com.torlano.fizzup.controller.adapter

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torlano.fizzup.R
import com.torlano.fizzup.view.CroppingView

class SmartDashboardViewHolderSmall(v: View) : RecyclerView.ViewHolder(v) {
    /**
     * Every field is nullable because findViewById returns null when the inflated layout lacks
     * that id, so callers must check before use.
     */
    var roundedIv: CroppingView? = v.findViewById<CroppingView>(R.id.rounded_iv)
    var checkIv: ImageView?      = v.findViewById(R.id.check_iv)
    var lock_iv: ImageView?      = v.findViewById(R.id.lock_iv)
    var tvDuration: TextView?    = v.findViewById(R.id.tv_duration)
    var tvType: TextView?        = v.findViewById(R.id.tv_type)
    var layoutFinished: RelativeLayout? = v.findViewById(R.id.layout_finished)
}
