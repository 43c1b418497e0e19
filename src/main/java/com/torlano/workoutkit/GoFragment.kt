/*
 * Runs the in-workout screen. It builds a rekotlin Store of GoState with a chain of middlewares
 * and either restores a saved state or starts the workout by dispatching an init action built from
 * its arguments. Its internal update methods take a WorkoutState and redraw a horizontal exercise
 * carousel, an exercise summary header and a bottom sheet with progress bars and action buttons.
 * The Store sits in the companion object and is created on a background executor in onCreate,
 * subscribed in onStart and unsubscribed in onStop, and onAttach must supply the
 * WorkoutKitInterface before onCreate reads it. Carousel scroll offsets and bottom sheet slide
 * offsets set the opacity of the rest, launcher and summary views. A Timer can repeat a hint
 * animation, and an AudioService is started and stopped along with the fragment.
 */
package com.torlano.workoutkit

import android.content.Context
import android.content.Intent
import android.graphics.drawable.TransitionDrawable
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.core.view.GestureDetectorCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.torlano.utils.CustomLinearLayout
import com.torlano.utils.DateUtils
import com.torlano.utils.LinearLayoutManagerWithSmoothScroller
import com.torlano.utils.SystemUtils
import com.torlano.workoutkit.actions.GoAction
import com.torlano.workoutkit.components.ExoPlayerRecyclerView
import com.torlano.workoutkit.interfaces.WorkoutKitInterface
import com.torlano.workoutkit.middlewares.audioMiddleware
import com.torlano.workoutkit.middlewares.logMiddleware
import com.torlano.workoutkit.middlewares.musicMiddleware
import com.torlano.workoutkit.middlewares.promptMiddleware
import com.torlano.workoutkit.middlewares.saveMiddleware
import com.torlano.workoutkit.middlewares.timerMiddleware
import com.torlano.workoutkit.middlewares.trackingMiddleware
import com.torlano.workoutkit.middlewares.workoutMiddleware
import com.torlano.workoutkit.models.AudioType
import com.torlano.workoutkit.models.Choice
import com.torlano.workoutkit.models.Exercise
import com.torlano.workoutkit.models.Rest
import com.torlano.workoutkit.models.Section
import com.torlano.workoutkit.models.Task
import com.torlano.workoutkit.models.Video
import com.torlano.workoutkit.reducers.goReducer
import com.torlano.workoutkit.states.ChronoState
import com.torlano.workoutkit.states.GoState
import com.torlano.workoutkit.states.WorkoutState
import com.torlano.workoutkit.states.WorkoutStateMode
import com.torlano.workoutkit.utils.AudioService
import com.torlano.workoutkit.utils.BlockSubscriber
import com.torlano.workoutkit.utils.DispatcherUtils
import com.torlano.workoutkit.utils.Executor
import com.torlano.workoutkit.utils.LoadingButton
import com.google.android.material.bottomsheet.BottomSheetBehavior
import java.util.Timer
import kotlin.math.min
import org.rekotlin.Middleware
import org.rekotlin.Store

class GoFragment : Fragment(), OnScrollOffsetListener {

    // ---
    // --- Private members
    // ---

