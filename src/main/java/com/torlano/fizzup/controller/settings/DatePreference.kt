package com.torlano.fizzup.controller.settings

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet

import androidx.preference.DialogPreference

class DatePreference(context: Context, attributeSet: AttributeSet) : DialogPreference(context, attributeSet) {

    var dateValue: String? = null
        set(value) {
            field = value
            // Redraws the preference row so the new date shows as soon as it is set.
            notifyChanged()
        }

    override fun onGetDefaultValue(a: TypedArray, index: Int): Any? {
        return a.getString(index)
    }

    override fun onSetInitialValue(defaultValue: Any?) {
        // A previously persisted string takes priority over the XML default, which is used only
        // when nothing has been saved yet.
        dateValue = getPersistedString(defaultValue as String?)
    }
}
