/*
 * Callbacks the exercise adapter uses to start drags and report selection changes.
 */
package com.torlano.fizzup.model.builder

import androidx.recyclerview.widget.RecyclerView

interface OnAdapterListener {
    fun onStartDrag(viewHolder: RecyclerView.ViewHolder)
    fun selectItems(selectedItems: MutableList<ExerciseRow>)
}
