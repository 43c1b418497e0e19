/*
 * Shows the current workout's exercises grouped by section in a RecyclerView, driven by the
 * workout slice of a shared store. onViewCreated creates the SectionListAdapter, onStart
 * subscribes workoutSubscription on a background executor, and onStop unsubscribes it, so updates
 * arrive only while the fragment is started. On each state the fragment rebuilds the section list
 * through buildAdapterContent when the list is empty or the current exercise changes, and switches
 * the adapter between LIGHT and DARK. The toolbar shows only when newInstance asks for it, and its
 * navigation button dispatches a pause action.
 */
package com.torlano.workoutkit

import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torlano.workoutkit.actions.GoAction
import com.torlano.workoutkit.models.Exercise
import com.torlano.workoutkit.models.Section
import com.torlano.workoutkit.models.Task
import com.torlano.workoutkit.states.WorkoutState
import com.torlano.workoutkit.states.WorkoutStateMode
import com.torlano.workoutkit.utils.BlockSubscriber
import com.torlano.workoutkit.utils.DispatcherUtils
import com.torlano.workoutkit.utils.Executor

class ExerciseListFragment : Fragment() {

  /**
   * Set in onViewCreated; the subscriber reads it, and that works because onViewCreated runs
   * before onStart subscribes.
   */
  lateinit var adapter: SectionListAdapter

  /**
   * Starts null so the first state always pushes a mode to the adapter; later states push one only
   * when it changes.
   */
  var mode: SectionListAdapter.Mode? = null

  /**
   * Holds the exercise the list was last built for; its trainingSessionExerciseId decides whether
   * a new state rebuilds the list.
   */
  var exercise: Exercise? = null

  /**
   * Lazy, so requireActivity is first called in onStart while the fragment is attached; subscribe
   * and unsubscribe both receive this same instance.
   */
  private val workoutSubscription by lazy {
    BlockSubscriber<WorkoutState>(activity = this.requireActivity()) { state ->
      state ?: return@BlockSubscriber

      // Skips states that arrive after detach, since buildAdapterContent calls requireContext,
      // which throws once the fragment is detached.
      if (this.isAdded) {

        if (this.adapter.content.isEmpty()) {
          this.exercise = state.currentExercise
          this.adapter.content = this.buildAdapterContent(state.tasks, state.currentExercise)
        } else if (this.exercise?.trainingSessionExerciseId != state.currentExercise?.trainingSessionExerciseId) {
          this.exercise = state.currentExercise
          this.adapter.content = this.buildAdapterContent(state.tasks, state.currentExercise)
        }

        // LIGHT only when the current exercise has no rest, or the next task is due, and the
        // workout is neither on the exercise list nor paused; a paused workout, for example, is
        // always DARK.
        val mode = if ((state.currentExercise?.rest == null || state.shouldNavigateToNextTask)
                       && state.mode != WorkoutStateMode.ExerciseList
                       && state.mode != WorkoutStateMode.Paused) {
          SectionListAdapter.Mode.LIGHT
        } else {
          SectionListAdapter.Mode.DARK
        }

        if (mode != this.mode) {
          this.mode = mode
          this.adapter.mode = mode
        }
      }
    }
  }
  /**
   * Read from arguments in onCreate, before onCreateView uses it to set the toolbar's visibility.
   */
  private var shouldDisplayToolbar: Boolean = false

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    arguments?.let {
      shouldDisplayToolbar = it.getBoolean(ARG_DISPLAY_TOOLBAR)
    }
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    val view = inflater.inflate(R.layout.fragment_exercise_list, container, false)
    val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
    toolbar.visibility = if (shouldDisplayToolbar) View.VISIBLE else View.GONE
    return view
  }

  override fun onStart() {
    super.onStart()
    if (isAdded) {
      Executor.background {
        GoFragment.store.subscribe(subscriber = workoutSubscription) { sub ->
          sub.select { goState -> goState.workoutState }.skipRepeats()
        }
      }
    }
  }

  override fun onStop() {
    super.onStop()
    Executor.background { GoFragment.store.unsubscribe(this.workoutSubscription) }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // Tints the navigation icon white, if the toolbar has one.
    this.requireView().findViewById<Toolbar>(R.id.toolbar).let { toolbar ->
      toolbar.navigationIcon?.let { drawable ->
        drawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN)
      }
    }

    this.requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
      DispatcherUtils.dispatch(action = GoAction.Workout.Pause())
    }

    // Each new view gets a fresh adapter with empty content, so the next delivered state fills it
    // through the isEmpty branch of the subscriber.
    this.adapter = SectionListAdapter(this.requireActivity())
    view.findViewById<RecyclerView>(R.id.recycler).apply {
      layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
    }

    view.findViewById<RecyclerView>(R.id.recycler).apply {
      adapter = this@ExerciseListFragment.adapter
    }
  }

  /**
   * Turns flat session tasks into section rows. Tasks are grouped by section in first-seen order,
   * rest, prompt and skipped sections are dropped, and each section's exercises become previews
   * with the current one flagged.
   */
  fun buildAdapterContent(session: List<Task>, currentExercise: Exercise?): ArrayList<Section> {
    val content = ArrayList<Section>()

    // Retrieve all tasks by sections
    val tasksBySections = session.groupBy { task -> task.section }

    // Filter out rest, prompt & skipped sections
    val relevantSections = tasksBySections.filter { !it.key.isRest && !it.key.isPrompt && !it.key.isSkipped }

    // Keep each section's exercises, dropping repeats of the same session exercise (last occurrence wins)
    val exercisesBySections = relevantSections.mapValues {
      // Example: [A(id 1), B(id 2), A'(id 1)] reversed is [A', B, A]; distinctBy keeps [A', B];
      // reversing again gives [B, A'], so order follows each exercise's last occurrence.
      it.value.filterIsInstance<Exercise>().reversed().distinctBy { exercise -> exercise.trainingSessionExerciseId }.reversed()
    }

    // Build relevant sections, with exercises and currentness
    exercisesBySections.forEach { section ->
      val previews = section.value.map { exercise -> exercise.getPreview(this.requireContext(), true, currentExercise != null && exercise.trainingSessionExerciseId == currentExercise.trainingSessionExerciseId) }
      // A section is expanded only when it equals the current exercise's section; with no current
      // exercise, no section is expanded.
      content.add(section.key.copy(exercises = previews, expanded = currentExercise?.section == section.key))
    }

    return content
  }

  companion object {

    const val ARG_DISPLAY_TOOLBAR = "DISPLAY_TOOLBAR"
    const val ARG_CLICKABLE_ITEMS = "ARG_CLICKABLE_ITEMS"

    /**
     * Stores the toolbar flag in arguments so it survives fragment recreation and is read back in
     * onCreate.
     */
    @JvmStatic
    fun newInstance(shouldDisplayToolbar: Boolean = false) : ExerciseListFragment {
      return ExerciseListFragment().apply {
        arguments = Bundle().apply {
          putBoolean(ARG_DISPLAY_TOOLBAR, shouldDisplayToolbar)
        }
      }
    }
  }
}
