/*
 * A dialog preference that holds a time as an int, which the picker fragment sets as seconds of
 * day, with OK and Cancel buttons and the time picker layout as its dialog.
 */
package com.torlano.fizzup.controller.settings

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet

import androidx.preference.DialogPreference

import com.torlano.fizzup.R

class TimePreference(context: Context, attributeSet: AttributeSet) : DialogPreference(context, attributeSet) {

    var time: Int = 0

    init {
        setPositiveButtonText(R.string.common_ok)
        setNegativeButtonText(R.string.common_cancel)
    }

    override fun onGetDefaultValue(a: TypedArray, index: Int): Any? {
        // A default given in XML is read as an int, and 0 is used when it is absent.
        return a.getInt(index, 0)
    }

    override fun onSetInitialValue(defaultValue: Any?) {
        // With a value already persisted the default comes as null, and the persisted value is read.
        time = getPersistedInt(defaultValue as Int? ?: 0)
    }

    override fun getDialogLayoutResource(): Int {
        return R.layout.preference_time_picker
    }

}
