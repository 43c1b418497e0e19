/*
 * Shows a prompt overlay driven by the workout state in a shared store. onStart subscribes on a
 * background executor, and each distinct workout state then reaches one subscriber. That
 * subscriber turns swipe handling on or off, updates the close and back buttons and the blur,
 * swaps the child prompt fragment by content type, and may dispatch navigation to the next task.
 * Swipes, choices, close and back dispatch actions, and their effects come back as new state.
 * onStop unsubscribes, so updates arrive only between start and stop.
 */
package com.torlano.workoutkit

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.core.view.GestureDetectorCompat
import androidx.fragment.app.Fragment
import androidx.transition.Fade

import com.torlano.utils.CircledCross
import com.torlano.workoutkit.actions.GoAction
import com.torlano.workoutkit.models.Choice
import com.torlano.workoutkit.models.Prompt
import com.torlano.workoutkit.states.WorkoutState
import com.torlano.workoutkit.utils.BlockSubscriber
import com.torlano.workoutkit.utils.DispatcherUtils
import com.torlano.workoutkit.utils.Executor

class PromptFragment : Fragment() {

    /**
     * Lazy, so the subscriber is first built in onStart, when requireActivity can succeed. Swipes
     * are detected only while a prompt exists but is not yet presented; in every other case the
     * listener is cleared. The display is updated only while the fragment is added, but the
     * navigate check runs either way.
     */
    private val workoutStateSubscription: BlockSubscriber<WorkoutState> by lazy {
        BlockSubscriber<WorkoutState>(requireActivity()) { workoutState ->
            workoutState?.let {
                if ((it.prompt!= null) && !it.prompt.isPresented){
                    view?.setOnTouchListener{v, event ->
                        mDetector.onTouchEvent(event)
                        // Consuming every touch on the root lets the detector receive the whole
                        // gesture after the down event.
                        true
                    }
                }else{
                    view?.setOnTouchListener(null)
                }
                if (isAdded) {
                    updatePromptDisplay(it)
                }
                if (shouldTriggerNavigateToNextTaskAction(it)) {
                    DispatcherUtils.dispatch(GoAction.Task.NavigateToNext())
                }
            }
        }
    }

    /**
     * Assigned in onCreateView and read only by touch listeners set on the view created there.
     */
    internal lateinit var mDetector: GestureDetectorCompat

    /**
     * Last prompt handled by updatePromptDisplay; an equal incoming prompt does not rebuild the
     * child fragment or re-run the blur animation.
     */
    private var currentPrompt: Prompt? = null

    companion object {

        /**
         * Use this factory method to create a new instance of
         * PromptFragment
         *
         * @return A new instance of fragment PromptFragment.
         */
        @JvmStatic
        fun newInstance() = PromptFragment().apply {}


        /**
         * Appends one full-width button per choice, in list order, after any existing children; an
         * empty list adds nothing. Each button takes its height from button_height_medium, gets a
         * top margin of side_margin_small, and on click dispatches an answer with that choice's
         * value.
         */
        fun addChoiceButtons(
            context: android.content.Context,
            viewGroup: LinearLayout,
            choices: List<Choice>
        ) {
            choices.forEach { choice ->
                val button = LayoutInflater.from(context).inflate(
                    R.layout.button_transparent, null
                ) as Button
                button.text = choice.label
                val params = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    context.resources.getDimension(R.dimen.button_height_medium).toInt()
                )
                val padding = context.resources.getDimension(R.dimen.side_margin_small).toInt()
                params.topMargin = context.resources.getDimension(R.dimen.side_margin_small).toInt()
                button.layoutParams = params
                button.setOnClickListener {
                    DispatcherUtils.dispatch(
                        GoAction.Prompt.Answer.Choice(
                            value = choice.value
                        )
                    )
                }
                viewGroup.addView(button)
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_prompt, container, false)
        // Instantiate the gesture detector with the
        // activity and a swipe listener that moves on to the next task
        mDetector = GestureDetectorCompat(requireActivity(), DetectSwipeGestureListener(
            callback = {
                DispatcherUtils.dispatch(GoAction.Task.NavigateToNext())
                view?.setOnTouchListener(null)
            }
        ))

        // Cutout mode exists only from API 28. The window's current attributes are reused so only
        // this field changes.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            val lp = getActivity()?.window?.attributes ?: WindowManager.LayoutParams()
            lp.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            // Assigning the attributes back to the window applies the changed cutout mode.
            getActivity()?.window?.attributes = lp

        }

