/*
 * Runs a step-by-step nutrition setup, showing one NutritionConfigFragment per entry of a fixed
 * step list and advancing through goNextStep whenever a fragment reports an answer through the
 * listener callbacks. Answers collect in memberChanges, keyed by member field name, and survive
 * recreation through the saved-state Bundle. The dietary step's choices come from a live Realm
 * query of filter RecipeTags, and the member's selections are written back to Realm. Moving past
 * the last step shows a HUD and sends memberChanges through APIMember.updateMemberInfo. A
 * successful send finishes the activity with RESULT_OK, and a local broadcast can also start that
 * send.
 */
package com.torlano.fizzup.controller.activity

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.torlano.fizzup.R
import com.torlano.fizzup.model.analytics.FizzupKissMetrics
import com.torlano.fizzup.model.apiweb.base.FizzupAPIBase
import com.torlano.fizzup.model.apiweb.calls.APIMember
import com.torlano.fizzup.model.applicationState.ApplicationState
import com.torlano.fizzup.model.applicationState.FizzupApplication
import com.torlano.fizzup.model.nutrition.RecipeTag
import com.torlano.fizzup.utils.NutritionUtils
import com.torlano.fizzup.utils.SystemUtils
import com.torlano.fizzup.utils.view.HUDUtils
import com.torlano.fizzup.view.CroppingView
import com.torlano.utils.coroutines.CoroutinesAsyncTask
import com.torlano.utils.errorManagement.Error
import com.torlano.workoutkit.NumPadFragment
import com.torlano.workoutkit.Type
import io.realm.Realm
import io.realm.RealmChangeListener
import io.realm.RealmResults
import java.util.HashMap
import java.util.Timer
import java.util.TimerTask

