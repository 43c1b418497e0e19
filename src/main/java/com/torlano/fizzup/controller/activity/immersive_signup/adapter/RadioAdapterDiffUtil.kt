/*
 * DiffUtil callback for two ButtonItemState lists. Entries count as the same item when they are
 * equal by ==.
 */
package com.torlano.fizzup.controller.activity.immersive_signup.adapter

import androidx.recyclerview.widget.DiffUtil
import com.torlano.fizzup.controller.activity.immersive_signup.ButtonItemState

class RadioAdapterDiffUtil(
    private val mOldList: List<ButtonItemState>,
    private val mNewList: List<ButtonItemState>
) : DiffUtil.Callback() {
    override fun getOldListSize(): Int = mOldList.size
    override fun getNewListSize(): Int = mNewList.size
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return mOldList[oldItemPosition] == mNewList[newItemPosition]
    }

    /**
     * Contents count as unchanged when only the isSelected flag matches, so DiffUtil rebinds an
     * entry only when its selection flips.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return mOldList[oldItemPosition].isSelected == mNewList[newItemPosition].isSelected
    }
}
