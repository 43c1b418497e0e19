/*
 * Shows an informational prompt with a single Next button that dispatches the prompt's first
 * choice value as a GoAction.Prompt.Answer.Choice. The prompt arrives as a Serializable in the
 * arguments, written by newInstance and read in onCreate, under the same key that
 * AnimatedChoicePromptFragment uses. onViewCreated plays the max animation only for
 * EvaluationMaxExplanation content, and the button label is always the wk_next string.
 */
package com.torlano.workoutkit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import com.airbnb.lottie.LottieAnimationView
import com.torlano.workoutkit.actions.GoAction
import com.torlano.workoutkit.models.Prompt
import com.torlano.workoutkit.utils.DispatcherUtils

class AnimatedInfoPromptFragment : Fragment() {

    private var prompt: Prompt? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            prompt = it.getSerializable("PromptFragment.prompt") as Prompt
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_animated_info_prompt, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With any other content type, the animation view stays as the layout defines it.
        if (prompt?.content is Prompt.Content.EvaluationMaxExplanation) {
            view.findViewById<LottieAnimationView>(R.id.evalExplainAnim)?.setAnimation(R.raw.max_animation)
            view.findViewById<LottieAnimationView>(R.id.evalExplainAnim)?.playAnimation()
        }
        view.findViewById<Button>(R.id.buttonConfirm)?.text = getString(R.string.wk_next)
        view.findViewById<Button>(R.id.buttonConfirm)?.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                // The prompt is read at click time; with no prompt or no choices, the dispatched
                // value is null instead of the click failing.
                DispatcherUtils.dispatch(GoAction.Prompt.Answer.Choice(value = prompt?.choices?.firstOrNull()?.value))
            }
        })
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         * @param prompt prompt
         * @return A new instance of fragment AnimatedInfoPromptFragment.
         */
        @JvmStatic
        fun newInstance(prompt: Prompt) =
            AnimatedInfoPromptFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("PromptFragment.prompt", prompt)
                }
            }
    }
}
