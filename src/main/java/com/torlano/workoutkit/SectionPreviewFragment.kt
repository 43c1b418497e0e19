/*
 * Shows a preview of one workout section inside a prompt: its badge, rounds, time, description,
 * exercise list and a confirm button. newInstance puts the Prompt in the arguments and onCreate
 * reads it back. onViewCreated then gives the recycler a linear layout before displayData fills
 * the views, so the prompt is ready before the view exists. Pressing confirm dispatches the first
 * choice's value as a prompt answer.
 */
package com.torlano.workoutkit

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torlano.workoutkit.actions.GoAction
import com.torlano.workoutkit.models.Prompt
import com.torlano.workoutkit.utils.DispatcherUtils

class SectionPreviewFragment : Fragment() {

    var prompt: Prompt? = null

    companion object {
        @JvmStatic
        fun newInstance(prompt: Prompt): SectionPreviewFragment {
            val fragment = SectionPreviewFragment()
            val args = Bundle()
            args.putSerializable("PromptFragment.prompt", prompt)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_section_list, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            if(it.containsKey("PromptFragment.prompt")) {
                prompt = it.get("PromptFragment.prompt") as Prompt?
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if(isAdded) {
            requireView().findViewById<RecyclerView>(R.id.recycler).layoutManager = LinearLayoutManager(requireContext())
        }

        // With no prompt in the arguments the layout stays as inflated.
        prompt?.let {
            displayData(it)
        }
    }

    private fun displayData(prompt: Prompt) {
        val section = prompt.section

        requireView().findViewById<TextView>(R.id.badge)?.text = section.badge
        // The badge is hidden when its text is empty or null.
        requireView().findViewById<TextView>(R.id.badge)?.visibility = if(TextUtils.isEmpty(requireView().findViewById<TextView>(R.id.badge).text)) View.GONE else View.VISIBLE

        requireView().findViewById<LinearLayout>(R.id.groupRounds)?.visibility = if(section.rounds > 0) View.VISIBLE else View.GONE
        requireView().findViewById<TextView>(R.id.textRounds)?.text = resources.getQuantityString(R.plurals.wk_prompt_section_preview_round_plural, section.rounds, section.rounds)

        requireView().findViewById<LinearLayout>(R.id.groupTime)?.visibility = if(section.duration > 0) View.VISIBLE else View.GONE
        if(section.duration > 0) {
            // Seconds are rounded up to whole minutes, so 61 seconds shows as 2 and 120 seconds as
            // 2.
            requireView().findViewById<TextView>(R.id.textTime)?.text = resources.getQuantityString(R.plurals.date_minutes_ago_short, Math.ceil(section.duration.toDouble() / 60.toDouble()).toInt(), Math.ceil(section.duration.toDouble() / 60.toDouble()).toInt())
        }

        // Only the first choice drives the button; with no choices it keeps its inflated look and
        // behaviour.
        if(prompt.choices.isNotEmpty()) {
            if(!prompt.choices.first().isEnabled) {
                // A disabled first choice gets the disabled background and loses any listener, so
                // taps do nothing.
                requireView().findViewById<Button>(R.id.buttonConfirm)?.setBackgroundResource(R.drawable.button_blue_disabled)
                requireView().findViewById<Button>(R.id.buttonConfirm)?.setOnClickListener(null)
            } else {
                requireView().findViewById<Button>(R.id.buttonConfirm).setBackgroundResource(R.drawable.button_blue_states)
                requireView().findViewById<Button>(R.id.buttonConfirm)?.setOnClickListener(object: View.OnClickListener {
                    override fun onClick(view: View) {
                        DispatcherUtils.dispatch(GoAction.Prompt.Answer.Choice(value = prompt.choices.first().value))
                    }
                })
            }

            requireView().findViewById<Button>(R.id.buttonConfirm)?.text = prompt.choices.first().label
        }

        requireView().findViewById<TextView>(R.id.textTitle)?.text = prompt.title

        // The description and exercise list are filled only for SectionPreview content; other
        // content leaves them as inflated.
        if(prompt.content is Prompt.Content.SectionPreview) {
            requireView().findViewById<TextView>(R.id.textDescription)?.text = (prompt.content as Prompt.Content.SectionPreview).description
            requireView().findViewById<TextView>(R.id.textDescription)?.visibility = if(TextUtils.isEmpty((prompt.content as Prompt.Content.SectionPreview).description)) View.GONE else View.VISIBLE

            val activity = this.activity
            var adapter: ExercisePreviewAdapter? = null

            // Without an attached activity no adapter is built, and the recycler ends up with a
            // null adapter.
            if(activity != null) {
                adapter = ExercisePreviewAdapter(activity)
            }

            adapter?.content = (prompt.content as Prompt.Content.SectionPreview).exercisePreviews

            requireView().findViewById<RecyclerView>(R.id.recycler)?.adapter = adapter
        }
    }
}
