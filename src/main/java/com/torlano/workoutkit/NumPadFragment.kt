/*
 * Shows an on-screen digit pad that fills one or two text fields and hands the entered number to
 * the hosting activity. newInstance packs the prompt, bounds, Type and an optional initial value
 * into arguments. onCreateView reads them, sets unit labels, prefills the fields and wires the
 * buttons. Each digit or delete press edits the focused field and then calls validate, which
 * enables confirm only while getValue lies within min..max. For SIZE and WEIGHT in imperial mode
 * the fields hold feet/inches or pounds, but bounds, the initial value and the submitted number
 * stay in the units getValue converts back to.
 */
package com.torlano.workoutkit

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.torlano.utils.MetricUtils
import com.torlano.workoutkit.models.Prompt

/**
 * Argument keys shared by newInstance and onCreateView; the prompt is stored under its own literal
 * key instead.
 */
private const val ARG_MIN = "min"
private const val ARG_MAX = "max"
private const val ARG_TYPE = "type"
private const val ARG_INIT = "init"

class NumPadFragment : Fragment() {

    /**
     * Set in onAttach from the hosting context and called only when confirm is pressed.
     */
    private var mListener: OnNumpadFragmentListener? = null
    /**
     * Inclusive bounds that validate checks against getValue's converted result, not against the
     * digits as typed.
     */
    private var max: Int = 0
    private var min: Int = 0
    private var type: Type? = null
    var title: String = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val view  = inflater.inflate(R.layout.fragment_num_pad, container, false)

        val usesImperial = MetricUtils.usesImperial()

        arguments?.let {
            val prompt = it.getSerializable("PromptFragment.prompt") as Prompt?
            val init = it.getInt(ARG_INIT)
            type = it.getSerializable(ARG_TYPE) as? Type
            min = it.getInt(ARG_MIN)
            max = it.getInt(ARG_MAX)
            when (type) {
                Type.WEIGHT -> {
                    view.findViewById<TextView>(R.id.unit)?.text = MetricUtils.getLocalWeightUnit()
                    // In imperial mode the stored value is shown after kgToLb, so the field holds
                    // pounds while getValue converts back with lbToKg.
                    if (init != 0) {
                        view.findViewById<EditText>(R.id.editTextValue)
                                .setText((if (usesImperial) MetricUtils.kgToLb(init.toDouble()) else init).toString())
                    }
                }
                Type.SIZE -> {
                    // The second field and its label are used only for feet-and-inches entry and
                    // are hidden otherwise.
                    view.findViewById<EditText>(R.id.editTextValue2)?.visibility = if (usesImperial) View.VISIBLE else View.GONE
                    view.findViewById<TextView>(R.id.unit2)?.visibility = if (usesImperial) View.VISIBLE else View.GONE
                    if (usesImperial) {
                        view.findViewById<TextView>(R.id.unit)?.setText(R.string.common_unit_feet_short)
                        view.findViewById<TextView>(R.id.unit2)?.setText(R.string.common_unit_inches_short)
                        if (init != 0) {
                            // The whole part of cmToFt fills the first field, and ftToIn of the
                            // fractional part, truncated, fills the second; a result of 5.5 feet
                            // gives 5 and the whole part of ftToIn(0.5).
                            val feet = MetricUtils.cmToFt(init)
                            view.findViewById<EditText>(R.id.editTextValue)
                                    .setText(feet.toInt().toString())
                            val inc = MetricUtils.ftToIn(feet % 1)
                            view.findViewById<EditText>(R.id.editTextValue2)
                                    .setText(inc.toInt().toString())
                        }
                    } else {
                        view.findViewById<TextView>(R.id.unit)?.text = MetricUtils.getLocalHeightUnit(context)
                        if (init != 0) {
                            view.findViewById<EditText>(R.id.editTextValue)
                                    .setText(init.toString())
                        }
                    }
                }
                else -> {
                }
            }
            // The prompt, when given, supplies the heading shown above the pad.
            if (prompt != null)
                view.findViewById<TextView>(R.id.textViewTitle).text = prompt.title
        }

