/*
 * Backs the workout builder screens: it lists, fetches, creates, updates and deletes custom
 * workouts through WorkoutBuilderRepository and exposes the results as LiveData for the UI to
 * observe. The exercise picker follows one path: queryTextChanged debounces typing on the main
 * looper and resets paging when the text changes. getExercisesPage then appends each fetched page
 * to the rows already in _exerciseList, adding section headers and publishing the no-result text,
 * the page size and the isLastPage flag. loadMoreItems moves currentPage forward and reuses
 * lastQuery, so that it and the search share currentPage, lastQuery and isLoading. Edit-screen
 * helpers decide whether leaving needs a save prompt and which workout exercises to delete.
 */
package com.torlano.fizzup.model.database

import android.app.Application
import android.os.Handler
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.ViewModel
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.ViewModelProvider
import com.torlano.fizzup.R
import com.torlano.fizzup.model.applicationState.FizzupApplication
import com.torlano.fizzup.model.builder.BuilderAddExercisesAdapter
import com.torlano.fizzup.model.builder.ExerciseRow
import com.torlano.fizzup.model.builder.WBExercise
import com.torlano.fizzup.model.builder.WBWorkout
import com.torlano.fizzup.model.builder.WBWorkoutAndWorkoutExercises
import com.torlano.fizzup.model.builder.WBWorkoutExercise
import com.torlano.fizzup.model.builder.WBWorkoutExerciseAndExercise
import com.torlano.fizzup.model.builder.WBWorkoutType
import com.torlano.fizzup.model.core.trainingInstances.MemberSessionSequential
import com.torlano.fizzup.model.core.user.Member
import com.torlano.utils.DateUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Most remote calls go through launchApiCallWithToken, whose lambda receives a token. Local-only
 * work such as creating types or adding a workout is launched directly on Dispatchers.IO in
 * viewModelScope.
 */
class WorkoutBuilderViewModel(application: Application, val workoutBuilderRepository: WorkoutBuilderRepository) : FizzupAndroidViewModel(application) {

    /**
     * Debounce runnables run on the application's main looper, which is why queryTextChanged may
     * set LiveData values with .value rather than postValue.
     */
    private var handler = Handler((getApplication<Application>() as FizzupApplication).mainLooper)
    private var runner: Runnable? = null
    private var lastQuery: String? = null
    /**
     * One-based page index sent to the repository; it is reset to 1 when the query text changes
     * and incremented by loadMoreItems.
     */
    private var currentPage = 1
    /**
     * Set to true by loadMoreItems and cleared only at the end of getExercisesPage, so it stays
     * true while a page request is in flight.
     */
    var isLoading = false
    var isLastPage = false

    /**
     * fetch custom workouts list
     */
    val customWorkoutList = workoutBuilderRepository.customWorkoutList
    private var _exerciseList = MutableLiveData<List<BuilderAddExercisesAdapter.ExerciseRow>>()
    val exerciseList: LiveData<List<BuilderAddExercisesAdapter.ExerciseRow>>
        get() = _exerciseList

    fun createWBWorkoutTypes(initialTypes: List<WBWorkoutType>) {
        viewModelScope.launch(Dispatchers.IO) {
            workoutBuilderRepository.createWBWorkoutTypes(initialTypes)
        }
    }

    fun fetchCustomWorkouts() {
        launchApiCallWithToken { token ->
            workoutBuilderRepository.fetchCustomWorkouts(token)
        }
    }

    private var _displayPremiumPopUp = MutableLiveData<Boolean>()
    val displayPremiumPopUp: LiveData<Boolean>
        get() = _displayPremiumPopUp

    private var _errorToDisplay = MutableLiveData<String?>()
    val errorToDisplay: LiveData<String?>
        get() = _errorToDisplay.distinctUntilChanged()

