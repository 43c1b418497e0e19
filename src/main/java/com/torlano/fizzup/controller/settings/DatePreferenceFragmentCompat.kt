package com.torlano.fizzup.controller.settings

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.DatePicker

import androidx.preference.PreferenceDialogFragmentCompat

import com.torlano.utils.DateUtils

import java.util.Calendar
import java.util.GregorianCalendar

class DatePreferenceFragmentCompat : PreferenceDialogFragmentCompat() {

    private var mDatePicker: DatePicker? = null

    private var mLastYear: Int = 0
    private var mLastMonth: Int = 0
    private var mLastDay: Int = 0

    private fun getDatePreference(): DatePreference =
        preference as DatePreference

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        var date: String? = getDatePreference().dateValue

        // With no stored date, the picker opens on today's date.
        if (TextUtils.isEmpty(date)) {
            val calendar = Calendar.getInstance()
            date = DateUtils.dateFormatterForJSONSerializationWithoutHours().format(calendar.time)
        }

        val calendar = GregorianCalendar()
        // Stored dates are parsed with the same formatter used to write the fallback, so both
        // paths give a Calendar here.
        calendar.time = DateUtils.dateFormatterForJSONSerializationWithoutHours().parse(date)

        this.mLastYear = calendar.get(Calendar.YEAR)
        this.mLastMonth = calendar.get(Calendar.MONTH)
        this.mLastDay = calendar.get(Calendar.DAY_OF_MONTH)
    }

    override fun onCreateDialogView(context: Context): View {
        mDatePicker = DatePicker(context)
        return mDatePicker as DatePicker
    }


    override fun onBindDialogView(view: View) {
        super.onBindDialogView(view)
        // mLastMonth is zero-based, as DatePicker expects
        mDatePicker?.updateDate(mLastYear, mLastMonth, mLastDay)
    }

    override fun onDialogClosed(positiveResult: Boolean) {
        if (positiveResult) {
            val picker = mDatePicker
            if (picker != null) {

                mLastYear = picker.year
                mLastMonth = picker.month
                mLastDay = picker.dayOfMonth


                val preference = getDatePreference()

                // Stored month is one-based so it parses back to the same date
                val dateString = "$mLastYear-${mLastMonth + 1}-$mLastDay"

                val c = Calendar.getInstance()
                // Only the date fields are set, so the time of day stays as it was when the dialog
                // closed.
                c.set(picker.year, picker.month, picker.dayOfMonth)

                // The listener receives a Date rather than the string, and the value is stored
                // only if the listener accepts the change.
                if (preference.callChangeListener(c.time)) {
                    preference.dateValue = dateString
                }
            }
        }
    }

    companion object {
        fun newInstance(key: String): DatePreferenceFragmentCompat {
            val fragment = DatePreferenceFragmentCompat()
            val b = Bundle()
            // PreferenceDialogFragmentCompat reads the "key" argument to find its preference, so
            // this name must stay as it is.
            b.putString("key", key)
            fragment.arguments = b
            return fragment
        }
    }
}
