/*
 * Displays one step's items in a RecyclerView, inflating a button for TimePickerActivity.Button
 * items and a TimePicker layout for any other item type. Binding a Picker writes its current time
 * into the item's value and updates it on each change, using getTime's formatting. This lets the
 * activity read the chosen time from the item without touching views. Assigning a different items
 * list rebinds everything.
 */
package com.torlano.fizzup.controller.activity

import android.annotation.SuppressLint
import android.os.Build
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TimePicker
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.torlano.fizzup.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.TimeZone

class TimePickerAdapter(_items: List<Any>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var items: List<Any> = _items
    set(value) {
        // Lists compare element by element, and Button is a data class, so assigning an equal list
        // skips the rebind.
        if (value != field) {
            field = value
            notifyDataSetChanged()
        }
    }

    @SuppressLint("NewApi")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // View types are the item class's hash code, so any class other than Button falls through
        // to the picker layout.
        return if (viewType == TimePickerActivity.Button::class.java.hashCode()) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.button_white_35, parent, false)
            ButtonViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.time_picker, parent, false)
            PickerViewHolder(view)
        }
    }

    override fun getItemViewType(position: Int): Int = items[position].javaClass.hashCode()

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        val itemView = holder.itemView
        // The label and listener are applied only when the inflated root view is itself a Button
        // widget.
        if (item is TimePickerActivity.Button && holder is ButtonViewHolder && itemView is Button) {
            itemView.text = item.label
            itemView.setOnClickListener(item.listener)
        } else if (item is TimePickerActivity.Picker && holder is PickerViewHolder) {
            holder.timePicker?.let {picker ->
                val hour = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) picker.hour else @Suppress("DEPRECATION") picker.currentHour
                val minute = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) picker.minute else @Suppress("DEPRECATION") picker.currentMinute

                // Seeding value here means a time the user never changes is still sent as
                // displayed.
                item.value = getTime(hour, minute)
                picker.setOnTimeChangedListener { _, hrs , mns ->
                    item.value = getTime(hrs, mns)
                }
            }
        }
    }

    private class ButtonViewHolder(view: View) : ViewHolder(view)

    private class PickerViewHolder(view: View) : ViewHolder(view) {
        var timePicker : TimePicker? = view.findViewById(R.id.timePicker)
        init {
            // Follows the device's 12/24-hour setting for display only; getTime always produces
            // 24-hour text.
            timePicker?.setIs24HourView(DateFormat.is24HourFormat(view.context))
        }
    }

    /**
     * Hour and minute are set on a calendar in the default zone, and SimpleDateFormat then formats
     * that instant in UTC, on a 24-hour clock: 14:05 stays "14:05" in a UTC zone.
     */
    fun getTime(hrs: Int, mins: Int): String {
        val timeUTC = Calendar.getInstance()
        timeUTC.set(Calendar.HOUR_OF_DAY, hrs)
        timeUTC.set(Calendar.MINUTE, mins)
        val format = SimpleDateFormat("HH:mm")
        // The zone offset is applied: on a device at UTC+2, 14:05 becomes "12:05". The calendar
        // keeps today's date, so today's daylight-saving offset is the one used.
        format.timeZone = TimeZone.getTimeZone("UTC")
        return format.format(timeUTC.time)
    }

}