    /**
     * On success the fetched session goes to the callback. The other overload publishes it through
     * workoutToLaunch instead; both show the premium pop-up when the member is not pro and the
     * session is not free.
     */
    fun fetchCustomWorkout(
        memberCustomWorkoutId: Int,
        block: suspend (MemberSessionSequential) -> Unit
    ) {
        launchApiCallWithToken { token ->
            val result = workoutBuilderRepository.fetchCustomWorkout(token, memberCustomWorkoutId)
            // A missing payload is treated as failure, and the repository's error message,
            // possibly null, is shown instead.
            if (result.data == null) {
                _errorToDisplay.postValue(result.error?.message)
            } else if (!Member.isLoggedInMemberPro() && !result.data!!.isFree) {
                _displayPremiumPopUp.postValue(true)
            } else {
                block(result.data!!)
            }
        }
    }

    fun fetchCustomWorkout(memberCustomWorkoutId: Int) {
        launchApiCallWithToken { token ->
            val result = workoutBuilderRepository.fetchCustomWorkout(token, memberCustomWorkoutId)
            if (result.data == null) {
                _errorToDisplay.postValue(result.error?.message)
            } else if (!Member.isLoggedInMemberPro() && !result.data!!.isFree) {
                _displayPremiumPopUp.postValue(true)
            } else {
                _workoutToLaunch.postValue(result.data)
            }
        }
    }

    /**
     * to display loading at beginning of the exercise page loading
     */
    private var _displayNextPageLoader = MutableLiveData<Boolean>()
    /**
     * Each read of this getter wraps the source in a new distinctUntilChanged LiveData, so an
     * observer should keep the instance it subscribed to; the same holds for the other
     * distinctUntilChanged getters.
     */
    val displayNextPageLoader: LiveData<Boolean>
        get() = _displayNextPageLoader.distinctUntilChanged()

    /**
     * List of the exercises to add.
     */
    private var _exercisesToAdd = MutableLiveData<List<WBExercise>>(emptyList())
    val exercisesToAdd: LiveData<List<WBExercise>>
        get() = _exercisesToAdd.distinctUntilChanged()

    /**
     * to display loading page
     */
    val displayMainLoader: LiveData<Boolean> =
        exerciseList.map { list -> list.isEmpty() && (_displayNoResult.value != true) }

    /**
     * Update custom workout name, type or favourite
     */
    fun updateCustomWorkout(customWorkout: WBWorkout, block: suspend (Boolean) -> Unit) {
        launchApiCallWithToken { token ->
            workoutBuilderRepository.updateCustomWorkout(
                token,
                customWorkout,
                block
            )
        }
    }

    fun createNewCustomWorkout(customWorkout: WBWorkout, block: suspend (Boolean) -> Unit) {
        launchApiCallWithToken { token ->
            workoutBuilderRepository.createNewCustomWorkout(
                token,
                customWorkout,
                block
            )
        }
    }

    fun deleteCustomWorkout(customWorkout: WBWorkout, block: suspend (Boolean) -> Unit) {
        launchApiCallWithToken { token ->
            workoutBuilderRepository.deleteCustomWorkout(token, customWorkout, block)
        }
    }

    /**
     * The when has no else branch over the enum, so adding a WBWorkoutType.Supported constant
     * fails compilation here and in getSessionTypeLabel until it gets a branch.
     */
    fun getTypeIcon(workout: WBWorkoutType.Supported): Int {
        return when (workout) {
            WBWorkoutType.Supported.warmup -> R.drawable.warmup_icon
            WBWorkoutType.Supported.strength -> R.drawable.strength_icon
            WBWorkoutType.Supported.cal_burner -> R.drawable.cal_burner_icon
            WBWorkoutType.Supported.cross_training -> R.drawable.cross_training_icon
            WBWorkoutType.Supported.core -> R.drawable.core_icon
            WBWorkoutType.Supported.relax -> R.drawable.relax_icon
            WBWorkoutType.Supported.yoga -> R.drawable.yoga_icon
            WBWorkoutType.Supported.evaluation -> R.drawable.evaluation_icon
        }
    }

