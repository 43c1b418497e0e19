/*
 * Renders one step of a nutrition setup flow from a step number and a Serializable config, both
 * passed in through the arguments bundle built by newInstance and read back in onCreate.
 * onViewCreated checks the config's runtime type and builds one of four screens: tap-once choice
 * buttons, a number pad child fragment, toggleable multiple choice rows, or a recap with a single
 * action button. Every user decision goes to the host activity through
 * OnNutritionConfigFragmentListener, which onAttach requires and onDetach clears. Multiple choice
 * state lives in multipleChoices, which is kept in step with the check icons.
 */
package com.torlano.fizzup.controller.activity

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.Fragment
import com.torlano.fizzup.R
import com.torlano.fizzup.model.applicationState.FizzupApplication
import com.torlano.fizzup.utils.ViewManager.ViewUtils
import com.torlano.workoutkit.NumPadFragment
import com.torlano.workoutkit.Type
import java.io.Serializable
import kotlin.math.roundToInt

private const val ARG_STEP = "step"
private const val ARG_CONFIG = "config"

class NutritionConfigFragment : Fragment() {
    //Variables
    var step = -1
    /**
     * Null when newInstance got no config; then none of the branches in onViewCreated match and
     * only the bare layout is shown.
     */
    private var config: Serializable? = null
    /**
     * One flag per MultipleChoice entry, in the same order as its choices. It is seeded in
     * onViewCreated before the rows are built, because the row click handlers write into it by
     * index.
     */
    private var multipleChoices = mutableListOf<Boolean>()
    private var mListener: OnNutritionConfigFragmentListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            step = it.getInt(ARG_STEP)
            config = it.getSerializable(ARG_CONFIG)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_nutrition_config, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (config as? StepConfig)?.let { config ->
            view.findViewById<TextView>(R.id.title).visibility =
                if (config is NutritionRecap) {
                    TextView.GONE
                } else {
                    TextView.VISIBLE
                }
            // The recap has its own titleRecap view, so this shared title is hidden for it but is
            // still given the text.
            view.findViewById<TextView>(R.id.title).text = getString(config.title)
        }

