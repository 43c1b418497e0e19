/*
 * Shows the prompt layer of a workout screen and subscribes to workoutState the same way
 * GoPauseFragment does. For each state, an overlay prompt gets back and close buttons, a child
 * content fragment chosen by content type, and a fading backdrop. A non-overlay prompt instead
 * makes the root view take every touch and pass it to a gesture detector, which dismisses the
 * prompt by posting ChronoResetEvent. User actions such as choosing, closing or going back are
 * posted as events through EventPoster instead of changing state here. currentPrompt limits the
 * content swap and backdrop animation to actual prompt changes, while button visibility is
 * refreshed on every state.
 */
package com.torlano.workoutkit.fragments

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.GestureDetectorCompat
import androidx.fragment.app.Fragment
import androidx.transition.Fade
import com.torlano.workoutkit.models.Choice
import com.torlano.workoutkit.models.Prompt
import com.torlano.workoutkit.states.GoState
import com.torlano.workoutkit.states.WorkoutState
import com.torlano.workoutkit.utils.LoadingButton
import core.ActionRunnable
import core.R
import com.torlano.fizzup.databinding.FragmentPromptBinding
import events.ChoiceSelectedEvent
import events.ChronoResetEvent
import events.PromptBackEvent
import events.PromptCloseEvent
import store.EventBus
import store.EventPoster
import store.StateSubscriber
import store.TaskRunner
import subscription.StateSubscription
import ui.DeviceUtils

class PromptFragment : Fragment() {
    companion object {
        private fun subscribeOnStart(fragment: PromptFragment) {
            EventBus.instance().subscribe(fragment.stateModel) { it.mapStateSubscription() }
        }

        private fun unsubscribeOnStop(fragment: PromptFragment) {
            EventBus.instance().unsubscribe(fragment.stateModel)
        }

        private fun createStateModel(fragment: PromptFragment): StateSubscriber {
            val activity = fragment.requireActivity()
            return StateSubscriber(activity) { state -> onStateChanged(fragment, state) }
        }

        private fun onStateChanged(fragment: PromptFragment, state: WorkoutState?) {
            if (state == null) return
            val prompt = state.prompt
            // For a non-overlay prompt, the listener returns true, which consumes every touch on
            // the root after the detector has seen it. Any other state clears the listener so that
            // touches pass through.
            if (prompt != null && !prompt.isOverlay()) {
                fragment.view?.setOnTouchListener { _, event ->
                    fragment.mDetector.onTouchEvent(event)
                    true
                }
            } else {
                fragment.view?.setOnTouchListener(null)
            }
            if (fragment.isAdded) {
                fragment.updateUi(state)
            }
            // This check does not depend on isAdded, so ChronoResetEvent is posted whenever the
            // state has a prompt and the flag is set.
            if (fragment.shouldNavigateToNextTask(state)) {
                EventPoster.post(ChronoResetEvent())
            }
        }

        private fun onChoiceClicked(choices: List<Choice>, i: Int, view: View) {
            // Only the value of the tapped choice is posted; the state change itself happens
            // wherever ChoiceSelectedEvent is handled.
            EventPoster.post(ChoiceSelectedEvent(value = choices[i].value))
        }

        private fun onNextClicked(view: View) {
            EventPoster.post(PromptCloseEvent())
        }

        private fun onBackClicked(view: View) {
            EventPoster.post(PromptBackEvent())
        }

        private fun dismissPrompt(fragment: PromptFragment) {
            // The reset event is posted and the touch listener is cleared, so later touches pass
            // through until a new state installs the listener again.
            EventPoster.post(ChronoResetEvent())
            fragment.view?.setOnTouchListener(null)
        }

        private fun StateSubscription.mapStateSubscription() = this.select { state -> state.selectWorkoutState() }.skipRepeats()
        private fun GoState.selectWorkoutState() = this.workoutState

        /**
         * One button is inflated per choice, in list order. For example, three choices give i = 0,
         * 1 and 2, and an empty list adds nothing. item_choice_button must inflate to a Button on
         * TV and to a LoadingButton elsewhere, or the casts below throw. On TV the first button
         * takes focus.
         */
        fun addChoiceButtons(context: Context, viewGroup: LinearLayout, choices: List<Choice>) {
            (0..choices.lastIndex).forEach { i ->
                val view = LayoutInflater.from(context).inflate(
                    R.layout.item_choice_button, viewGroup, false
                )
                if (DeviceUtils.isTv(context)) {
                    val btn = view as Button
                    btn.text = choices[i].label
                    if (i == 0) {
                        btn.requestFocus()
                    }
                } else {
                    val btn = view as LoadingButton
                    btn.text = choices[i].label
                }
                view.setOnClickListener {
                    onChoiceClicked(choices, i, it)
                }
                viewGroup.addView(view)
            }
        }
    }

    private val stateModel by lazy { createStateModel(this) }
    private lateinit var mDetector: GestureDetectorCompat
    private var _binding: FragmentPromptBinding? = null
    /**
     * The binding is valid only after onCreateView has set _binding; any earlier access throws
     * NullPointerException.
     */
    private val binding get() = _binding!!
    /**
     * Holds the last prompt whose content and backdrop were applied. It is compared with == to
     * skip redundant work.
     */
    private var currentPrompt: Prompt? = null

