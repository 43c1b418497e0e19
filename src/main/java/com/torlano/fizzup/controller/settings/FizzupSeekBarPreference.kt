/*
 * An integer preference edited in a dialog that uses a number-picker layout with OK and Cancel
 * buttons. Its XML default is read as an int, and the stored value, or that default, is loaded
 * into the value field.
 */
package com.torlano.fizzup.controller.settings

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import androidx.preference.DialogPreference
import com.torlano.fizzup.R

class FizzupSeekBarPreference(context: Context, attributeSet: AttributeSet) :
    DialogPreference(context, attributeSet) {

    init {
        setPositiveButtonText(R.string.common_ok)
        setNegativeButtonText(R.string.common_cancel)
    }

    var value: Int? = null


    override fun getDialogLayoutResource(): Int {
        return R.layout.preference_number_picker
    }

    override fun onGetDefaultValue(a: TypedArray, index: Int): Any {
        return a.getInt(index, 0)
    }

    override fun onSetInitialValue(defaultValue: Any?) {
        // If the default is absent or not an Int, 0 is used as the fallback for the persisted
        // read.
        this.value = getPersistedInt(defaultValue as? Int ?: 0)
    }

}
