/*
 * Compares the old and new WorkoutTabListItem lists for DiffUtil in ProgramListAdapter's items
 * setter. Identity and content checks both use ==, so an item unequal to every old item is
 * dispatched as a removal plus insertion, never as an in-place change.
 */
package com.torlano.fizzup.controller.adapter.program

import androidx.recyclerview.widget.DiffUtil

class ProgramListDiffCallback(private val mOldList: List<WorkoutTabListItem>, private val mNewList: List<WorkoutTabListItem>)
    : DiffUtil.Callback() {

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
        return mOldList[oldItemPosition] == mNewList[newItemPosition]
    }
}