    internal val scrollAnimation: ValueAnimator by lazy(ScrollAnimationFactory(this))
    /**
     * Both subscriptions are built lazily by their factories with this fragment. onStart
     * subscribes them with their selectors and onStop unsubscribes them, so one instance is reused
     * across start/stop cycles.
     */
    private val workoutSubscription: BlockSubscriber<WorkoutState> by lazy(WorkoutSubscriptionFactory(this))
    private val taskChronoSubscription: BlockSubscriber<ChronoState> by lazy(TaskChronoSubscriptionFactory(this))
    /**
     * Chrono callback for timed exercises. It writes the formatted time into the summary's main
     * text and ignores null or negative values. updateExerciseSummary picks it as
     * chronoStateCallback only for Duration exercises that are not resting.
     */
    private val onChronoExerciseUpdate = l@{ chronoState: ChronoState? ->
        if (chronoState == null || chronoState.valueInMillis < 0) {
            return@l
        }

        requireView().findViewById<ConstraintLayout>(R.id.layoutExerciseSummary)?.findViewById<TextView>(R.id.txtMain)?.text = DateUtils.getTimerFromMillis(chronoState.valueInMillis)
    }
    /**
     * Chrono callback used during rests. It writes "<rest caption> : <time>" into txtRestTime, so
     * a chrono of 45000 ms renders the caption followed by the DateUtils form of 45000. Negative
     * or null values leave the text unchanged.
     */
    private val onChronoRestUpdate = l@{ chronoState: ChronoState? ->
        if (chronoState == null || chronoState.valueInMillis < 0) {
            return@l
        }
        requireView().findViewById<ConstraintLayout>(R.id.layoutExerciseSummary)?.findViewById<TextView>(R.id.txtRestTime)?.text = "${getString(R.string.wk_rest_caption)} : ${DateUtils.getTimerFromMillis(chronoState.valueInMillis)}"
    }
    /**
     * Bottom sheet listener used outside pause. toggleBottomBarDisplay swaps it for
     * KeepCollapsedBottomSheetCallback while paused and puts it back afterwards.
     */
    private val bottomSheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            // Freeze exercises while the bottom sheet is expanded
            when (newState) {
                // Only the fully expanded and collapsed states change the freeze. Dragging and
                // settling keep whatever freeze state was set before.
                BottomSheetBehavior.STATE_EXPANDED -> requireView().findViewById<ExoPlayerRecyclerView>(R.id.exerciseRecycler)?.setLayoutFrozen(true)
                BottomSheetBehavior.STATE_COLLAPSED -> requireView().findViewById<ExoPlayerRecyclerView>(R.id.exerciseRecycler)?.setLayoutFrozen(false)
            }
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) {
            // The slide offset runs from 0 (collapsed) to 1 (expanded), so the arrow turns from 0
            // to 180 degrees, pointing down once the sheet is open.
            bottomSheet.findViewById<ImageView>(R.id.bottomArrow).rotation = 180 * slideOffset
            // Stored so updateExerciseSummary can reapply the summary opacity for the current
            // sheet position when the exercise changes without a slide.
            bottomSheetSlideOffset = slideOffset
            updateExerciseSummaryOpacity(slideOffset)
        }
    }
    /**
     * The values from here to notifContentText are filled in onCreate, from the arguments or else
     * the saved state. The notification values are later forwarded to AudioService in
     * startService.
     */
    private var uniqueWorkoutId: Long = 0
    private lateinit var uniqueWorkoutType: String
    private lateinit var workoutFileId: String
    private var sessionId: Int = 0
    private var notifIcon: Int = -1
    private lateinit var notifTitle: String
    private lateinit var notifContentText: String

    // Exercises
    internal var currentExercise: Exercise? = null
    /**
     * Last nextExercise seen by setExercises. It is compared with the incoming state to decide
     * whether the carousel's trailing card must be added or removed.
     */
    private var nextExercise: Exercise? = null
    /**
     * Read by updateRestOpacity to skip rest fading in Launcher mode. Nothing in this file assigns
     * it.
     */
    internal var mode: WorkoutStateMode? = null
    private lateinit var exerciseAdapter: ExerciseAdapter
    /**
     * Non-null only while the hint timer runs. startAnimationHint uses it to avoid scheduling a
     * second timer.
     */
    private var scrollTimer: Timer? = null
    private var bottomSheetBehavior: BottomSheetBehavior<LinearLayout>? = null
    /**
     * Feeds the completion list to the workoutProgressBars layout inside the bottom sheet.
     * updateBottomSheet refreshes it.
     */
    private lateinit var progressAdapter: ProgressBarAdapter

    // Effects
    internal var bottomSheetSlideOffset: Float = 0F
    /**
     * Measured once in onCreate from the activity.
     */
    internal var screenWidth: Int = 0
    /**
     * Multiplier on the white filter alpha in updateExerciseSummaryOpacity: 0.2 during rest, 0.5
     * during an active exercise, 0 otherwise.
     */
    var whiteOverlayValue: Float = 0F
    /**
     * Reset to null and then chosen on each updateExerciseSummary call. It stays null when the
     * exercise is not running, is in rest behind a prompt, or is not a Duration exercise.
     */
    var chronoStateCallback: ((chronoState: ChronoState?) -> Unit)? = null
    /**
     * The single blinking animator of the resume text. Starting a new blink cancels it, and
     * onDestroy cancels it as well.
     */
    private var textResumeAnimation: ObjectAnimator? = null

    /**
     * Set in onAttach and cleared in onDetach. Every use goes through a safe call, so calls made
     * after detach are skipped.
     */
    internal var workoutKitInterface: WorkoutKitInterface? = null

    // ---
    // --- Methods
    // ---

    override fun onCreate(savedInstanceState: Bundle?) {
        // onAttach has already run here, so workoutKitInterface is available to the middlewares
        // and to getState.
        super.onCreate(savedInstanceState)
        screenWidth = SystemUtils.getScreenWidth(activity)

        // When arguments exist, getInt, getLong and the elvis default to the string getters
        // already produce a value. The savedInstanceState fallback therefore applies only when the
        // fragment has no arguments at all.
        notifIcon = arguments?.getInt(ARG_NOTIF_ICON) ?: savedInstanceState?.getInt(ARG_NOTIF_ICON) ?: 0
        notifTitle = arguments?.getString(ARG_NOTIF_TITLE) ?: savedInstanceState?.getString(ARG_NOTIF_TITLE) ?: ""
        notifContentText = arguments?.getString(ARG_NOTIF_CONTENT_TEXT) ?: savedInstanceState?.getString(ARG_NOTIF_CONTENT_TEXT) ?: ""
        workoutFileId = arguments?.getString(ARG_WORKOUT_FILE_ID) ?: savedInstanceState?.getString(ARG_WORKOUT_FILE_ID) ?: ""
        uniqueWorkoutId = arguments?.getLong(ARG_UNIQUE_WORKOUT_ID) ?: savedInstanceState?.getLong(ARG_UNIQUE_WORKOUT_ID) ?: 0L
        uniqueWorkoutType = arguments?.getString(ARG_UNIQUE_WORKOUT_TYPE) ?: savedInstanceState?.getString(ARG_UNIQUE_WORKOUT_TYPE) ?: ""
        sessionId = arguments?.getInt(ARG_SESSION_ID) ?: savedInstanceState?.getInt(ARG_SESSION_ID) ?: 0

        // Stays null on a first launch. A null state means the store starts from the reducer's
        // initial state, and the init and assets actions below are dispatched.
        var state: GoState? = null

        // Check saved instance state (when activty is recreated by system after being killed for instance)
        if (savedInstanceState != null)
            // Only a recreated fragment asks for a snapshot, keyed by the same workoutFileId that
            // onSaveInstanceState passes to SaveSnapshot. A null answer falls back to a fresh init
            // from the arguments.
            state = workoutKitInterface?.getState(workoutFileId)

        // Middlewares run in the order they are added. The tracking middleware is added only when
        // an interface exists, because it takes a non-null one.
        val middlewares = ArrayList<Middleware<GoState>>()
        middlewares.add(workoutMiddleware(workoutKitInterface))
        middlewares.add(promptMiddleware(workoutKitInterface))
        middlewares.add(saveMiddleware(workoutKitInterface))
        middlewares.add(timerMiddleware(Executor, NewTimerProvider))
        middlewares.add(audioMiddleware(context, workoutKitInterface))
        middlewares.add(logMiddleware())
        middlewares.add(musicMiddleware(workoutKitInterface))
        workoutKitInterface?.let { middlewares.add(trackingMiddleware(it)) }

        // The companion store is assigned on the background executor, and the audio service start
        // waits until the store exists. onStart and onStop also touch the store through
        // Executor.background.
        Executor.background {
            store = Store(reducer = ::goReducer, state = state, middleware = middlewares)
            startService()
        }


        // Init workout from arguments, with an intro task when no task is given
        if (state == null)
            arguments?.let {
                @Suppress("UNCHECKED_CAST")
                val quitReasons = it.getSerializable(ARG_QUIT_REASONS) as? ArrayList<Choice>
                @Suppress("UNCHECKED_CAST")
                val tasks = it.getSerializable(ARG_TASKS) as ArrayList<Task>? ?: arrayListOf()
                val title = it.getString(ARG_TITLE, "")
                val totalDurationLabel = it.getString(ARG_TOTAL_DURATION, "")
                // Stays false when no interface is attached.
                val shouldRotateExercises = workoutKitInterface?.isAdaptativeVolumeEnabled() ?: false

                // An empty or missing task list takes the intro path. newInstance never puts
                // ARG_TASKS, so fragments built by it always start here. The fifth Init argument
                // is true only on this path.
                if (tasks.isEmpty()) {
                    DispatcherUtils.dispatch(GoAction.Workout.Init(
                            createIntroTask(it.getSerializable(ARG_INTRO_VIDEO) as? Video),
                            totalDurationLabel,
                            title,
                            quitReasons,
                            true,
                            shouldRotateExercises))
                } else {
                    DispatcherUtils.dispatch(GoAction.Workout.Init(
                            tasks,
                            totalDurationLabel,
                            title,
                            quitReasons,
                            false,
                            shouldRotateExercises))
                }
            }

        // Wait for the assets promise, or notify assets ready right away when there is none
        if (state == null)
            // Assets-ready is dispatched once the promise settles either way. It is dispatched
            // immediately when there is no interface or no promise.
            workoutKitInterface?.getAssetsPromise()?.always(NotifyAssetsReadyCallback)
                    ?: DispatcherUtils.dispatch(GoAction.Workout.NotifyAssetsReady())
    }

    /**
     * Builds a one-element task list: a Rest in Section(0) with 0.0 and the optional intro video,
     * used when the arguments hold no tasks.
     */
    private fun createIntroTask(introVideo: Video?): ArrayList<Task> {
        val tasks = ArrayList<Task>()
        tasks.add(Rest(
                Section(0),
                0.0,
                introVideo
        ))
        return tasks
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // The same keys are read back in onCreate. sessionId is not written here, so after
        // recreation without arguments it falls back to 0.
        outState.putInt(ARG_NOTIF_ICON, notifIcon)
        outState.putString(ARG_NOTIF_TITLE, notifTitle)
        outState.putString(ARG_NOTIF_CONTENT_TEXT, notifContentText)
        outState.putString(ARG_WORKOUT_FILE_ID, workoutFileId)
        outState.putLong(ARG_UNIQUE_WORKOUT_ID, uniqueWorkoutId)
        outState.putString(ARG_UNIQUE_WORKOUT_TYPE, uniqueWorkoutType)

        // Asks the store to snapshot the workout under workoutFileId, which onCreate passes to
        // getState on restore.
        store.dispatch(GoAction.Workout.SaveSnapshot(workoutFileId))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_go, container, false)

        // Each observer is built with the object it observes and registered with this fragment as
        // lifecycle owner.
        workoutKitInterface?.getTasks()?.let { it.observe(this, FirstTasksObserver(it)) }
        workoutKitInterface?.getRecommendations()?.let { it.observe(this, FirstRecommendationsObserver(it)) }

        val layoutManager = LinearLayoutManagerWithSmoothScroller(requireActivity(), LinearLayoutManager.HORIZONTAL)
        view.findViewById<ExoPlayerRecyclerView>(R.id.exerciseRecycler)?.layoutManager = layoutManager

        // Keep content out of the display cutout
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val layoutParams = WindowManager.LayoutParams()
            activity?.window?.attributes?.let { layoutParams.copyFrom(it) }
            layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER
            // Only API 28 and above have cutout modes. This keeps the current window attributes
            // and changes only the cutout mode.
            activity?.window?.attributes = layoutParams
        }

        // The snap helper settles the horizontal carousel with one exercise card centered after
        // each fling.
        val snapHelper = LinearSnapHelper()
        snapHelper.attachToRecyclerView(view.findViewById(R.id.exerciseRecycler))
        exerciseAdapter = ExerciseAdapter(requireActivity(), arrayListOf())
        view.findViewById<ExoPlayerRecyclerView>(R.id.exerciseRecycler)?.adapter = exerciseAdapter

        view.findViewById<ExoPlayerRecyclerView>(R.id.exerciseRecycler)?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Horizontal scroll accumulated since the last reset. Dividing it by the recycler
            // width gives the fraction of a card scrolled.
            var deltaX = 0

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                // Resets the accumulator once scrolling stops with the second item first visible.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition() == 1)
                    deltaX = 0
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                deltaX += dx
                // Example: 540 px scrolled on a 1080 px recycler gives 0.5. onOffsetChanged
                // ignores values of 1 or more.
                this@GoFragment.onOffsetChanged(deltaX.toFloat() / recyclerView.measuredWidth)
            }
        })

        // feeding bottom assistant bar with contextual actions
        view.findViewById<LinearLayout>(R.id.bottomSheet)?.let { bottomSheetBehavior = BottomSheetBehavior.from(it) }
        // The arrow toggles the sheet. The callback set here is replaced in toggleBottomBarDisplay
        // depending on pause.
        bottomSheetBehavior?.let {
            it.setBottomSheetCallback(bottomSheetCallback)
            view.findViewById<LinearLayout>(R.id.bottomSheet).findViewById<ImageView>(R.id.bottomArrow)?.setOnClickListener(ToggleBottomSheetClickListener(it))
        }
        // The sheet starts fully hidden. toggleBottomBarDisplay later animates the peek to the
        // progress bar height when the bar should show.
        bottomSheetBehavior?.peekHeight = 0
        view.findViewById<LinearLayout>(R.id.bottomSheet)?.findViewById<ImageView>(R.id.buttonPause)?.setOnClickListener(PauseClickListener)
        view.findViewById<LinearLayout>(R.id.bottomSheet)?.layoutParams?.let {
            // Expanded, the sheet covers the screen except a strip of goExerciseSummaryHeight,
            // where the exercise summary stays visible.
            it.height = SystemUtils.getScreenHeight(requireActivity()) - resources.getDimensionPixelSize(R.dimen.goExerciseSummaryHeight)
        }

        // Set up progress adapter
        progressAdapter = ProgressBarAdapter(emptyList())
        view.findViewById<LinearLayout>(R.id.bottomSheet)?.findViewById<CustomLinearLayout>(R.id.workoutProgressBars)?.adapter = progressAdapter

        return view
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Any host that does not implement WorkoutKitInterface fails immediately, so the interface
        // is set from attach to detach.
        if (context is WorkoutKitInterface)
            workoutKitInterface = context
        else
            throw RuntimeException("$context must implement WorkoutKitInterface")
    }

    override fun onStart() {
        super.onStart()

        // Prepares the video recycler each time the fragment starts. onStop releases its player.
        requireView().findViewById<ExoPlayerRecyclerView>(R.id.exerciseRecycler)?.init()

        Executor.background {
            store.subscribe(workoutSubscription, WorkoutStateSelector)
            store.subscribe(taskChronoSubscription, TaskChronoSelector)
        }

        // On API levels above M the video surface pauses and resumes with start/stop. On M and
        // below onPause/onResume do it, so each level handles the pair once.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            requireView().findViewById<ExoPlayerRecyclerView>(R.id.exerciseRecycler)?.videoSurfaceView?.onResume()
        }
    }

    override fun onStop() {
        super.onStop()

        Executor.background {
            store.unsubscribe(workoutSubscription)
            store.unsubscribe(taskChronoSubscription)
        }

        // Stops the hint timer and ends any running hint animation while the screen is not
        // visible.
        stopAnimationHint()

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            requireView().findViewById<ExoPlayerRecyclerView>(R.id.exerciseRecycler)?.videoSurfaceView?.onPause()
        }

        requireView().findViewById<ExoPlayerRecyclerView>(R.id.exerciseRecycler)?.releasePlayer()
    }

    override fun onDestroy() {
        // Stops an infinite blink animator before the fragment goes away, then asks the audio
        // service to stop.
        textResumeAnimation?.cancel()
        stopService()
        super.onDestroy()
    }

    /**
     * Method called when a configuration changes occurs (rotation, etc.) or user goes home
     */
    override fun onPause() {
        // No Pause is dispatched when the activity is finishing, for example on quitting the
        // workout.
        super.onPause()

        if (!requireActivity().isFinishing) {
            DispatcherUtils.dispatch(GoAction.Workout.Pause())
        }
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            requireView().findViewById<ExoPlayerRecyclerView>(R.id.exerciseRecycler)?.videoSurfaceView?.onPause()
        }
    }

    override fun onResume() {
        super.onResume()

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            requireView().findViewById<ExoPlayerRecyclerView>(R.id.exerciseRecycler)?.videoSurfaceView?.onResume()
        }
    }

    override fun onDetach() {
        super.onDetach()
        workoutKitInterface = null
    }

    /**
     * Sends the "start" action with notification texts and whether speech synthesis is among the
     * enabled audio types. That flag is null when no interface is attached.
     */
    private fun startService() {
        // ask service to be started
        val enabledAudioTypes = workoutKitInterface?.getEnabledAudioTypes()
        val service = Intent(context, AudioService::class.java)
        service.action = "start"
        service.putExtra(ARG_NOTIF_ICON, notifIcon)
        service.putExtra(ARG_NOTIF_TITLE, notifTitle)
        service.putExtra(ARG_NOTIF_CONTENT_TEXT, notifContentText)
        service.putExtra(ARG_FORCE_SPEECH_SYNTHESIS, enabledAudioTypes?.contains(AudioType.SPEECH_SYNTHESIS))
        // From API 26 a service started this way must call startForeground shortly afterwards.
        // Older versions use a plain startService.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O)
            context?.startForegroundService(service)
        else
            context?.startService(service)
    }

    private fun stopService() {
        // ask service to stop
        val service = Intent(activity, AudioService::class.java)
        // Stopping is requested by delivering a "stop" action to the service through startService,
        // not by calling stopService.
        service.action = "stop"
        context?.startService(service)
    }

    /**
     * Runs only when the state has a current exercise. It rewrites the summary texts and chooses
     * the overlay strength and chrono callback, then reapplies the summary opacity.
     */
    internal fun updateExerciseSummary(state: WorkoutState) {
        state.currentExercise?.let {
            chronoStateCallback = null
            whiteOverlayValue = 0F

            ExerciseAdapter.updateMainText(requireView().findViewById<ConstraintLayout>(R.id.layoutExerciseSummary)?.findViewById(R.id.txtMain), requireActivity(), state.mode, it)
            ExerciseAdapter.updateSecondaryText(requireView().findViewById<ConstraintLayout>(R.id.layoutExerciseSummary)?.findViewById(R.id.txtSecondary), state.mode, state.title, it)
            // The rest time line shows only for a rest exercise while the workout is in Start or
            // Ongoing mode.
            requireView().findViewById<ConstraintLayout>(R.id.layoutExerciseSummary)?.findViewById<TextView>(R.id.txtRestTime)?.visibility = if (it.rest != null && (state.mode == WorkoutStateMode.Ongoing || state.mode == WorkoutStateMode.Start)) View.VISIBLE else View.GONE

            if (state.mode == WorkoutStateMode.Ongoing || state.mode == WorkoutStateMode.Start) {
                // With a presented prompt, overlay and callback stay at their reset values 0 and
                // null.
                if (state.prompt == null || !state.prompt.isPresented) {
                    if (it.rest != null) {
                        // Example: a rest in Ongoing gives overlay 0.2 and the rest chrono. A
                        // Duration exercise gives 0.5 and the exercise chrono. Any other exercise
                        // type gives 0.5 with no chrono.
                        whiteOverlayValue = 0.2F
                        chronoStateCallback = onChronoRestUpdate
                    } else {
                        whiteOverlayValue = 0.5F

                        if (it.type == com.torlano.workoutkit.models.ExerciseType.Duration) {
                            chronoStateCallback = onChronoExerciseUpdate
                        }
                    }
                }
            }

            updateExerciseSummaryOpacity(bottomSheetSlideOffset)
        }
    }

    internal fun updateExerciseDetail(state: WorkoutState) {
        // Starting an activity after state is saved is skipped. The request is left in the state
        // for a later call.
        if (fragmentManager?.isStateSaved == true)
            return

        state.exerciseToDisplay?.let {
            startActivityForResult(ExerciseDetailActivity.newInstance(requireActivity(), it), REQUEST_EXERCISE_DETAILS)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Close is dispatched on any result code, including a cancelled return from the detail
        // screen.
        if (requestCode == REQUEST_EXERCISE_DETAILS) {
            DispatcherUtils.dispatch(GoAction.Workout.ExerciseDetail.Close())
        }
    }

    internal fun startAnimationHint() {
        // Runs AnimationHintTask immediately and then every 5000 ms until stopAnimationHint
        // cancels the timer.
        if (scrollTimer == null) {
            scrollTimer = Timer()
            scrollTimer?.scheduleAtFixedRate(AnimationHintTask(this), 0, ANIMATION_HINT_IDLE_TIME_IN_MILLIS)
        }
    }

    /**
     * Method called to stop hint animation.
     */
    internal fun stopAnimationHint() {
        // Does nothing when no timer is running. Otherwise the timer is cancelled, the field is
        // cleared so the hint can restart, and a running scroll animation jumps to its end.
        scrollTimer?.let {
            it.cancel()
            scrollTimer = null
            if (scrollAnimation.isRunning) scrollAnimation.end()
        }
    }

    /**
     * Method called to set proper exerciseCurrent.
     */
    internal fun setExercises(state: WorkoutState) {
        // The adapter list holds the current card at index 0 and at most one next card after it.
        // Example: [A, B] with a new state current B and next C first becomes [B], then [B, C].
        state.currentExercise?.let {
            if (currentExercise == null) {
                // Initialize display with the current exercise card
                exerciseAdapter.exercises.add(it)
                // The first bound holder reads this flag to mark itself as current.
                exerciseAdapter.nextHolderIsCurrent = true
                exerciseAdapter.notifyItemInserted(exerciseAdapter.exercises.lastIndex)
            } else if (it.id != currentExercise?.id && nextExercise != null) {
                // Go to next exercise
                // Next exercise is now current
                (requireView().findViewById<ExoPlayerRecyclerView>(R.id.exerciseRecycler).findViewHolderForAdapterPosition(1) as? ExerciseViewHolder)?.let { holder -> holder.isCurrent = true }
                        ?: run {
                            // When position 1 has no bound holder, the adapter flag marks
                            // whichever holder binds next as current.
                            exerciseAdapter.nextHolderIsCurrent = true
                        }
                // current is removed @index=0
                (requireView().findViewById<ExoPlayerRecyclerView>(R.id.exerciseRecycler).findViewHolderForAdapterPosition(0) as? ExerciseViewHolder)?.unsubscribeToGoState()
                // Removing index 0 moves the former next card to index 0. Clearing nextExercise
                // lets the block below append the new next card.
                exerciseAdapter.exercises.removeAt(0)
                exerciseAdapter.notifyItemRemoved(0)
                nextExercise = null
            }

            // Add next exercise if becomes available
            if (state.nextExercise != null && nextExercise == null) {
                // Appended after the current card.
                exerciseAdapter.exercises.add(state.nextExercise)
                exerciseAdapter.notifyItemInserted(exerciseAdapter.exercises.lastIndex)
            } else if (state.nextExercise == null && nextExercise != null) {
                // Remove next exercise if becomes unavailable
                val lastIndex = exerciseAdapter.exercises.lastIndex
                // Drops the trailing next card when the state no longer has one.
                exerciseAdapter.exercises.removeAt(lastIndex)
                exerciseAdapter.notifyItemRemoved(lastIndex)
            }

        }

        // Both fields are taken from the state even when it has no current exercise. This resets
        // the diff for the next call.
        currentExercise = state.currentExercise
        nextExercise = state.nextExercise
    }

    /**
     * Method called to toggle bottom navigation bar according to some conditions.
     */
    internal fun toggleBottomBarDisplay(state: WorkoutState) {
        // Hide bottom bar when in launcher, exercise list, finished or left mode, or when a prompt is presented
        val showBottomBar = state.mode != WorkoutStateMode.Launcher
                && state.mode != WorkoutStateMode.ExerciseList
                && state.mode != WorkoutStateMode.Finished
                && state.mode != WorkoutStateMode.Left
                && !(state.prompt?.isPresented ?: false)
        // Example: in Ongoing mode with no prompt the target peek is goProgressBarHeight, in
        // Finished mode it is 0. A peek change animates over 300 ms unless the sheet is expanded.
        val bottomNavigationBarHeight = if (showBottomBar)
            activity?.resources?.getDimensionPixelSize(R.dimen.goProgressBarHeight) ?: 0
        else
            0

        bottomSheetBehavior?.let {
            if (it.peekHeight != bottomNavigationBarHeight) {
                if (it.state == BottomSheetBehavior.STATE_EXPANDED) {
                    // Bypass animation when expanded
                    it.peekHeight = bottomNavigationBarHeight
                } else {
                    val animator = ValueAnimator.ofInt(it.peekHeight, bottomNavigationBarHeight)
                    animator.duration = 300 // 0.3 second
                    // Both listeners receive the sheet, this fragment and the target height. The
                    // update listener drives the peek height from the animated value.
                    animator.addUpdateListener(PeekHeightUpdateListener(it, this, bottomNavigationBarHeight))
                    animator.addListener(EnableResumeAndNextAnimatorListener(it, this, bottomNavigationBarHeight))
                    animator.start()

                    // Disable resume and next buttons while the bar is animated
                    requireView().findViewById<LinearLayout>(R.id.bottomSheet)?.findViewById<TextView>(R.id.textResume)?.isEnabled = false
                    requireView().findViewById<LinearLayout>(R.id.bottomSheet)?.findViewById<ImageView>(R.id.buttonNext)?.isEnabled = false
                }
            }
        }

        // Finished, paused or hidden bars force the sheet closed. The stored slide offset and
        // white filter are reset because collapsing this way does not go through onSlide here.
        if (state.mode == WorkoutStateMode.Finished
                || state.mode == WorkoutStateMode.Paused
                || !showBottomBar) {
            bottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
            bottomSheetSlideOffset = 0F
            requireView().findViewById<View>(R.id.whiteFilterView)?.alpha = 0F
        }

        // Swap bottom sheet callback according to pause state
        bottomSheetBehavior?.let {
            // Called on every update. Paused mode installs a callback that keeps the sheet
            // collapsed, and any other mode restores the shared one.
            it.setBottomSheetCallback(if (state.mode == WorkoutStateMode.Paused) KeepCollapsedBottomSheetCallback(it) else bottomSheetCallback)
        }
    }

    /**
     * Method called when an offset change occurs
     */
    override fun onOffsetChanged(percentage: Float) {
        // Only partial scrolls below one full card width fade views. A value of 1 or more is
        // dropped.
        if (percentage < 1F) {
            updateRestOpacity(percentage)
            updateLauncherButtonsOpacity(percentage)
        }
    }

    /**
     * Fades the launcher texts, animation and start button only while the animation group is
     * visible and the carousel moved forward. Example: 0.3 gives alpha 0.7.
     */
    private fun updateLauncherButtonsOpacity(percentage: Float) {
        if (requireView().findViewById<Group>(R.id.groupAnimation)?.visibility == View.VISIBLE && percentage > 0) {
            requireView().findViewById<TextView>(R.id.txtSlide)?.alpha = 1 - percentage
            requireView().findViewById<LottieAnimationView>(R.id.animationView)?.alpha = 1 - percentage
            requireView().findViewById<LoadingButton>(R.id.btnStart)?.alpha = 1 - percentage
            requireView().findViewById<TextView>(R.id.txtMainLauncher)?.alpha = 1 - percentage
            requireView().findViewById<TextView>(R.id.txtSecondaryLauncher)?.alpha = 1 - percentage
        }
    }

    /**
     * Fades in the rest overlay as the next card, which holds a rest, slides in. At 0.5 the
     * foreground reaches 0.2 (0.4 × 0.5) and the content 0.5.
     */
    private fun updateRestOpacity(percentage: Float) {
        if (nextExercise?.rest != null && mode != WorkoutStateMode.Launcher) {
            requireView().findViewById<View>(R.id.restForeground)?.alpha = REST_MAX_OPACITY * percentage
            requireView().findViewById<LinearLayout>(R.id.restContent)?.alpha = percentage
        }
    }

    /**
     * Hands the store's saveWorkoutState to the host, then replaces the activity exit transition
     * with the top slide out animation.
     */
    internal fun quitGoMode() {
        workoutKitInterface?.closeGoMode(store.state.saveWorkoutState)
        activity?.overridePendingTransition(R.anim.transition_no_animation, R.anim.top_slide_out)
    }


    /**
     * Swiping is handled by this detector instead of the recycler. The swipe callback dispatches
     * NavigateToNext once and then removes its own touch listener, so each call arms one swipe.
     */
    internal fun addGestureDetector() {
        requireView().findViewById<ExoPlayerRecyclerView>(R.id.exerciseRecycler)?.enable = false

        val detector = GestureDetectorCompat(requireActivity(), DetectSwipeGestureListener {
            DispatcherUtils.dispatch(GoAction.Task.NavigateToNext())
            view?.setOnTouchListener(null)
        })

        view?.setOnTouchListener(GestureDetectorTouchListener(detector))
    }

    /**
     * Gives touch control back to the recycler and drops any armed swipe listener.
     */
    internal fun disableGestureDetector() {
        requireView().findViewById<ExoPlayerRecyclerView>(R.id.exerciseRecycler)?.enable = true

        view?.setOnTouchListener(null)
    }

    private fun updateExerciseSummaryOpacity(slideOffset: Float) {
        // For offsets from 0 to 1 the second term is never larger than the first, so 0.5 gives 0,
        // 0.75 gives 0.5 and 1 gives 1. The white filter is scaled again by whiteOverlayValue.
        val translucence = min(slideOffset, (slideOffset - 0.5F) * 2)
        requireView().findViewById<View>(R.id.whiteFilterView)?.alpha = translucence * whiteOverlayValue
        requireView().findViewById<ConstraintLayout>(R.id.layoutExerciseSummary)?.alpha = translucence
    }

    internal fun updateBottomSheet(state: WorkoutState) {
        val isPaused = state.mode == WorkoutStateMode.Paused
        // A rest counts only while the state does not ask to move to the next task.
        val isRest = state.currentExercise?.rest != null && !state.shouldNavigateToNextTask
        // Paused and rest share the gray sheet. The same condition later selects white text and
        // icons.
        val bottomSheetColor = ContextCompat.getDrawable(requireContext(), if (isPaused || isRest) R.color.suvaGray else R.color.go_progressbar_background)

        requireView().findViewById<LinearLayout>(R.id.bottomSheet)?.let {
            // Animate bottom sheet color
            val backgrounds = arrayOf(it.background, bottomSheetColor)
            // Cross-fades from whatever background the sheet has, including an earlier transition
            // drawable, to the new color over 500 ms.
            val transitionDrawable = TransitionDrawable(backgrounds)
            it.background = transitionDrawable
            transitionDrawable.startTransition(500)
            // Hide/show arrow and buttons
            it.findViewById<ImageView>(R.id.bottomArrow).visibility = if (state.mode == WorkoutStateMode.Paused) View.GONE else View.VISIBLE
            it.findViewById<ImageView>(R.id.buttonNext).visibility = if (state.mode == WorkoutStateMode.Paused) View.GONE else View.VISIBLE
            it.findViewById<ImageView>(R.id.buttonPause).visibility = if (state.mode == WorkoutStateMode.Paused) View.GONE else View.VISIBLE
            // Change assistants color
            if (isPaused || isRest) {
                it.findViewById<TextView>(R.id.textResume).setTextColor(ContextCompat.getColor(it.context, R.color.white))
                it.findViewById<ImageView>(R.id.buttonNext).setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_next_white))
                it.findViewById<ImageView>(R.id.buttonPause).setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_pause_white))
                it.findViewById<ImageView>(R.id.bottomArrow).setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_arrow_up_white))
            } else {
                it.findViewById<TextView>(R.id.textResume).setTextColor(ContextCompat.getColor(it.context, R.color.scorpionGray))
                it.findViewById<ImageView>(R.id.buttonNext).setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_next_grey))
                it.findViewById<ImageView>(R.id.buttonPause).setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_pause_grey))
                it.findViewById<ImageView>(R.id.bottomArrow).setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_arrow_up_grey))
            }
            // Hide/show resume/skip text
            it.findViewById<TextView>(R.id.textResume).visibility = if (state.shouldDisplaySkipWarmupButton || state.shouldDisplayNextButton || isPaused) View.VISIBLE else View.GONE
            // Overrides the arrow visibility set above. The arrow hides whenever the resume/skip
            // text is shown.
            it.findViewById<ImageView>(R.id.bottomArrow).visibility = if (state.shouldDisplaySkipWarmupButton || state.shouldDisplayNextButton || isPaused) View.GONE else View.VISIBLE
            // Change text if warmup
            if (isPaused) {
                // Precedence is pause, then skip warmup, then next. When none applies the text is
                // already GONE, and its label, listener and blinking stay as an earlier call left
                // them.
                it.findViewById<TextView>(R.id.textResume).text = getString(R.string.wk_action_quit_workout)
                it.findViewById<TextView>(R.id.textResume).setOnClickListener(QuitWorkoutClickListener)
                startTextResumeBlinking()
            } else if (state.shouldDisplaySkipWarmupButton) {
                it.findViewById<TextView>(R.id.textResume).text = getString(R.string.wk_action_skip_warmup)
                it.findViewById<TextView>(R.id.textResume).setOnClickListener {
                    // Skips the block of the current exercise's section. The id is null if the
                    // exercise has no section.
                    DispatcherUtils.dispatch(GoAction.Section.Skip(state.currentExercise?.section?.blockId))
                }
                cancelTextResumeBlinking()
            } else if (state.shouldDisplayNextButton) {
                it.findViewById<TextView>(R.id.textResume).text = getString(R.string.wk_action_goto_next)
                it.findViewById<TextView>(R.id.textResume).setOnClickListener(GoToNextClickListener)
                startTextResumeBlinking()
            }
        }


        // Progress bars refresh only for an exercise that belongs to a section. Other states keep
        // the last completion list.
        if (state.currentExercise != null
                && state.currentExercise.section != null) {
            progressAdapter.progressList = state.completion
            progressAdapter.notifyDataSetChanged()
        }
    }

    private fun startTextResumeBlinking() {
        requireView().findViewById<LinearLayout>(R.id.bottomSheet).let { bottomSheet ->
            val textResume = bottomSheet.findViewById<TextView>(R.id.textResume)
            // Cancels any previous blink so only one animator drives the text.
            textResumeAnimation?.cancel()
            // Alpha goes 0.2 → 1 → 0.2 over 2 s. It repeats forever in reverse until cancelled
            // here, in cancelTextResumeBlinking or in onDestroy.
            textResumeAnimation = ObjectAnimator.ofFloat(textResume, "alpha", .2f, 1f, 0.2f).setDuration(2000).apply {
                repeatCount = ValueAnimator.INFINITE
                repeatMode = ValueAnimator.REVERSE
                start()
            }
        }
    }

    private fun cancelTextResumeBlinking() {
        requireView().findViewById<LinearLayout>(R.id.bottomSheet).let { bottomSheet ->
            val textResume = bottomSheet.findViewById<TextView>(R.id.textResume)
            // Cancelling leaves the alpha where the animation stopped, so it is set back to fully
            // opaque.
            textResume.alpha = 1f
            textResumeAnimation?.cancel()
        }
    }

    internal fun shouldLockRecycler(state: WorkoutState): Boolean {
        // Any one condition locks the carousel. On the last task, for example taskIndex 4 of 5
        // tasks, there is nothing to scroll to.
        return state.prompt != null
                || state.currentExercise?.rest != null
                || state.mode == WorkoutStateMode.ExerciseList
                || state.mode == WorkoutStateMode.Finished
                || state.mode == WorkoutStateMode.Paused
                || state.taskIndex == state.tasks.lastIndex
    }

    companion object {

        // ---
        // --- Constants
        // ---

        const val REQUEST_EXERCISE_DETAILS = 10
        /**
         * Top alpha of the rest foreground at a full card scroll in updateRestOpacity.
         */
        const val REST_MAX_OPACITY = .4F

        const val ANIMATION_HINT_TIME_IN_MILLIS: Long = 500
        const val ANIMATION_HINT_PERCENTAGE = .05
        /**
         * Period of the hint timer, and its delay is 0 so the first hint runs at once.
         */
        const val ANIMATION_HINT_IDLE_TIME_IN_MILLIS: Long = 5000

        /**
         * These keys are shared by the fragment arguments, the saved instance state and, for the
         * notification values, the AudioService intent.
         */
        const val ARG_TOTAL_DURATION = "totalDuration"
        const val ARG_TITLE = "title"
        const val ARG_INTRO_VIDEO = "introVideo"
        const val ARG_TASKS = "tasks"
        const val ARG_QUIT_REASONS = "quitReasons"
        const val ARG_NOTIF_ICON = "notifIcon"
        const val ARG_NOTIF_TITLE = "notifTitle"
        const val ARG_NOTIF_CONTENT_TEXT = "notifContentText"
        const val ARG_UNIQUE_WORKOUT_ID = "uniqueWorkoutId"
        const val ARG_UNIQUE_WORKOUT_TYPE = "uniqueWorkoutType"
        const val ARG_SESSION_ID = "sessionId"

        const val ARG_WORKOUT_FILE_ID = "workoutFileId"
        const val ARG_FORCE_SPEECH_SYNTHESIS = "ARG_FORCE_SPEECH_SYNTHESIS"
        const val TAG_PROMPT = "prompt"

        /**
         * Shared by every instance and assigned on the background executor in onCreate. Reading it
         * before that block has run throws an UninitializedPropertyAccessException.
         */
        lateinit var store: Store<GoState>

        /**
         * Builds the fragment with its argument bundle. No task list is stored, so onCreate starts
         * with the intro task built from introVideo.
         */
        @JvmStatic
        fun newInstance(
                durationLabel: String,
                title: String,
                notifIcon: Int,
                notifTitle: String,
                notifContentText: String,
                quitReasons: ArrayList<Choice>? = null,
                introVideo: Video,
                workoutFileId: String,
                uniqueWorkoutId: Long,
                workoutTypeStr: String,
                sessionId: Int) = GoFragment().apply {
            arguments = Bundle().apply {
                putSerializable(ARG_TOTAL_DURATION, durationLabel)
                putSerializable(ARG_TITLE, title)
                putSerializable(ARG_NOTIF_ICON, notifIcon)
                putSerializable(ARG_NOTIF_TITLE, notifTitle)
                putSerializable(ARG_NOTIF_CONTENT_TEXT, notifContentText)
                // When quitReasons is absent, onCreate's safe cast reads null.
                if (quitReasons != null)
                    putSerializable(ARG_QUIT_REASONS, quitReasons)
                putSerializable(ARG_INTRO_VIDEO, introVideo)
                putString(ARG_WORKOUT_FILE_ID, workoutFileId)
                // Ids use typed putters, while the other values use putSerializable. onCreate
                // reads the int and string values back through getInt and getString.
                putLong(ARG_UNIQUE_WORKOUT_ID, uniqueWorkoutId)
                putString(ARG_UNIQUE_WORKOUT_TYPE, workoutTypeStr)
                putInt(ARG_SESSION_ID, sessionId)
            }
        }
    }
}
