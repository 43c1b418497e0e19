/*
 * Fills one exercise's detail page: a pager of execution steps with a dot indicator, a media
 * player, gradient overlays tinted from the exercise colors, and the title. newInstance stores the
 * exercise and an optional bottom padding in the arguments; onViewCreated reads them back once the
 * view exists, since every update goes through requireView. The player picked up here is released
 * in onDestroy.
 */
package com.torlano.workoutkit

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Space
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.torlano.utils.ViewUtils
import com.torlano.workoutkit.components.MediaPlayerComponent
import com.torlano.workoutkit.models.Exercise

import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator

class ExerciseDetailFragment : Fragment() {

    /**
     * Steps currently shown by the pager, kept so the pager adapter is rebuilt only when they
     * change; null until the first display.
     */
    private var executionSteps: List<String>? = null
    var player: MediaPlayerComponent? = null

    companion object {
        private const val EXERCISE = "EXERCISE"
        private const val PADDING_BOTTOM = "PADDING_BOTTOM"

        @JvmStatic
        fun newInstance(exercise: Exercise, bottomSpace: Int? = null): ExerciseDetailFragment {
            val fragment = ExerciseDetailFragment()
            val args = Bundle()
            args.putSerializable(EXERCISE, exercise)
            // Without bottomSpace no key is written, and reading it back gives 0, which counts as
            // no padding.
            if (bottomSpace != null) {
                args.putInt(PADDING_BOTTOM, bottomSpace)
            }
            fragment.arguments = args

            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_exercise_detail, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let { args ->
            (args.getSerializable(EXERCISE) as? Exercise)?.let { exercise ->
                updateFragmentDisplay(exercise)
            }
            val padding = args.getInt(PADDING_BOTTOM)
            // The space gets the padding as its height plus a small side margin below it; a value
            // of 0 leaves the layout untouched.
            if (padding != 0 && requireView().findViewById<Space>(R.id.bottomSpace) != null) {
                val layoutParams =
                    requireView().findViewById<Space>(R.id.bottomSpace)?.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.height = padding
                layoutParams.bottomMargin =
                    requireContext().resources.getDimensionPixelSize(R.dimen.side_margin_small)
                requireView().findViewById<Space>(R.id.bottomSpace)?.layoutParams = layoutParams
            }
        }
        val viewPager = requireView().findViewById<ViewPager>(R.id.viewPager)
        viewPager?.overScrollMode = View.OVER_SCROLL_NEVER
    }

    private fun updateFragmentDisplay(exercise: Exercise) {
        // Kotlin != compares the lists by content, so an equal list of steps keeps the existing
        // adapter and its current page.
        if (executionSteps != exercise.executionSteps) {
            requireView().findViewById<ViewPager>(R.id.viewPager)?.adapter =
                ExerciseDetailPagerAdapter(
                    requireContext(),
                    exercise.executionSteps
                )
            requireView().findViewById<ScrollingPagerIndicator>(R.id.dots_indicator)
                ?.attachToPager(requireView().findViewById<ViewPager>(R.id.viewPager))
            executionSteps = exercise.executionSteps
        }

        // Video starts as soon as the exercise is set.
        player = requireView().findViewById(R.id.exerciseDetailPlayer)
        player?.setExercise(exercise)
        player?.startVideo()

        exercise.video?.run {
            // The video overlay fades from the video tint at the bottom to fully transparent at
            // the top; the bottom overlay runs from a fixed start color up into the same tint.
            // Exercises without video leave both overlays as they were.
            requireView().findViewById<View>(R.id.videoOverlay)?.background = GradientDrawable(
                GradientDrawable.Orientation.BOTTOM_TOP,
                intArrayOf(ViewUtils.getColor(this.tintColor), 0x00000000)
            )
            requireView().findViewById<View>(R.id.bottomOverlay)?.background = GradientDrawable(
                GradientDrawable.Orientation.BOTTOM_TOP,
                intArrayOf(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.exerciseDetailGradientStart
                    ),
                    ViewUtils.getColor(this.tintColor)
                )
            )
        }
        requireView().findViewById<View>(R.id.globalOverlay)?.setBackgroundColor(ViewUtils.getColor(exercise.textPrimaryColor))
        requireView().findViewById<TextView>(R.id.textTitle)?.run { text = exercise.name }
    }

    override fun onDestroy() {
        // The player is assigned only when an exercise was in the arguments, so without one it
        // stays null and nothing is released.
        player?.release()
        super.onDestroy()
    }
}
