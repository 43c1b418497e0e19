package com.torlano.fizzup.controller.settings

import android.content.DialogInterface

/**
 * Dialog button listener that does nothing; clicking only dismisses.
 */
internal object FizzupPreferencesFragmentUpdatePreferencesClosure1x27x2x2x2 : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {}
}
