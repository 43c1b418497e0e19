/*
 * Edits one custom workout's exercise list. The view model streams the stored workout, and each
 * emission rebuilds the adapter, the drag-to-reorder helper and the title. The adapter works on
 * copied rows, so edits stay apart from the workout until Done copies them back and the model
 * creates or updates it. The adapter reports selections through selectItems, which switches the
 * single action bar button between deleting the selected rows and saving. Back and home hand the
 * current state to the model's editionHomeClicked, and exercise ids returned by the add-exercises
 * screen are merged through the model.
 */
package com.torlano.fizzup.builder.activity

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torlano.fizzup.R
import com.torlano.fizzup.controller.activity.FizzupActivity
import com.torlano.fizzup.model.applicationState.FizzupApplication
import com.torlano.fizzup.model.builder.BuilderEditionAdapter
import com.torlano.fizzup.model.builder.EditionItemTouchHelperCallback
import com.torlano.fizzup.model.builder.ExerciseRow
import com.torlano.fizzup.model.builder.OnAdapterListener
import com.torlano.fizzup.model.builder.WBWorkoutAndWorkoutExercises
import com.torlano.fizzup.model.builder.WBWorkoutType
import com.torlano.fizzup.model.database.FizzupDatabase
import com.torlano.fizzup.model.database.WorkoutBuilderRepository
import com.torlano.fizzup.model.database.WorkoutBuilderViewModel
import com.torlano.fizzup.utils.view.HUDUtils
import com.torlano.utils.SystemUtils

class BuilderEditionActivity : FizzupActivity(), OnAdapterListener {

    companion object {
        /**
         * Request code used by show; the calling activity gets this activity's result under 68.
         */
        val requestCode = 68
        const val EXTRA_IS_NEW_WORKOUT = "BuilderEditionActivity.EXTRA_IS_NEW_WORKOUT"
        const val RESULT_EXERCISES_TO_ADD = "BuilderEditionActivity.RESULT_EXERCISES_TO_ADD"

        /**
         * The workout id goes under the same extra key that onCreate reads. The type is added only
         * when non-null, and its presence makes onCreate open the add-exercises screen on first
         * creation.
         */
        fun show(context: AppCompatActivity, workoutId: Int, type: WBWorkoutType.Supported? = null) {
            val intent = Intent(context, BuilderEditionActivity::class.java)
            intent.putExtra("MyWorkoutsExercisesActivity.MEMBER_CUSTOM_WORKOUT_ID", workoutId)
            type?.let { intent.putExtra(EXTRA_IS_NEW_WORKOUT, it) }
            context.startActivityForResult(intent, requestCode)
        }
    }

    /**
     * Chooses what the single menu_action button does; selectItems switches it, and
     * onOptionsItemSelected branches on it.
     */
    enum class MenuAction {
        Delete,
        Done
    }

    var actionOfBarMenu: MenuAction = MenuAction.Done // le comportement du boutton Terminer de l'adapter

    var actionBarMenu: Menu? = null
    var memberCustomWorkoutId = 0
    lateinit var model: WorkoutBuilderViewModel
    var adapter: BuilderEditionAdapter? = null
    var title: String? = null
    var workout: WBWorkoutAndWorkoutExercises? = null

    /**
     * Replaced on every workout emission; the previous instance is detached first in the observer.
     */
    var mItemTouchHelper: ItemTouchHelper? = null