        // Imperial size entry keeps the fields' input type but stops the system keyboard
        // appearing: from Lollipop by not showing it on focus, earlier by making the text
        // selectable.
        if (type == Type.SIZE && usesImperial) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                view.findViewById<EditText>(R.id.editTextValue)?.showSoftInputOnFocus = false
                view.findViewById<EditText>(R.id.editTextValue2)?.showSoftInputOnFocus = false
            } else {
                view.findViewById<EditText>(R.id.editTextValue)?.setTextIsSelectable(true)
                view.findViewById<EditText>(R.id.editTextValue2)?.setTextIsSelectable(true)
            }
            // Any length limit becomes two digits for feet and inches
            val filters = view.findViewById<EditText>(R.id.editTextValue)?.filters?.map {
                if (it is InputFilter.LengthFilter) {
                    InputFilter.LengthFilter(2) as InputFilter
                } else {
                    it
                }
            }?.toTypedArray()
            // The first field's adjusted filters are applied to both fields, so the inches field
            // ends up with the same set.
            view.findViewById<EditText>(R.id.editTextValue)?.filters = filters
            view.findViewById<EditText>(R.id.editTextValue2)?.filters = filters
        } else {
            // TYPE_NULL blocks the system keyboard, leaving the digit buttons as the only input.
            view.findViewById<EditText>(R.id.editTextValue)?.inputType = InputType.TYPE_NULL
            view.findViewById<EditText>(R.id.editTextValue2)?.inputType = InputType.TYPE_NULL
        }
        // Focusing the first field makes write and delete target it until the second field takes
        // focus.
        view.findViewById<EditText>(R.id.editTextValue)?.requestFocus()
        // Each digit button inserts its own label text through write.
        view.findViewById<Button>(R.id.buttonOne).setOnClickListener(this::write)
        view.findViewById<Button>(R.id.buttonTwo).setOnClickListener(this::write)
        view.findViewById<Button>(R.id.buttonThree).setOnClickListener(this::write)
        view.findViewById<Button>(R.id.buttonFour).setOnClickListener(this::write)
        view.findViewById<Button>(R.id.buttonFive).setOnClickListener(this::write)
        view.findViewById<Button>(R.id.buttonSix).setOnClickListener(this::write)
        view.findViewById<Button>(R.id.buttonSeven).setOnClickListener(this::write)
        view.findViewById<Button>(R.id.buttonEight).setOnClickListener(this::write)
        view.findViewById<Button>(R.id.buttonNine).setOnClickListener(this::write)
        view.findViewById<Button>(R.id.buttonZero).setOnClickListener(this::write)
        view.findViewById<ImageButton>(R.id.buttonDelete).setOnClickListener { delete() }
        // Confirm sends getValue to the listener; a null value from an empty field sends nothing.
        view.findViewById<ImageButton>(R.id.buttonConfirm).setOnClickListener { getValue()?.let { mListener?.onNumpadSubmitted(it) }}
        // Starts disabled; validate in onViewCreated sets the real state once any prefilled value
        // is present.
        view.findViewById<ImageButton>(R.id.buttonConfirm).isEnabled = false
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Fragment.view is only set after onCreateView returns, so validate can read the fields
        // here, whereas from onCreateView it would find no view.
        validate()
    }

    /**
     * Returns null when the first field is empty; otherwise parses it and, for SIZE or WEIGHT in
     * imperial mode, converts it back and truncates the result to Int.
     */
    fun getValue(): Int? {
        val string = view?.findViewById<EditText>(R.id.editTextValue)?.text?.toString()
        if (TextUtils.isEmpty(string)) {
            return null
        }
        val value = string!!.toInt()
        return when {
            type == Type.SIZE && MetricUtils.usesImperial() -> {
                val string2 = view?.findViewById<EditText>(R.id.editTextValue2)?.text?.toString()
                // An empty inches field counts as 0, so feet alone give a value.
                val value2 = if (!TextUtils.isEmpty(string2)) string2!!.toInt() else 0
                (MetricUtils.ftToCm(value) + MetricUtils.inToCm(value2)).toInt()
            }
            type == Type.WEIGHT && MetricUtils.usesImperial() -> MetricUtils.lbToKg(value).toInt()
            else -> value
        }
    }

    private fun write(v: View) {
        // Edits go to the second field only when it exists and has focus; otherwise they go to the
        // first.
        val editText: EditText? = if (view?.findViewById<EditText>(R.id.editTextValue2) != null &&
                view?.findViewById<EditText>(R.id.editTextValue2)!!.isFocused) {
            view?.findViewById(R.id.editTextValue2)
        } else {
            view?.findViewById(R.id.editTextValue)
        }
        val string = (v as Button).text
        editText?.let {
            // Selection ends are -1 without a cursor, so they are clamped to 0, and min/max
            // handles a backward selection; a collapsed cursor at 3 replaces 3..3, which inserts
            // the digit there.
            val start = Math.max(it.selectionStart, 0)
            val end = Math.max(it.selectionEnd, 0)
            it.text.replace(Math.min(start, end), Math.max(start, end), string, 0, string.length)
        }
        validate()
    }

    private fun delete() {
        val editText: EditText? = if (view?.findViewById<EditText>(R.id.editTextValue2) != null &&
                view?.findViewById<EditText>(R.id.editTextValue2)!!.isFocused) {
            view?.findViewById(R.id.editTextValue2)
        } else {
            view?.findViewById(R.id.editTextValue)
        }
        editText?.let {
            val start = Math.max(it.selectionStart, 0)
            val end = Math.max(it.selectionEnd, 0)
            // With no selection, the one character before the cursor is removed; at position 0
            // this becomes delete(0, 0) and removes nothing, while a selection is removed whole.
            val selectionStart =
                    if (start == end) Math.max(start - 1, 0)
                    else Math.min(start, end)
            val selectionEnd = Math.max(start, end)
            it.text.delete(selectionStart, selectionEnd)
        }
        validate()
    }

    private fun validate() {
        val value = getValue()
        // With newInstance defaults of 1 and 999, an empty field, 0 or 1000 leaves confirm
        // disabled, while 1 or 999 enables it.
        view?.findViewById<ImageButton>(R.id.buttonConfirm)?.isEnabled = (value != null && min <= value && max >= value)
    }

    companion object {
        @JvmStatic
        fun newInstance(prompt: Prompt? = null, min: Int = 1, max: Int = 999, type: Type = Type.RAW,
                        init: Int? = null) =
                NumPadFragment().apply {
                    arguments = Bundle().apply {
                        if (prompt != null) {
                            putSerializable("PromptFragment.prompt", prompt)
                        }
                        putSerializable(ARG_TYPE, type)
                        putInt(ARG_MIN, min)
                        putInt(ARG_MAX, max)
                        if (init != null) {
                            putInt(ARG_INIT, init)
                        }
                    }
                }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        if (context is OnNumpadFragmentListener) {
            mListener = context
        } else {
            throw RuntimeException("$context must implement OnNumpadFragmentListener")
        }
    }

    /**
     * Implemented by the hosting activity; receives getValue's converted result when confirm is
     * pressed.
     */
    interface OnNumpadFragmentListener {
        fun onNumpadSubmitted(value: Int)
    }
}