    fun getCustomSession(sessionId: Int): LiveData<WBWorkoutAndWorkoutExercises?> {
        // The distinct-filtered LiveData is cast to a nullable element type so callers can handle
        // a session that is not found.
        return workoutBuilderRepository.getCustomSession(sessionId).distinctUntilChanged() as LiveData<WBWorkoutAndWorkoutExercises?>
    }

    fun getCustomSessionExercises(sessionId: Int): LiveData<List<WBWorkoutExerciseAndExercise>> {
        return workoutBuilderRepository.getCustomSessionExercises(sessionId)
    }

    fun getSessionTypeLabel(type: WBWorkoutType.Supported): String {
        return when (type) {
            WBWorkoutType.Supported.strength -> getApplication<FizzupApplication>().applicationContext.getString(
                R.string.wb_type_strength
            )
            WBWorkoutType.Supported.cross_training -> getApplication<FizzupApplication>().applicationContext.getString(
                R.string.wb_type_cross_training
            )
            WBWorkoutType.Supported.cal_burner -> getApplication<FizzupApplication>().applicationContext.getString(
                R.string.wb_type_cal_burner
            )
            WBWorkoutType.Supported.core -> getApplication<FizzupApplication>().applicationContext.getString(
                R.string.wb_type_core
            )
            WBWorkoutType.Supported.relax -> getApplication<FizzupApplication>().applicationContext.getString(
                R.string.wb_type_relax
            )
            WBWorkoutType.Supported.yoga -> getApplication<FizzupApplication>().applicationContext.getString(
                R.string.wb_type_yoga
            )
            WBWorkoutType.Supported.evaluation -> getApplication<FizzupApplication>().applicationContext.getString(
                R.string.wb_type_evaluation
            )
            WBWorkoutType.Supported.warmup -> getApplication<FizzupApplication>().applicationContext.getString(
                R.string.wb_type_warmup
            )
        }
    }