        view.findViewById<CircledCross>(R.id.imgClose)?.setOnClickListener {
            DispatcherUtils.dispatch(GoAction.Prompt.Close())
        }
        // SRC_IN keeps the icon's shape and replaces its color with white.
        view.findViewById<ImageButton>(R.id.buttonBack)
            ?.setColorFilter(ContextCompat.getColor(requireContext(), R.color.white), PorterDuff.Mode.SRC_IN)
        view.findViewById<ImageButton>(R.id.buttonBack)?.setOnClickListener {
                DispatcherUtils.dispatch(GoAction.Prompt.Back())
            }

        return view
    }

    override fun onStart() {
        super.onStart()
        // Only the workout state is selected and repeats are skipped, so the subscriber runs only
        // when that state changes.
        Executor.background {
            GoFragment.store.subscribe(workoutStateSubscription) { s ->
                s.select { it.workoutState }.skipRepeats()
            }
        }
    }

    override fun onStop() {
        // Paired with onStart so that a restarted fragment does not end up with two subscriptions.
        super.onStop()
        Executor.background {
            GoFragment.store.unsubscribe(workoutStateSubscription)
        }
    }

    /**
     * Button visibility is set on every call. The child fragment and blur change only when the
     * prompt differs from currentPrompt, so a state that differs only in shouldNavigateToNextTask
     * stops at the equality check.
     */
    internal fun updatePromptDisplay(workoutState: WorkoutState) {
        val prompt = workoutState.prompt

        requireView().findViewById<CircledCross>(R.id.imgClose)?.apply {
            visibility = if ((prompt != null) && prompt.isPresented && prompt.shouldDisplayCloseButton) View.VISIBLE else View.GONE
        }

        requireView().findViewById<ImageButton>(R.id.buttonBack)?.apply {
            visibility = if ((prompt != null) && prompt.isPresented && prompt.shouldDisplayBackButton) View.VISIBLE else View.GONE
        }

        if (currentPrompt == prompt) {
            return
        }

        currentPrompt = prompt

        if (prompt != null && prompt.isPresented) {
            displayPrompt(prompt)
        } else {
            removePrompt()
        }


        // Fades the blur to 1 while a prompt is presented and to 0 otherwise, over 500 ms. No
        // animation starts if the alpha is already at the target.
        val alpha = if (prompt != null && prompt.isPresented) 1.0f else 0f
        if (requireView().findViewById<View>(R.id.blurView).alpha != alpha) {
            ObjectAnimator.ofFloat(requireView().findViewById<View>(R.id.blurView), View.ALPHA, alpha)
                .apply {
                    duration = 500
                }
                .start()
        }
    }

    /**
     * EnableVoiceCoach and EnableMusic share one fragment, and any unmatched content falls back to
     * ChoicePromptFragment. Replacing under the tag "prompt" keeps a single child in
     * promptContent, which removePrompt then finds by that tag.
     */
    private fun displayPrompt(prompt: Prompt) {
        val transaction = childFragmentManager.beginTransaction()

        val targetFragment = when (prompt.content) {
            is Prompt.Content.EvaluationMax -> {
                NumPadFragment.newInstance(prompt)
            }
            is Prompt.Content.SectionPreview -> {
                SectionPreviewFragment.newInstance(prompt)
            }
            is Prompt.Content.EnableVoiceCoach, is Prompt.Content.EnableMusic -> {
                AnimatedChoicePromptFragment.newInstance(prompt)
            }
            is Prompt.Content.EvaluationMaxExplanation -> {
                AnimatedInfoPromptFragment.newInstance(prompt)
            }
            else -> {
                ChoicePromptFragment.newInstance(prompt)
            }
        }

        targetFragment.enterTransition = Fade(Fade.MODE_IN)
        targetFragment.exitTransition = Fade(Fade.MODE_OUT)

        transaction.replace(R.id.promptContent, targetFragment, "prompt")

        transaction.commit()
    }

    private fun removePrompt() {
        // If no prompt child was ever added, nothing is removed.
        val promptFragment = childFragmentManager.findFragmentByTag("prompt")
        if (promptFragment != null) {
            val transaction = childFragmentManager.beginTransaction()
            transaction.remove(promptFragment)
            transaction.commit()
        }
    }

    /**
     * Whether a prompt is set and the workout state asks to navigate to the next task.
     */
    internal fun shouldTriggerNavigateToNextTaskAction(workoutState: WorkoutState): Boolean {
        // A true shouldNavigateToNextTask without a prompt does not navigate from here.
        return workoutState.prompt != null && workoutState.shouldNavigateToNextTask
    }
}
