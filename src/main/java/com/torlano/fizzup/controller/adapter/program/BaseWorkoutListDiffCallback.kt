/*
 * Compares two snapshots of workout list items for DiffUtil. Both the identity check and the
 * content check call BaseWorkoutListItem.equals, so a change in any compared field makes DiffUtil
 * treat the row as a different item rather than an updated one.
 */
package com.torlano.fizzup.controller.adapter.program

import androidx.recyclerview.widget.DiffUtil

class BaseWorkoutListDiffCallback(private val mOldList: List<BaseWorkoutListItem>, private val mNewList: List<BaseWorkoutListItem>): DiffUtil.Callback() {

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return mOldList[oldItemPosition].equals(mNewList[newItemPosition])
    }

    override fun getOldListSize(): Int {
        return mOldList.size
    }

    override fun getNewListSize(): Int {
        return mNewList.size
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return mOldList[oldItemPosition].equals(mNewList[newItemPosition])
    }
}