    /**
     * Duration arrives in seconds and is turned into Long milliseconds before formatting; for
     * example 90 becomes 90000L. The leading " - " lets the label be appended directly after the
     * type label.
     */
    fun getSessionDurationLabel(duration: Int): String {
        return " - ${
            DateUtils.getTimerFromMillisHour(
                getApplication<FizzupApplication>().applicationContext,
                duration * 1000L,
                false
            )
        }"
    }

    /**
     * Delete exercises to a workout
     * Exercises case selected are removed, the other remains
     */
    fun deleteExercises(exercises: List<WBWorkoutExercise>) {
        workoutBuilderRepository.deleteExercises(exercises)
    }

    /**
     * Get exercise page.
     * We get let searched exercise appear at first time (if we are on first page and there is a input)
     * then display the paginated list of exercises
     */
    fun getExercisesPage(type: String, query: String?) {
        launchApiCallWithToken { token ->
            val results = workoutBuilderRepository.getExercisesPage(
                token,
                type,
                currentPage,
                query
            )
            // Both casts are safe casts, so a missing key or a value of another type yields null
            // and that section is simply skipped.
            val featured = results["featured"] as? List<WBExercise>
            val paginated = results["exercises"] as? List<WBExercise>
            val exercises = mutableListOf<BuilderAddExercisesAdapter.ExerciseRow>()
            //we get already inserted exercises
            _exerciseList.value?.let { exercises.addAll(it) }
            //first page
            featured?.let {
                // A featured section gets a header row built with a null exercise and a title,
                // followed by one row per featured exercise.
                if (featured.isNotEmpty()) {
                    exercises.add(
                        BuilderAddExercisesAdapter.ExerciseRow(
                            null,
                            getApplication<FizzupApplication>().getString(R.string.wb_add_exercises_section_featured_title)
                        )
                    )
                    exercises += featured.map { BuilderAddExercisesAdapter.ExerciseRow(it) }

                    //do not display results title if there is no paginated
                    if (paginated?.isNotEmpty() == true) {
                        exercises.add(
                            BuilderAddExercisesAdapter.ExerciseRow(
                                null,
                                getApplication<FizzupApplication>().getString(R.string.wb_add_exercises_section_results_title)
                            )
                        )
                    }
                }
            }

            paginated?.let { exercises += paginated.map { BuilderAddExercisesAdapter.ExerciseRow(it) } }
            //no exercise in search page
            if (!query.isNullOrBlank() && currentPage == 1 && exercises.isEmpty()) {
                _noResultText.postValue(
                    getApplication<FizzupApplication>().getString(
                        R.string.wb_add_exercises_search_no_results_message,
                        query.trim()
                    )
                )
            } else {
                _noResultText.postValue(null)
            }

            //we update pagination is last
            results["page_size"]?.let { pageSize ->
                pageSize as Int
                _pageSize.postValue(pageSize)
                // The count includes header rows and uses integer division. For example, page size
                // 20 with 40 rows on page 2 gives 40 / 2 = 20, which is not below 20, so more
                // pages are expected; 35 rows would give 17, so this is the last page.
                isLastPage = pageSize > (exercises.size / currentPage)
            }

            // _displayNoResult is posted before the list, so the displayMainLoader map can read
            // the flag when the new list arrives.
            _displayNoResult.postValue(exercises.isEmpty())
            _exerciseList.postValue(exercises)
            isLoading = false
        }
    }

    /**
     * function to get new additional exercises and add it to workout
     */
    fun addExercisesToWorkout(
        workout: WBWorkoutAndWorkoutExercises,
        currentExerciseList: List<ExerciseRow>?,
        exerciseIds: IntArray,
        block: suspend List<ExerciseRow>.() -> Unit
    ) {
        // The work is handed to AppendExerciseRowsBlock as the coroutine body on Dispatchers.IO,
        // receiving this view model, the chosen ids, the current rows, the workout and the
        // caller's block.
        viewModelScope.launch(
            Dispatchers.IO,
            block = AppendExerciseRowsBlock(
                this,
                exerciseIds,
                currentExerciseList,
                workout,
                block
            )
        )
    }

    private var _displayNoResult = MutableLiveData<Boolean>()
    val displayNoResult: LiveData<Boolean>
        get() = _displayNoResult.distinctUntilChanged()

    private var _pageSize = MutableLiveData<Int>()
    val pageSize: LiveData<Int>
        get() = _pageSize.distinctUntilChanged()

    /**
     * Search bar
     */
    fun queryTextChanged(text: String, sessionType: String) {
        // Cancelling the pending runnable means that only the last keystroke within DEBOUNCE_DELAY
        // milliseconds triggers a request.
        runner?.let { handler.removeCallbacks(it) }
        val workRunnable = Runnable {
            // A new query text resets paging and clears both the rows and the no-result flag,
            // because getExercisesPage appends to whatever rows remain.
            if (text != lastQuery) {
                currentPage = 1
                _displayNoResult.value = false
                _exerciseList.value = emptyList()
            }
            lastQuery = text
            getExercisesPage(sessionType, text)
        }
        runner = workRunnable
        handler.postDelayed(workRunnable, DEBOUNCE_DELAY)
    }

    /**
     * Load more items in adapter (pagination)
     */
    fun loadMoreItems(sessionType: String) {
        // The page number is incremented before the request, and the last debounced query is
        // reused so that later pages match the current search.
        isLoading = true
        currentPage += 1
        getExercisesPage(sessionType, lastQuery)
    }

    //No result display
    private var _noResultText = MutableLiveData<String?>()
    val noResultText: LiveData<String?>
        get() = _noResultText.distinctUntilChanged()

    private var _displayExitPopUp = MutableLiveData<Boolean>()
    val displayExitPopUp: LiveData<Boolean>
        get() = _displayExitPopUp

    /**
     * when user press play button
     */
    private var _workoutToLaunch = MutableLiveData<MemberSessionSequential>()
    val workoutToLaunch: LiveData<MemberSessionSequential>
        get() = _workoutToLaunch.distinctUntilChanged()

    /**
     * MARK: ui event
     */

    /**
     * To add / remove exercises to add in list to add
     */
    fun addExerciseToAdd(exercise: WBExercise) {
        // The check and the copy use list equality on WBExercise. Assigning a fresh list instead
        // of mutating the old one lets distinctUntilChanged see a different value; a null current
        // value makes the comparison fail, so nothing is added.
        if (_exercisesToAdd.value?.contains(exercise) == false) {
            val exercises = mutableListOf<WBExercise>()
            _exercisesToAdd.value?.let { exercises.addAll(it) }
            exercises.add(exercise)
            _exercisesToAdd.value = exercises
        }
    }

    fun removeExerciseToAdd(exercise: WBExercise) {
        // Mirrors addExerciseToAdd: the exercise is only removed when present, and a new list
        // replaces the old one.
        if (_exercisesToAdd.value?.contains(exercise) == true) {
            val exercises = mutableListOf<WBExercise>()
            _exercisesToAdd.value?.let { exercises.addAll(it) }
            exercises.remove(exercise)
            _exercisesToAdd.value = exercises
        }
    }

    fun addCustomWorkout(workout: WBWorkout, block: suspend (Boolean) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            block(workoutBuilderRepository.addCustomWorkout(workout))
        }
    }

    /**
     * when user press home button
     * display alertDialog asking if he want to save modification
     */
    fun editionHomeClicked(
        workout: WBWorkoutAndWorkoutExercises?,
        newList: MutableList<ExerciseRow>,
        newName: String,
        newFav: Boolean
    ) {
        var exerciseChanged = false
        // With a null workout the right side is null, so the sizes count as different and the exit
        // prompt is shown.
        if (newList.size != workout?.workoutExercises?.size) exerciseChanged = true
        if (!exerciseChanged) {
            workout?.workoutExercises?.let { initialList ->
                val exercisesSorted = initialList.sortedWith(WorkoutExercisePositionComparator())
                for (item in exercisesSorted.indices) {
                    if (exercisesSorted[item].exercise.identifier != newList[item].wbWorkoutExerciseAndExercise.exercise.identifier) {
                        exerciseChanged = true
                    }
                }
            }
        }
        // The pop-up is requested if the favourite flag, the name or the exercise list differs
        // from the stored workout.
        _displayExitPopUp.value =
            newFav != workout?.workout?.isFavorite || newName != workout?.workout?.name || exerciseChanged
    }

    /**
     * if some items are in delete collection, we propose to delete them after saving modification
     */
    fun deleteExercisesFromWorkout(workout: WBWorkout?, exercises: MutableList<ExerciseRow>?) {
        // Workout exercises whose exerciseId matches an identifier among the given rows are
        // collected. deleteExercises is called only if at least one matched; a null row list
        // matches nothing.
        workout?.exercises?.let { workoutExercises ->
            val exercisesToDelete = mutableListOf<WBWorkoutExercise>()
            for (exercise in workoutExercises) {
                if (exercises?.map { it.wbWorkoutExerciseAndExercise.exercise.identifier }
                        ?.contains(exercise.exerciseId) == true && !(exercisesToDelete as Iterable<Any?>).contains(
                        exercise.exerciseId
                    )
                ) {
                    exercisesToDelete.add(exercise)
                }
            }
            if (exercisesToDelete.isNotEmpty()) {
                deleteExercises(exercisesToDelete)
            }
        }
    }

    //Companion object
    companion object {
        /**
         * Delay in milliseconds between the last text change and the exercise search request.
         */
        const val DEBOUNCE_DELAY = 500L
    }

    //Factory class
    class WorkoutBuilderViewModelFactory(
        private val mApplication: Application,
        private val workoutBuilderRepository: WorkoutBuilderRepository
    ) : ViewModelProvider.Factory {

        /**
         * modelClass is ignored: a WorkoutBuilderViewModel is always built and cast to T without
         * checking, so the factory must only be used to request this view model type.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return WorkoutBuilderViewModel(mApplication, workoutBuilderRepository) as T
        }
    }
}