    /**
     * One-shot listener: once scrolling settles to idle it unregisters itself and then focuses the
     * name field, so it fires only once per registration.
     */
    var onScrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                findViewById<RecyclerView>(R.id.recyclerExercises).removeOnScrollListener(this)
                focusNameField()
            }
        }
    }

    /**
     * Focuses the workout name, forces the soft keyboard open and turns the hint red to flag the
     * empty name.
     */
    private fun focusNameField() {
        findViewById<EditText>(R.id.workoutName).requestFocus()
        val inputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.showSoftInput(findViewById<EditText>(R.id.workoutName), InputMethodManager.SHOW_FORCED)
        findViewById<EditText>(R.id.workoutName).setHintTextColor(ContextCompat.getColor(this, R.color.red))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_builder_edition)
        // The result is OK from the start, so it stays OK whichever path finishes the activity.
        setResult(Activity.RESULT_OK)

        model = ViewModelProvider(
            this,
            WorkoutBuilderViewModel.WorkoutBuilderViewModelFactory(FizzupApplication.getInstance() as Application,
                WorkoutBuilderRepository(FizzupDatabase.getInstance().roomDatabase.builderDao))
        ).get(WorkoutBuilderViewModel::class.java)

        // Falls back to 0 when the extra is missing.
        memberCustomWorkoutId =
            intent.getIntExtra("MyWorkoutsExercisesActivity.MEMBER_CUSTOM_WORKOUT_ID", 0)
        model.displayExitPopUp.observe(this, ExitPopUpObserver(this))

        // Runs on every emission. A null emission clears workout but keeps the previous adapter,
        // because the adapter is rebuilt only for non-null data.
        model.getCustomSession(memberCustomWorkoutId).observe(this,
        object : Observer<WBWorkoutAndWorkoutExercises?> {
            override fun onChanged(wbWorkoutAndWorkoutExercises: WBWorkoutAndWorkoutExercises?) {
                workout = wbWorkoutAndWorkoutExercises

                if (wbWorkoutAndWorkoutExercises != null) {
                    adapter = BuilderEditionAdapter(this@BuilderEditionActivity, model, wbWorkoutAndWorkoutExercises, this@BuilderEditionActivity)
                    findViewById<RecyclerView>(R.id.recyclerExercises).layoutManager = LinearLayoutManager(this@BuilderEditionActivity)
                    findViewById<RecyclerView>(R.id.recyclerExercises).adapter = adapter


                    adapter?.let {
                        val callback: ItemTouchHelper.Callback = EditionItemTouchHelperCallback(it)
                        // Detaching the old helper keeps two helpers from both handling gestures
                        // on the same RecyclerView after a re-emission.
                        mItemTouchHelper?.attachToRecyclerView(null)
                        mItemTouchHelper = ItemTouchHelper(callback)
                        mItemTouchHelper!!.attachToRecyclerView(findViewById<RecyclerView>(R.id.recyclerExercises))
                    }
                }
                // on garde une copie de la liste d'exercices du workout dans la mémoire, qui reflete celle de la DB, on la récupère ici de façon à s'en servir à la sortie en cancel.
                wbWorkoutAndWorkoutExercises?.workoutExercises?.map { exercise ->
                    exercise.workoutExercise
                }?.also { wbWorkoutExercises ->
                    workout?.workout?.exercises = wbWorkoutExercises.toMutableList()
                }

                // On crée une copie de l'exercice de manière à ce que l'instance de l'objet pointé par workout.exercises soit différente de celle pointée par l'adapter. Cela évite de modifier le workout en modifiant la liste de l'adapter.
                wbWorkoutAndWorkoutExercises?.workoutExercises?.sortedWith(WorkoutExercisePositionComparator())?.map { exerciseAndWorkoutExercise ->
                    ExerciseRow(exerciseAndWorkoutExercise.copy(workoutExercise = exerciseAndWorkoutExercise.workoutExercise.copy()))
                }?.also { exercises ->
                    adapter?.items = exercises.toMutableList()
                    // The whole list is replaced, so the full data set is refreshed rather than
                    // single items.
                    adapter?.notifyDataSetChanged()
                }

                // The label is also kept in title so that selectItems can restore it when the
                // selection becomes empty.
                wbWorkoutAndWorkoutExercises?.workout?.type?.also {
                    title = model.getSessionTypeLabel(it)
                    supportActionBar?.title = title
                }
                }
        })

        supportActionBar?.elevation = 0f
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_close_black)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        SystemUtils.setColorOfActionBarAndStatusBar(this, R.color.Gray97)

        // Only on a fresh start: after a state restore the add-exercises screen is not reopened.
        // The serializable extra is cast to WBWorkoutType.Supported and its name is passed on.
        if (savedInstanceState == null) intent?.let {intent ->
            intent.getSerializableExtra(EXTRA_IS_NEW_WORKOUT)?.also {
                BuilderAddExercisesActivity.show(this, (it as WBWorkoutType.Supported).name)
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Once the adapter exists, the model decides what home does with the current rows, name
        // and favorite flag; before the workout has loaded, the activity just finishes.
        if (item.itemId == android.R.id.home) {
            adapter?.also {
                model.editionHomeClicked(this@BuilderEditionActivity.workout, it.items, it.name, it.isFavorite)
            } ?: run {
                this.finish()
            }
        }

        if (item.itemId == R.id.menu_action) {

            // The dialog title is pluralized by the selection count, for example 3 selected rows
            // picks the plural form for 3 with 3 as argument; 0 is used without an adapter. Only
            // the positive button removes the selected rows.
            if (actionOfBarMenu == MenuAction.Delete) {
                val builder = AlertDialog.Builder(this)

                val numberOfSelectedExercises =
                    adapter?.selectedItems?.size ?: 0

                builder.setTitle(
                    resources.getQuantityString(
                        R.plurals.wb_workout_delete_exercises_alert_title,
                        numberOfSelectedExercises,
                        numberOfSelectedExercises
                    )
                )
                    .setMessage(R.string.wb_workout_delete_exercises_alert_message)
                    .setPositiveButton(
                        R.string.common_delete
                    ) { _, _ -> adapter?.removeSelectedItems() }
                    .setNegativeButton(
                        R.string.common_cancel,
                        DismissOnClickListener
                    )

                builder.show()

            } else { // le boutton est à done
                // On test si le nom du workout est vide, dans ce cas, on ne valide pas.
                if (adapter?.name.isNullOrBlank()) {
                    // When the name field view is not found, focusing waits for the scroll to
                    // settle through onScrollListener; otherwise it happens at once. Either way
                    // the save is skipped by the early return.
                    adapter?.also { adapter ->
                        adapter.items.also { exerciseRows ->
                            val itemCount = exerciseRows.size
                            // si on click sur Done alors qu'on était en mode edition name. on focus le champ name
                            if (findViewById<EditText>(R.id.workoutName) == null) {
                                findViewById<RecyclerView>(R.id.recyclerExercises).addOnScrollListener(onScrollListener)
                            } else {
                                focusNameField()
                            }

                            // Scrolls toward the position equal to the row count, for example
                            // position 5 with 5 rows.
                            findViewById<RecyclerView>(R.id.recyclerExercises).smoothScrollToPosition(itemCount)
                        }
                    }
                    return super.onOptionsItemSelected(item)
                }

                // On copie la liste des exercices dans le workout à renvoyer dans valid
                adapter?.also {
                    // The adapter's row order becomes the saved exercise order.
                    it.items.also { items ->
                        items.map { exerciseRow ->
                            exerciseRow.wbWorkoutExerciseAndExercise.workoutExercise
                        }.toMutableList().also { wbWorkoutExercises ->
                            workout?.workout?.exercises =
                                wbWorkoutExercises
                        }
                    }
                }

                // Elvis binds looser than ==, so the adapter's flag wins whenever the adapter
                // exists; otherwise the stored flag is kept, with null read as false.
                workout?.workout?.isFavorite = adapter?.isFavorite ?: this.workout?.workout?.isFavorite == true

                // The adapter's name is used when present; otherwise the stored name is kept.
                workout?.workout?.name = adapter?.name ?: this.workout?.workout?.name!!

                // The HUD stays up until the create or update completion callback dismisses it.
                HUDUtils.showHUD(this, "", 0)
                // un identifiant à Int.MAX_VALUE désigne un workout pas encore créé
                if (workout?.workout != null && workout?.workout?.identifier == 0x7FFFFFFF) {
                    // Both branches finish only inside the model's completion callback, so the
                    // screen stays open until the write reports back.
                    model.createNewCustomWorkout(workout!!.workout) {
                        HUDUtils.dismissHUD()
                        setResult(Activity.RESULT_OK)
                        finish()
                    }
                } else {
                    model.updateCustomWorkout(workout!!.workout) {
                        HUDUtils.dismissHUD()
                        setResult(Activity.RESULT_OK)
                        finish()
                    }
                }
            }
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(
            R.menu.builder_edition_menu,
            menu
        )
        // Kept so selectItems can swap the action item's icon; returning true shows the menu.
        actionBarMenu = menu
        return true
    }

    /**
     * The adapter calls this to begin a drag; nothing happens before the first workout emission
     * has created the helper.
     */
    override fun onStartDrag(viewHolder: RecyclerView.ViewHolder) {
        if (viewHolder != null) {
            mItemTouchHelper?.startDrag(viewHolder)
        }
    }

    override fun onBackPressed() {
        // In delete mode, back leaves selection mode instead of leaving the screen; otherwise it
        // behaves like the home button.
        if (adapter?.mode == BuilderEditionAdapter.Mode.DELETE) { // si on est dans la mode delete
            adapter?.cancelDeleteMode()
        } else {
            adapter?.also {
                model.editionHomeClicked(this@BuilderEditionActivity.workout, it.items, it.name, it.isFavorite)
            } ?: run {
                this.finish()
            }
        }
    }

    /**
     * An empty selection restores the saved title, the done icon and the Done action. A non-empty
     * one shows the count as the title, for example "2", with the delete icon and the Delete
     * action.
     */
    override fun selectItems(selectedItems: MutableList<ExerciseRow>) {
        val item = actionBarMenu?.findItem(R.id.menu_action)

        if (selectedItems.isEmpty()) {
            supportActionBar?.title = title
            item?.icon = ContextCompat.getDrawable(this, R.drawable.ic_done_black)
            actionOfBarMenu = MenuAction.Done
        } else {
            supportActionBar?.setTitle(selectedItems.size.toString())
            item?.icon = ContextCompat.getDrawable(this, R.drawable.ic_delete_black)
            actionOfBarMenu = MenuAction.Delete
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // 2350 : retour de l'écran d'ajout d'exercices
        if (requestCode == 2350 && resultCode == Activity.RESULT_OK) {
            // Merging happens only when the workout has loaded, data is present and it carries the
            // id array; the model receives the current adapter rows plus the new ids.
            workout?.also { workout -> data?.also {
                it.getIntArrayExtra(RESULT_EXERCISES_TO_ADD)?.also { exercisesIdsToAdd ->
                    model.addExercisesToWorkout(
                        workout,
                        adapter?.items,
                        exercisesIdsToAdd,
                        ShowExerciseRowsCallback(workout, this@BuilderEditionActivity, it)
                    )
                }
            } }
        }
    }
}
