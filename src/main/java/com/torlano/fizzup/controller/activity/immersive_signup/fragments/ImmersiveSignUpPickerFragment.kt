/*
 * A sign-up step lets the user enter a number with one or two NumberPickers, configured from a
 * serialized Content.Picker passed in the fragment arguments. Each picker change and the continue
 * button write a Double to the activity-scoped view model under the content's JSON key. The view
 * model's pickerSelection LiveData is observed to push the stored value back into the pickers and
 * a text label. The observer is assigned inside onViewCreated only when arguments exist, so
 * removeObservers needs that to have happened first.
 */
package com.torlano.fizzup.controller.activity.immersive_signup.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.NumberPicker
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import com.torlano.fizzup.R
import com.torlano.fizzup.controller.activity.immersive_signup.Content
import com.torlano.fizzup.controller.activity.immersive_signup.ImmersiveSignUpRepository
import com.torlano.fizzup.controller.activity.immersive_signup.ImmersiveSignUpViewModel
import java.math.BigDecimal
import kotlin.math.floor

class ImmersiveSignUpPickerFragment : Fragment(), ImmersiveSignUpFragmentInterface {

    /**
     * Scoped to the hosting activity, so the saved picker values and navigation state are shared
     * with the other sign-up steps.
     */
    internal val model: ImmersiveSignUpViewModel by activityViewModels()
    private lateinit var pickerObserver: Observer<Double>

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val layout = R.layout.immersive_picker_fragment
        val view = inflater.inflate(layout, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        arguments?.let {
            // The cast throws ClassCastException if the arguments hold any other Content subtype.
            val content = it.getSerializable(CONTENT) as Content.Picker
            view.findViewById<Button>(R.id.continueButton)?.setOnClickListener {
                val key = content.jsonKey
                val leftNumber = view.findViewById<NumberPicker>(R.id.immersiveSignUpPickerLeft).value
                val rightNumber = view.findViewById<NumberPicker>(R.id.immersiveSignUpPickerRight).value
                // Saves the current picker values even if the user never moved a picker, then
                // advances to the next step.
                model.savePickerValue(key, getDoubleValue(leftNumber, rightNumber))
                model.goToNextContent()
            }
            view.findViewById<TextView>(R.id.title).text = resources.getText(content.titleId)
            view.findViewById<NumberPicker>(R.id.immersiveSignUpPickerLeft).minValue = content.minValue
            view.findViewById<NumberPicker>(R.id.immersiveSignUpPickerLeft).maxValue = content.maxValue
            view.findViewById<NumberPicker>(R.id.immersiveSignUpPickerLeft).wrapSelectorWheel = false
            // A resource id of zero means no unit label, so the unit view is hidden.
            if (content.unitStringId != 0) {
                view.findViewById<TextView>(R.id.immersiveSignUpPickerUnit).text = getString(content.unitStringId)
            } else {
                view.findViewById<TextView>(R.id.immersiveSignUpPickerUnit).visibility = View.GONE
            }

            // The right picker holds a single tenths digit from 0 to 9, giving values such as 72.5
            // from left 72 and right 5.
            if (content.type == ImmersiveSignUpRepository.ContentType.DoublePicker) {
                view.findViewById<NumberPicker>(R.id.immersiveSignUpPickerRight).visibility = View.VISIBLE
                view.findViewById<NumberPicker>(R.id.immersiveSignUpPickerRight).minValue = 0
                view.findViewById<NumberPicker>(R.id.immersiveSignUpPickerRight).maxValue = 9
                view.findViewById<NumberPicker>(R.id.immersiveSignUpPickerRight).wrapSelectorWheel = false
                view.findViewById<NumberPicker>(R.id.immersiveSignUpPickerLeft).setOnValueChangedListener { _, _, value ->
                    val key = content.jsonKey
                    val right = view.findViewById<NumberPicker>(R.id.immersiveSignUpPickerRight).value
                    model.savePickerValue(key, getDoubleValue(value, right))
                }

                view.findViewById<NumberPicker>(R.id.immersiveSignUpPickerRight).setOnValueChangedListener { _, _, value ->
                    val key = content.jsonKey
                    val left = view.findViewById<NumberPicker>(R.id.immersiveSignUpPickerLeft).value
                    model.savePickerValue(key, getDoubleValue(left, value))
                }

                // Rebuilds both pickers and the label from the stored value, so a value saved
                // earlier appears again when this view is recreated.
                pickerObserver = Observer {
                    val (leftValue, rightValue) = getIntValues(it)
                    view.findViewById<NumberPicker>(R.id.immersiveSignUpPickerLeft).value = leftValue
                    view.findViewById<NumberPicker>(R.id.immersiveSignUpPickerRight).value = rightValue
                    view.findViewById<TextView>(R.id.immersiveSignUpPickerValue).text =
                        getString(R.string.register_weight_display, leftValue, rightValue)
                }
            } else {
                view.findViewById<NumberPicker>(R.id.immersiveSignUpPickerRight).visibility = View.GONE
                view.findViewById<NumberPicker>(R.id.immersiveSignUpPickerLeft).setOnValueChangedListener { _, _, value ->
                    model.savePickerValue(content.jsonKey, getDoubleValue(value, 0))
                }

                // With only one picker, toInt drops any fractional part of the stored value, so
                // 72.5 displays as 72.
                pickerObserver = Observer {
                    view.findViewById<NumberPicker>(R.id.immersiveSignUpPickerLeft).value = it.toInt()
                    view.findViewById<TextView>(R.id.immersiveSignUpPickerValue).text = it.toInt().toString()
                }
            }
            // Bound to the view lifecycle, so updates stop when the view is destroyed.
            model.pickerSelection.observe(viewLifecycleOwner, pickerObserver)
        }
        super.onViewCreated(view, savedInstanceState)
    }

    // Splits a value into its integer part and its first decimal digit
    private fun getIntValues(number: Double): Pair<Int, Int> {
        val left = floor(number).toInt()
        // BigDecimal is built from the decimal string so that 72.3 yields exactly 0.3 times 10,
        // which is 3; the same arithmetic on doubles gives 2.999..., which toInt truncates to 2.
        val rightFloat = BigDecimal(number.toString())
            .subtract(
                BigDecimal.valueOf(number.toInt().toLong())
            ).multiply(
                BigDecimal.valueOf(10)
            ).toInt()
        return Pair(left, rightFloat)
    }

    /**
     * Throws if pickerObserver was never assigned, for example when called before onViewCreated or
     * when arguments were null.
     */
    override fun removeObservers() {
        model.pickerSelection.removeObserver(pickerObserver)
    }

    internal fun getDoubleValue(left: Int, right: Int): Double {
        // Combines the integer part with one tenths digit: left 72 and right 5 give 72.5.
        return left+(right.toDouble()/10)
    }

    companion object {
        private const val CONTENT = "content"

        /**
         * Stores the content as a Serializable, which onViewCreated reads back under the same key.
         */
        fun newInstance(content: Content) =
            ImmersiveSignUpPickerFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(CONTENT, content)
                }
            }
    }
}
