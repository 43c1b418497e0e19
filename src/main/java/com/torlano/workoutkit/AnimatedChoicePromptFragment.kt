/*
 * Shows a prompt from the fragment arguments as a title, a Lottie animation, detail text and
 * choice buttons, and dispatches the chosen value as a GoAction.Prompt.Answer.Choice. newInstance
 * stores the Prompt as a Serializable under a fixed key, onCreate reads it back, and onViewCreated
 * fills the inflated layout, so the key must match in both places. Only EnableVoiceCoach and
 * EnableMusic content get an animation, details and buttons; any other content shows just the
 * title.
 */
package com.torlano.workoutkit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.airbnb.lottie.LottieAnimationView
import com.torlano.workoutkit.actions.GoAction
import com.torlano.workoutkit.models.Prompt
import com.torlano.workoutkit.utils.DispatcherUtils

class AnimatedChoicePromptFragment : Fragment() {

    private var prompt: Prompt? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // The cast throws if arguments exist but the key is missing or holds another type;
            // with no arguments, prompt stays null and onViewCreated fills nothing.
            prompt = it.getSerializable("PromptFragment.prompt") as Prompt
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_animated_choice_prompt, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        prompt?.let {
            requireView().findViewById<TextView>(R.id.textViewTitle).text = it.title
            // Voice coach content maps choices[0] to the confirm button and choices[1] to the
            // cancel button, so it needs at least two choices or the indexing throws.
            if (it.content is Prompt.Content.EnableVoiceCoach) {
                updateAnimation(it.content.animation)
                requireView().findViewById<TextView>(R.id.animatedChoicePromptTextDetails).text = it.content.details

                requireView().findViewById<Button>(R.id.buttonConfirm).visibility = View.VISIBLE
                requireView().findViewById<Button>(R.id.buttonCancel).visibility = View.VISIBLE
                requireView().findViewById<Button>(R.id.buttonConfirm).text = it.choices[0].label
                requireView().findViewById<Button>(R.id.buttonCancel).text = it.choices[1].label
                requireView().findViewById<Button>(R.id.buttonConfirm).setOnClickListener { _ ->
                    DispatcherUtils.dispatch(
                        GoAction.Prompt.Answer.Choice(
                        value = it.choices[0].value
                    )
                    )
                }
                requireView().findViewById<Button>(R.id.buttonCancel).setOnClickListener { _ ->
                    DispatcherUtils.dispatch(
                        GoAction.Prompt.Answer.Choice(
                        value = it.choices[1].value
                    )
                    )
                }
            }else if (it.content is Prompt.Content.EnableMusic) {
                // Music content hands all choices to PromptFragment.addChoiceButtons with
                // buttonContainer instead of using the two fixed buttons, and does nothing when
                // the fragment has no context.
                updateAnimation(it.content.animation)
                requireView().findViewById<TextView>(R.id.animatedChoicePromptTextDetails).text = it.content.details

                context?.let { c ->
                    PromptFragment.addChoiceButtons(c, requireView().findViewById(R.id.buttonContainer), it.choices)
                }
            }
        }
    }
    private fun updateAnimation(animationId: Int){
        // An id of zero means no animation, so the Lottie view keeps whatever the layout gives it.
        if (animationId != 0) {
            requireView().findViewById<LottieAnimationView>(R.id.animatedChoicePromptAnimation)
                .setAnimation(animationId)

            requireView().findViewById<LottieAnimationView>(R.id.animatedChoicePromptAnimation)
                .playAnimation()
        }
    }
    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         * @param prompt prompt
         * @return A new instance of fragment AnimatedChoicePromptFragment.
         */
        @JvmStatic
        fun newInstance(prompt: Prompt) =
            AnimatedChoicePromptFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("PromptFragment.prompt", prompt)
                }
            }
    }
}
