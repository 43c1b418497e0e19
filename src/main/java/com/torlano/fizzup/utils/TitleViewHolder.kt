/*
 * Plain RecyclerView holder that only wraps a view, with no binding logic.
 */
package com.torlano.fizzup.utils

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class TitleViewHolder(view: View) : RecyclerView.ViewHolder(view)