    private fun showPromptContent(prompt: Prompt) {
        val transaction = childFragmentManager.beginTransaction()
        // Choices and Buttons content both use ChoicePromptFragment, and any other content type
        // falls back to TextPromptFragment.
        val promptFragment: Fragment = when (prompt.content()) {
            is Prompt.Content.Media -> MediaPromptFragment.newInstance(prompt)
            is Prompt.Content.Rating -> RatingPromptFragment.newInstance(prompt)
            is Prompt.Content.Choices -> ChoicePromptFragment.newInstance(prompt)
            is Prompt.Content.Buttons -> ChoicePromptFragment.newInstance(prompt)
            else -> TextPromptFragment.newInstance(prompt)
        }

        promptFragment.enterTransition = Fade(Fade.IN)
        promptFragment.exitTransition = Fade(Fade.OUT)

        // The "prompt" tag is what removePromptFragment uses to find this child later.
        transaction.s(R.id.prompt_container, promptFragment, "prompt")
        transaction.k()
    }

    private fun removePromptFragment() {
        val promptFragment = childFragmentManager.findFragmentByTag("prompt")
        promptFragment?.let {
            val transaction = childFragmentManager.beginTransaction()
            transaction.q(it)
            transaction.j()
        }
    }

    private fun shouldNavigateToNextTask(state: WorkoutState): Boolean {
        return state.prompt != null && state.shouldNavigateToNextTask
    }

    private fun updateUi(state: WorkoutState) {
        val prompt = state.prompt

        // Example: an overlay prompt with a back button but no close button shows buttonBack and
        // hides imgClose. A null or non-overlay prompt hides both.
        val backVisible = prompt != null &&
            prompt.isOverlay() &&
            prompt.hasBackButton()
        binding.buttonBack.visibility = if (backVisible) View.VISIBLE else View.GONE

        val closeVisible = prompt != null &&
            prompt.isOverlay() &&
            prompt.hasCloseButton()
        binding.imgClose.visibility = if (closeVisible) View.VISIBLE else View.GONE

        // Button visibility is set above before this early return, so it still updates when the
        // prompt itself is unchanged.
        if (currentPrompt == prompt) return
        currentPrompt = prompt

        if (prompt != null && prompt.isOverlay()) {
            showPromptContent(prompt)
        } else {
            removePromptFragment()
        }

        // The backdrop targets alpha 1 for an overlay prompt and 0 otherwise, animated over 500
        // ms. Consecutive non-overlay states start no animation because the alpha already matches.
        val targetAlpha = if (prompt != null && prompt.isOverlay()) 1f else 0f
        if (binding.backdrop.backdropView.alpha != targetAlpha) {
            val animator = ObjectAnimator.ofFloat(
                binding.backdrop.backdropView, View.ALPHA, targetAlpha
            ).also {
                it.duration = 500
            }
            animator.start()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentPromptBinding.inflate(inflater, container, false)
        // The listener passed to the detector runs dismissPrompt, which is how touches on a
        // non-overlay prompt dismiss it.
        mDetector = GestureDetectorCompat(requireActivity(), ActionRunnable {
            dismissPrompt(this)
        })
        binding.imgClose.setOnClickListener {
            onNextClicked(it)
        }
        if (DeviceUtils.isTv(binding.imgClose.context)) {
            DeviceUtils.setupFocus(binding.imgClose)
        }
        binding.buttonBack.setColorFilter(
            ContextCompat.getColor(requireContext(), R.color.back_button_tint),
            PorterDuff.Mode.SRC_IN
        )
        binding.buttonBack.setOnClickListener {
            onBackClicked(it)
        }
        // The top cutout inset comes from window metrics on API 30 and later, from the default
        // display on API 29, and is 0 on older versions. It is added to each view's inflated top
        // margin; for example, an inset of 80 and a margin of 16 give 96.
        activity?.let { activity ->
            var safeTopInset: Int? = null
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                safeTopInset = activity.windowManager.currentWindowMetrics.windowInsets
                    .displayCutout?.safeInsetTop
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                safeTopInset = activity.windowManager.defaultDisplay.cutout?.safeInsetTop
            }
            // These casts require the back button, close button and prompt content to be direct
            // children of a ConstraintLayout.
            binding.buttonBack.layoutParams = (binding.buttonBack.layoutParams as ConstraintLayout.LayoutParams).also {
                it.topMargin = (safeTopInset ?: 0) + ((binding.buttonBack.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0)
            }
            binding.imgClose.layoutParams = (binding.imgClose.layoutParams as ConstraintLayout.LayoutParams).also {
                it.topMargin = (safeTopInset ?: 0) + ((binding.imgClose.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0)
            }
            binding.promptContent.layoutParams = (binding.promptContent.layoutParams as ConstraintLayout.LayoutParams).also {
                it.topMargin = (safeTopInset ?: 0) + ((binding.promptContent.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0)
            }
        }
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // Like GoPauseFragment, the fragment subscribes in onStart and unsubscribes in onStop
        // through TaskRunner, so states reach it only while it is started.
        TaskRunner.execute { subscribeOnStart(this) }
    }

    override fun onStop() {
        super.onStop()
        TaskRunner.execute { unsubscribeOnStop(this) }
    }
}
