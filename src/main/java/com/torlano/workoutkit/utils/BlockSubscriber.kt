package com.torlano.workoutkit.utils

import androidx.fragment.app.FragmentActivity
import org.rekotlin.StoreSubscriber

/** A store subscriber that hands each new state to the block on the activity's UI thread. */
class BlockSubscriber<T>(private val activity: FragmentActivity, private val block: (T?) -> Unit) : StoreSubscriber<T> {

    override fun newState(state: T) {
        activity.runOnUiThread { block(state) }
    }
}