class NutritionConfigActivity : FizzupActivity(), NutritionConfigFragment.OnNutritionConfigFragmentListener,
    NumPadFragment.OnNumpadFragmentListener {

    companion object {
        const val MEMBER_CHANGES = "MEMBER_CHANGES"

        const val NUTRITION_TILE_BACKGROUND = "nutrition_image.JiEo0L8.jpg"
    }

    /**
     * Step order fixes the indices used elsewhere: 0 goal, 1 height, 2 weight, 3 restrictions, 4
     * recap; updateRestrictionsStep, onNumpadSubmitted and onMultipleChoiceSelection hard-code
     * them. Height and weight defaults are read from the current member when the activity is
     * constructed.
     */
    private val config = arrayListOf<StepConfig>(
        SimpleChoice(R.string.nutrition_config_goal_title,
            NutritionUtils.getNutritionSlugs().associateWith<Any, Int> { NutritionUtils.getNutritionGoalStringId(it as NutritionUtils.Slug) } ),
        NumPadChoice(R.string.nutrition_config_height_title, Type.SIZE, ApplicationState.sharedInstance()?.appMember?.size),
        NumPadChoice(R.string.nutrition_config_weight_title, Type.WEIGHT, ApplicationState.sharedInstance()?.appMember?.weight?.toInt()),
        MultipleChoice(R.string.nutrition_config_dietary_title, R.string.common_no_dietary_preferences),
        NutritionRecap(R.string.common_fizzup_premium_nutrition)
    )

    /**
     * Holds a String goal slug, an Int size and a Float weight once answered; onCreate always
     * assigns it, from the Bundle or as an empty map.
     */
    internal var memberChanges: HashMap<String, Any>? = null

    /**
     * The last resumed fragment; onNumpadSubmitted uses its step to tell height from weight.
     */
    private var nutritionConfig: NutritionConfigFragment? = null
    private var closeMenuItem: MenuItem? = null

    private var restrictions: RealmResults<RecipeTag>? = null
    private var realm: Realm? = null

    /**
     * Non-null only between reaching the recap step and the timer firing; goNextStep uses its
     * presence to delay the fragment commit.
     */
    private var loadingTimer: Timer? = null

    /**
     * Fires on back navigation too, so the close item follows whichever step is shown and appears
     * only on the recap, the last index.
     */
    private val fragmentCallback = object : FragmentManager.FragmentLifecycleCallbacks() {
        override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
            super.onFragmentResumed(fm, f)
            if (f is NutritionConfigFragment) {
                nutritionConfig = f
                closeMenuItem?.isVisible = f.step == config.lastIndex
            }
        }
    }

    /**
     * Sends any pending answers when the broadcast arrives; updateMember does nothing if none are
     * left.
     */
    private val onSubscribe = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            updateMember()
        }
    }

    /**
     * Rebuilds the restriction choices whenever the tag results change, for example after
     * syncNutritionTags stores fresh tags.
     */
    private val changeListener = RealmChangeListener<RealmResults<RecipeTag>> { t ->
        restrictions = t
        updateRestrictionsStep(t)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_nutrition_config)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)

        findViewById<CroppingView>(R.id.backgroundImage)?.setURL(SystemUtils.getAssetsFullPath(
            NUTRITION_TILE_BACKGROUND))
        supportFragmentManager.registerFragmentLifecycleCallbacks(fragmentCallback, false)

        // The instance stays open until onDestroy, because the live restrictions results depend on
        // it.
        realm = Realm.getDefaultInstance()
        restrictions = realm?.where(RecipeTag::class.java)?.equalTo("is_filter", true)?.findAll()
        restrictions?.let {
            updateRestrictionsStep(it)
            it.addChangeListener(changeListener)
        }
        // Results of the sync reach the step through changeListener rather than a return value.
        NutritionUtils.syncNutritionTags()

        // On recreation the fragment manager restores the shown step, so only a fresh start adds
        // step 0 and records the start event.
        savedInstanceState?.let {
            memberChanges = it.getSerializable(MEMBER_CHANGES) as? HashMap<String, Any>
        } ?: run {
            memberChanges = hashMapOf()
            goNextStep(0)
            FizzupKissMetrics.recordNutritionConfigStarted()
        }

        LocalBroadcastManager.getInstance(this).registerReceiver(onSubscribe,
            IntentFilter("BecameFizzupProNotificationName"))
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)

        memberChanges = savedInstanceState.getSerializable(MEMBER_CHANGES) as? HashMap<String, Any>
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putSerializable(MEMBER_CHANGES, memberChanges)
        super.onSaveInstanceState(outState)
    }

    /**
     * Copies each tag's name and selection in query order, the same order
     * updateNutritionRestrictions uses to map values back onto tags.
     */
    private fun updateRestrictionsStep(t: RealmResults<RecipeTag>) {
        val multipleChoice = (config[3] as? MultipleChoice) ?: return

        val choices = arrayListOf<Pair<String, Boolean>>()
        t.forEach {
            choices.add(Pair<String, Boolean>(it.name, it.is_selected))
        }
        multipleChoice.choices = choices
    }

    /**
     * Earlier steps are on the back stack, so Up returns one step, and from step 0 it leaves the
     * activity.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Listeners are removed before realm is closed, and the timer is cancelled so no delayed
        // commit runs after destruction.
        supportFragmentManager.unregisterFragmentLifecycleCallbacks(fragmentCallback)
        restrictions?.let { it.removeChangeListener(changeListener) }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(onSubscribe)
        realm?.close()

        loadingTimer?.cancel()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.close_white_menu_with_background, menu)

        closeMenuItem = menu.findItem(R.id.action_close)
        // Hidden until fragmentCallback sees the last step resumed.
        closeMenuItem?.isVisible = false

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Closing cancels without sending, so unsent answers are dropped.
            R.id.action_close -> {
                setResult(Activity.RESULT_CANCELED)
                finish()
                return true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    /**
     * Only a Slug value is stored, as its lowercased name; other values just advance to the next
     * step.
     */
    override fun onChoiceSelection(step: Int, value: Any?) {
        when (value) {
            is NutritionUtils.Slug -> {
                val slug = value.name.lowercase()
                memberChanges?.put("nutrition_objective_slug", slug)
            }
        }

        goNextStep(step + 1)
    }

    /**
     * Only step 3 writes anything; values follow the order of the shown choices.
     */
    override fun onMultipleChoiceSelection(step: Int, values: List<Boolean>) {
        when (step) {
            3 -> updateNutritionRestrictions(values)
        }

        goNextStep(step + 1)
    }

    /**
     * If no fragment has resumed yet, nothing is stored and the step does not advance.
     */
    override fun onNumpadSubmitted(value: Int) {
        nutritionConfig?.let {
            when (it.step) {
                1 -> {
                    memberChanges?.put("size", value)
                }
                2 -> {
                    memberChanges?.put("weight", value.toFloat())
                }
            }

            goNextStep(it.step + 1)
        }
    }

    /**
     * The listener is detached during the write so this transaction does not rebuild the choices,
     * then reattached. values needs one entry per tag, in result order.
     */
    private fun updateNutritionRestrictions(values: List<Boolean>) {
        val restrictions = restrictions ?: return
        restrictions.removeAllChangeListeners()
        realm?.executeTransaction {
            restrictions.forEachIndexed { idx, recipeTag ->
                recipeTag?.setIs_selected(values[idx])
            }
        }
        restrictions.addChangeListener(changeListener)
    }

    /**
     * Needs a token, then runs the request off the main thread. On error the HUD closes and
     * memberChanges is kept, so a later call resends it. On success the map is cleared and the
     * activity finishes.
     */
    private fun updateMember() {
        if (memberChanges.isNullOrEmpty()) return
        FizzupAPIBase.getToken()?.done {
            object : CoroutinesAsyncTask<Void, Void, Error?>() {
                override fun doInBackground(vararg params: Void?): Error? {
                    return APIMember.updateMemberInfo(FizzupApplication.getInstance(), memberChanges, it)
                }

                override fun onPostExecute(result: Error?) {
                    HUDUtils.dismissHUD()
                    result ?: run {
                        FizzupKissMetrics.recordNutritionConfigSaved()
                        memberChanges?.clear()
                        setResult(Activity.RESULT_OK)
                        finish()
                    }
                }
            }.execute()
        }
    }

    private fun goNextStep(nextStepIndex: Int) {
        // Finish configuration.
        if (nextStepIndex > config.lastIndex) {
            HUDUtils.showHUD(this, getString(R.string.HUDMessageLoading), 1000)
            updateMember()
            return
        }

        // If MultipleChoice has no choices, go to next step.
        val step = config[nextStepIndex]
        // The check recurses, so with no tags step 3 is skipped straight to the recap at 4.
        if (step is MultipleChoice && step.choices.isNullOrEmpty()) {
            goNextStep(nextStepIndex + 1)
            return
        }

        // The recap text depends on the goal chosen at step 0, read back from memberChanges.
        if (step is NutritionRecap) {
            val objectiveSlug = (memberChanges
                ?.get("nutrition_objective_slug")).toString()
            step.goalStringId = NutritionUtils.getNutritionRecapStringId(
                NutritionUtils.Slug.getSlugByName(objectiveSlug))

            HUDUtils.showHUD(this, getString(R.string.HUDMessageConfigNutrition), 1000)
            loadingTimer  = Timer()
        }

        val fragment = NutritionConfigFragment.newInstance(nextStepIndex, step)

        supportFragmentManager.beginTransaction()
            .apply {
                // Step 0 is not added to the back stack, so Back from it leaves the activity,
                // while later steps slide in and can be popped.
                if (nextStepIndex > 0) {
                    setCustomAnimations(R.anim.right_slide_in, R.anim.out_to_left,
                        R.anim.in_from_left, R.anim.out_to_right)
                    addToBackStack(null)
                }
                replace(R.id.fragment_container, fragment)
            }
            .apply {
                // With a timer set, only the recap path, the commit waits for the delay; otherwise
                // it happens at once.
                loadingTimer?.let {
                    loadingTimer?.schedule(object : TimerTask() {
                        override fun run() = runOnUiThread {
                            loadingTimer = null
                            HUDUtils.dismissHUD()
                            // Runs on the main thread about 3000 ms after scheduling; the
                            // transaction is committed only here, so the recap step appears once
                            // the delay ends, also when the member has left the app meanwhile.
                            commitAllowingStateLoss()
                        }
                    }, 3000L)
                } ?: run {
                    commit()
                }
            }
    }
}