        (config as? SimpleChoice)?.let {
            val choices = it.choices
            val buttonsLayout = view.findViewById<LinearLayout>(R.id.buttonsLayout)
            createSimpleChoiceButtons(buttonsLayout, choices)
        } ?: (config as? NumPadChoice)?.let {
            createNumPad(it)
        } ?: (config as? MultipleChoice)?.let {
            multipleChoices = it.choices.map { it.second }.toMutableList()
            createMultipleChoiceButtons(view.findViewById<LinearLayout>(R.id.buttonsLayout), it)
        } ?: (config as? NutritionRecap)?.let {
            showRecap(view.findViewById<LinearLayout>(R.id.buttonsLayout), it)
        }
    }


    private fun showRecap(buttonsLayout: ViewGroup, NutritionRecap: NutritionRecap) {
        requireView().findViewById<Group>(R.id.recap)?.visibility = Group.VISIBLE
        requireView().findViewById<TextView>(R.id.titleRecap)?.text =
            getString(NutritionRecap.title)
        NutritionRecap.goalStringId?.let {
            requireView().findViewById<TextView>(R.id.goalRecap)?.text =
                getString(it)
        }

        val button = createButton(buttonsLayout,getString(R.string.common_get_meal_plan))

        button.findViewById<Button>(R.id.button).setBackgroundResource(R.drawable.button_blue_states)
        // The recap's action reports the step with no value, so the listener's default null is
        // used.
        button.findViewById<Button>(R.id.button).setOnClickListener {
            mListener?.let {
                it.onChoiceSelection(step)
            }
        }

        buttonsLayout.addView(button)
    }

    private fun createNumPad(numPadChoice: NumPadChoice) {

        // Replace rather than add, so the container never holds more than one pad.
        this.childFragmentManager.beginTransaction()?.apply {
            // Bounds depend on the type: WEIGHT gives 15..300, SIZE 50..280 and RAW 1..999, and
            // init is passed through unchanged.
            val from = when (numPadChoice.type) {
                Type.WEIGHT -> 15
                Type.SIZE -> 50
                Type.RAW -> 1
            }
            val to = when (numPadChoice.type) {
                Type.WEIGHT -> 300
                Type.SIZE -> 280
                Type.RAW -> 999
            }
            replace(
                R.id.numpad_container,
                NumPadFragment.newInstance(
                    min = from,
                    max = to,
                    type = numPadChoice.type,
                    init = numPadChoice.init
                )
            )
            commit()
        }
    }

    private fun createButton(
        buttonsLayout: ViewGroup,
        buttonText: String,
        isChecked: Boolean = false,
        isAlignLeft: Boolean = false
    ): RelativeLayout {
        // The parent is passed only so the layout params are resolved; attachToRoot is false, so
        // each caller must call addView itself.
        val button = LayoutInflater.from(context).inflate(
            R.layout.layout_bt_pre_sign_up,
            buttonsLayout,
            false
        ) as RelativeLayout
        button.findViewById<Button>(R.id.button).text = buttonText

        button.findViewById<ImageView>(R.id.iv_check).visibility =
            if (isChecked) View.VISIBLE else View.INVISIBLE

        if (isAlignLeft) {
            button.findViewById<Button>(R.id.button).gravity = Gravity.START or Gravity.CENTER
            button.findViewById<Button>(R.id.button).setPadding(
                ViewUtils.getSizeInDp(
                    FizzupApplication.getInstance(),
                    15
                ), 0, 0, 0
            )
        }
        return button
    }

    private fun createMultipleChoiceButtons(
        buttonsLayout: ViewGroup,
        MultipleChoice: MultipleChoice
    ) {
        // For example, choices [("A", false), ("B", false)] give true, so the empty-value row
        // starts checked.
        val isNoneOfAbove = MultipleChoice.choices.none { it.second }
        // Add the empty-value choice, checked when no other choice is
        val button = createButton(
            buttonsLayout,
            getString(MultipleChoice.emptyValueStringId),
            isNoneOfAbove,
            true
        )

        button.findViewById<Button>(R.id.button).setOnClickListener {
            // Children are laid out as the empty-value row at 0, the choices at 1..n, then Next.
            // The range also covers Next, whose check icon is always hidden, so clearing it has no
            // effect.
            for (i in 1 until buttonsLayout.childCount) {
                val btLayout = buttonsLayout.getChildAt(i) as RelativeLayout
                btLayout.findViewById<ImageView>(R.id.iv_check).visibility = View.INVISIBLE
            }
            // Every flag is cleared in place, so the list keeps its size and the indexes captured
            // by the choice rows stay valid.
            multipleChoices.fill(false)
            button.findViewById<ImageView>(R.id.iv_check).visibility = View.VISIBLE
        }
        buttonsLayout.addView(button)

        MultipleChoice.choices.forEachIndexed { index, pair ->
            val button = createButton(buttonsLayout, pair.first, pair.second, true)
            button.findViewById<Button>(R.id.button).setOnClickListener {
                // The list is taken at click time and includes the Next row, whose hidden check
                // never adds to the count below.
                val otherButtons = (1 until buttonsLayout.childCount).map {
                    buttonsLayout.getChildAt(it)
                }
                button.findViewById<ImageView>(R.id.iv_check).visibility =
                    when (button.findViewById<ImageView>(R.id.iv_check).visibility) {
                        View.VISIBLE -> View.INVISIBLE
                        // Any other state, such as GONE, is treated as unchecked and becomes
                        // checked.
                        View.INVISIBLE -> View.VISIBLE
                        else -> View.VISIBLE
                    }

                // The flag is read back from the icon, so the list always matches what the user
                // sees.
                multipleChoices[index] =
                    button.findViewById<ImageView>(R.id.iv_check).visibility == View.VISIBLE

                // Uncheck the empty-value choice if another choice is checked
                buttonsLayout.getChildAt(0)?.apply {
                    this.findViewById<ImageView>(R.id.iv_check).visibility =
                        when (otherButtons.count {
                            it.findViewById<ImageView>(R.id.iv_check).visibility == View.VISIBLE
                        }) {
                            // Trace: with A checked, tapping A hides its check and the count drops
                            // to 0, so the empty-value row becomes checked again.
                            0 -> View.VISIBLE
                            else -> View.INVISIBLE
                        }
                }
            }
            buttonsLayout.addView(button)
        }

        val button2 = createButton(buttonsLayout, getString(R.string.common_next))
        button2.findViewById<Button>(R.id.button).setBackgroundResource(R.drawable.button_blue_states)
        button2.findViewById<Button>(R.id.button).setOnClickListener {
            // Sends the live multipleChoices list. Nothing is sent if the fragment has been
            // detached.
            mListener?.let { listener ->
                listener.onMultipleChoiceSelection(step, multipleChoices)
            }
        }
        buttonsLayout.addView(button2)
    }

    private fun createSimpleChoiceButtons(
        buttonsLayout: ViewGroup,
        choices: Map<Any, Int>
    ) {
        // Buttons follow the map's iteration order, and the key, not the string id, is sent back
        // as the value.
        choices.forEach { (choice, stringId) ->

            val button = createButton(buttonsLayout,getString(stringId))
            button.findViewById<Button>(R.id.button).setOnClickListener {
                mListener?.let { listener ->
                    listener.onChoiceSelection(step, choice)
                }
            }
            buttonsLayout.addView(button)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The listener must be the host activity. A parent fragment that implements the interface
        // is not used, and any other host makes this throw.
        if (context is OnNutritionConfigFragmentListener) {
            mListener = context
        } else {
            throw RuntimeException("$context must implement OnNutritionConfigFragmentListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Once this is null, clicks that arrive after detaching do nothing, because of the
        // mListener?.let guards.
        mListener = null
    }

    interface OnNutritionConfigFragmentListener {
        fun onChoiceSelection(step: Int, value: Any? = null)
        fun onMultipleChoiceSelection(step: Int, values: List<Boolean>)
    }

    companion object {

        @JvmStatic
        fun newInstance(step: Int, config: Serializable?) =
            NutritionConfigFragment().apply {
                var conf = Bundle()
                conf.apply {
                    putInt(ARG_STEP, step)
                    // A null config is left out of the bundle, and getSerializable then returns
                    // null in onCreate.
                    config?.let {
                        putSerializable(ARG_CONFIG, it)
                    }
                }
                arguments = conf
            }
    }


}
