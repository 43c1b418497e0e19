package com.torlano.fizzup.controller.settings

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet

import androidx.preference.DialogPreference

import com.torlano.fizzup.R

class TimePreference(context: Context, attributeSet: AttributeSet) : DialogPreference(context, attributeSet) {

    /**
     * Seconds since midnight, the same unit the dialog stores.
     */
    var time: Int = 0

    init {
        setPositiveButtonText(R.string.common_ok)
        setNegativeButtonText(R.string.common_cancel)
    }

    override fun onGetDefaultValue(a: TypedArray, index: Int): Any? {
        // Falls back to 0 (midnight) when the XML attribute has no integer.
        return a.getInt(index, 0)
    }

    override fun onSetInitialValue(defaultValue: Any?) {
        // Assumes the default is a non-null Int; a preference with no default would fail this
        // cast.
        time = getPersistedInt(defaultValue as Int)
    }

    override fun getDialogLayoutResource(): Int {
        return R.layout.preference_time_picker
    }

}
