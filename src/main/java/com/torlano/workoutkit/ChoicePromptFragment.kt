/*
 * Shows one prompt either as a row of choice buttons or as a wheel of weight values with a confirm
 * button. newInstance stores the prompt in the fragment arguments. onCreate reads it back and
 * picks the mode from the type of its content. onCreateView sets the title, fills the optional
 * exercise card, and then hands off to displayButtons or displayList. A picker answer is
 * dispatched as an ExerciseWeight answer action through DispatcherUtils.
 */
package com.torlano.workoutkit

import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment

import com.torlano.utils.wheelview.view.WheelView
import com.torlano.workoutkit.actions.GoAction
import com.torlano.workoutkit.models.Choice
import com.torlano.workoutkit.models.Prompt
import com.torlano.workoutkit.models.WeightValues
import com.torlano.workoutkit.utils.DispatcherUtils

import java.util.Locale
import java.util.concurrent.TimeUnit

internal class ChoicePromptFragment : Fragment() {

    /**
     * onCreate sets PICKER for ExerciseWeight and SetRM content and BUTTONS for any other content.
     */
    enum class Mode {
        BUTTONS, PICKER
    }

    /**
     * This stays null when the fragment has no arguments; onCreateView then inflates the layout
     * but fills nothing in.
     */
    private var prompt: Prompt? = null
    var mode: Mode = Mode.BUTTONS

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // The key must match the one newInstance writes, and the cast throws if the stored
            // value is not a Prompt.
            prompt = it.getSerializable("PromptFragment.prompt") as Prompt
            mode = when (prompt?.content) {
                is Prompt.Content.ExerciseWeight   -> Mode.PICKER
                is Prompt.Content.SetRM     -> Mode.PICKER
                else                        -> Mode.BUTTONS
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_choice_prompt, container, false)
        // This is mutable because the quit-workout branch below replaces the prompt's own choices
        // with its two fixed ones, which then reach displayButtons.
        var choices = prompt?.choices
        prompt?.let { prompt ->
            val title = view.findViewById<TextView>(R.id.textViewTitle)
            title.text = when (prompt.content) {
                is Prompt.Content.QuitWorkout -> {
                    var titleStr = getString(R.string.wk_dialog_title_quit_workout)
                    // Seconds become whole minutes by truncation. At 299 s this gives 4, so the
                    // remaining-time line and the finish label are used; at 300 s it gives 5, so
                    // the continue label is shown.
                    val remainingMinutes =
                        TimeUnit.SECONDS.toMinutes((prompt.content as Prompt.Content.QuitWorkout).remainingTimeInSec.toLong())
                    if (remainingMinutes < 5) {
                        titleStr += "\n" + context?.resources?.getQuantityString(
                            R.plurals.wk_remaining_minutes_plural, remainingMinutes.toInt(), remainingMinutes
                        )
                    }
                    val confirmStr =
                        if (remainingMinutes < 5) getString(R.string.wk_finish_workout) else getString(R.string.wk_continue_workout)
                    val quitStr = getString(R.string.wk_action_quit_workout)
                    choices = listOf(
                        Choice(confirmStr, false),
                        Choice(quitStr, true)
                    )
                    titleStr
                }
                is Prompt.Content.ReasonsQuitWorkout -> {
                    getString(R.string.wk_dialog_title_quit_reason)
                }
                else -> {
                    prompt.title
                }
            }

            if (prompt.content is Prompt.Content.ChooseRM) {
                val exerciseCard = view.findViewById<CardView>(R.id.promptExerciseCard)
                // The card is hidden when there is no image path, and the cover photo is loaded
                // only when a path exists.
                exerciseCard.visibility =
                    if ((prompt.content as Prompt.Content.ChooseRM).exerciseImg == null) View.GONE else View.VISIBLE
                (prompt.content as Prompt.Content.ChooseRM).exerciseImg?.let { imagePath ->
                    AssetsUtils.displayCoverPhoto(
                        imagePath,
                        view.findViewById(R.id.promptExerciseImage)
                    )
                }
                var exerciseNameView = view.findViewById<TextView>(R.id.promptExerciseName)
                exerciseNameView.visibility =
                    if ((prompt.content as Prompt.Content.ChooseRM).exerciseName == null) View.GONE else View.VISIBLE
                exerciseNameView =
                    view.findViewById<TextView>(R.id.promptExerciseName) as TextView
                exerciseNameView.text =
                    (prompt.content as Prompt.Content.ChooseRM).exerciseName
            }

            if (mode == Mode.PICKER) {
                displayList(view as ViewGroup)
            } else {
                displayButtons(view as ViewGroup, choices)
            }
        }
        return view
    }

    /**
     * This hides the picker widgets and passes the choices to the button container. A null list is
     * passed as empty, and nothing is added while the fragment has no activity.
     */
    private fun displayButtons(view: ViewGroup, choices: List<Choice>?) {
        view.findViewById<WheelView>(R.id.wheel).visibility = View.GONE
        view.findViewById<Button>(R.id.buttonConfirm).visibility = View.GONE
        activity?.let {
            PromptFragment.addChoiceButtons(
                it, view.findViewById(R.id.buttonContainer), choices.orEmpty()
            )
        }
    }

    private fun displayList(view: ViewGroup) {

        var rmPercentage: Double? = null

        var values: WeightValues? = null
        // Only ExerciseWeight relabels the confirm button with its last choice and shows the hint.
        // Only SetRM supplies the RM percentage, so the percentage stays null for ExerciseWeight.
        when (prompt?.content) {
            is Prompt.Content.ExerciseWeight -> {
                prompt?.choices?.lastOrNull()?.let { choice ->
                    view.findViewById<Button>(R.id.buttonConfirm).text = choice.label
                }
                prompt?.hint?.let { hint ->
                    view.findViewById<TextView>(R.id.promptHint).text = hint
                    view.findViewById<TextView>(R.id.promptHint).visibility = View.VISIBLE
                }
            }
            is Prompt.Content.SetRM -> {
                rmPercentage = (prompt?.content as Prompt.Content.SetRM).rmPercentage
            }
            else -> {}
        }

        when (prompt?.content) {
            is Prompt.Content.ExerciseWeight -> {
                values = (prompt?.content as Prompt.Content.ExerciseWeight).values
            }
            is Prompt.Content.SetRM -> {
                values = (prompt?.content as Prompt.Content.SetRM).values
            }
            else -> {}
        }

        // If neither content type supplies values, this method does not show the wheel or the
        // confirm button and attaches no click listener.
        values?.let { values ->
            view.findViewById<WheelView>(R.id.wheel).visibility = View.VISIBLE
            view.findViewById<Button>(R.id.buttonConfirm).visibility = View.VISIBLE
            // There is one label per whole value from min to max inclusive, each followed by the
            // unit's lowercased enum name. For min 40, max 45 and recommended 42, that gives six
            // items, with the wheel starting at index 2.
            val items = IntRange(
                values.min, values.max
            ).map { value -> "$value${values.unit.name.lowercase(Locale.getDefault())}" }
            view.findViewById<WheelView>(R.id.wheel).setItems(items)
            view.findViewById<WheelView>(R.id.wheel)
                .setInitialPosition(values.recommended - values.min)
            view.findViewById<WheelView>(R.id.wheel).setAlignment(Paint.Align.CENTER)
            view.findViewById<Button>(R.id.buttonConfirm).setOnClickListener {
                // Adding min to the selected index turns it back into a value: index 3 in the
                // example above dispatches 43. SetRM prompts send this same action, with their
                // percentage added.
                DispatcherUtils.dispatch(
                    GoAction.Prompt.Answer.ExerciseWeight(
                        weightValue = view.findViewById<WheelView>(R.id.wheel).selectedIndex + values.min,
                        weightUnit = values.unit,
                        rmPercentage = rmPercentage
                    )
                )
            }
        }
    }


    companion object {
        /**
         * This writes the prompt under the key onCreate reads, so the prompt is restored when the
         * fragment is recreated.
         */
        @JvmStatic
        fun newInstance(prompt: Prompt) =
            ChoicePromptFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("PromptFragment.prompt", prompt)
                }
            }
    }
}
