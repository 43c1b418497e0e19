/*
 * Gives DiffUtil the sizes of two WorkoutTabListItem lists and compares them by position. Both the
 * identity check and the content check use equals, so an item whose fields change is treated as a
 * removal plus an insertion, not an in-place update.
 */
package com.torlano.fizzup.controller.adapter.program

import androidx.recyclerview.widget.DiffUtil

class WorkoutTabListDiffCallback(private val mOldList: List<WorkoutTabListItem>, private val mNewList: List<WorkoutTabListItem>) : DiffUtil.Callback() {

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return mOldList[oldItemPosition] == mNewList[newItemPosition]
    }

    override fun getOldListSize(): Int {
        return mOldList.size
    }

    override fun getNewListSize(): Int {
        return mNewList.size
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldCoachingProgram = mOldList[oldItemPosition]
        val newCoachingProgram = mNewList[newItemPosition]
        return oldCoachingProgram == newCoachingProgram
    }
}
