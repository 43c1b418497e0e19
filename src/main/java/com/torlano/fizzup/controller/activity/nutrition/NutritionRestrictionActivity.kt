/*
 * Lists the filter tags stored in Realm as check boxes and redraws them when a tag sync succeeds.
 * On validation it writes each box's state back to its tag in one transaction. Boxes and tags are
 * matched by index, so the child order built by showTags must match the tags result when save
 * runs. The Realm instance lives as long as the activity and is closed in onDestroy.
 */
package com.torlano.fizzup.controller.activity.nutrition

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.torlano.fizzup.R
import com.torlano.fizzup.controller.activity.FizzupActivity
import com.torlano.fizzup.model.apiweb.callbackStructures.BasicCallbackBoolean
import com.torlano.fizzup.model.apiweb.callbackStructures.FailableCallback
import com.torlano.fizzup.model.apiweb.errorManagement.FizzupErrorManager
import com.torlano.fizzup.model.nutrition.RecipeTag
import com.torlano.fizzup.utils.NutritionUtils
import com.torlano.utils.errorManagement.Error
import io.realm.Realm
import io.realm.RealmResults

/**
 * The member's dietary restrictions: one check box per filter tag (Realm RecipeTag.is_selected).
 * The recipe and menu requests send the selected tags; from the planning, the menus are asked
 * again with reset so the server plans them with the new restrictions.
 */
class NutritionRestrictionActivity : FizzupActivity() {
    companion object {
        const val IS_FROM_PLANNING = "NutritionRestrictionActivity.IS_FROM_PLANNING"
    }

    /**
     * Opened when the activity is constructed and closed in onDestroy, so tags and the callbacks
     * must not touch it after that.
     */
    private val realm: Realm = Realm.getDefaultInstance()
    /**
     * Last query result; save pairs its element i with child view i of restrictionsList.
     */
    private var tags: RealmResults<RecipeTag>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_nutrition_restriction)
        setTitle(R.string.nutrition_config_dietary_title)
        // Shows the stored tags at once; the callback below rebuilds the boxes from the stored
        // flags only if the sync reports true.
        showTags()
        NutritionUtils.syncNutritionTags(object : BasicCallbackBoolean() {
            override fun completionHandler(result: Boolean) {
                // Skips the rebuild when the activity is closing.
                if (result && !isFinishing) showTags()
            }
        })
        findViewById<Button>(R.id.validateButton).setOnClickListener { save() }
    }

    private fun showTags() {
        val list = findViewById<LinearLayout>(R.id.restrictionsList)
        // Clearing first keeps child index i aligned with tag i of the new result.
        list.removeAllViews()
        tags = realm.where(RecipeTag::class.java).equalTo("is_filter", true).findAll()
        tags?.forEach { list.addView(CheckBox(this).apply { text = it.name; isChecked = it.is_selected() }) }
    }

    private fun save() {
        val list = findViewById<LinearLayout>(R.id.restrictionsList)
        // Each tag takes the state of the box at its own index; with tags still null nothing is
        // written.
        realm.executeTransaction { tags?.forEachIndexed { i, tag -> tag.setIs_selected((list.getChildAt(i) as CheckBox).isChecked) } }
        // The flags are saved before this branch, so a failed menu request still keeps them and
        // leaves the screen open for another try.
        if (!intent.getBooleanExtra(IS_FROM_PLANNING, false)) {
            setResult(RESULT_OK)
            finish()
            return
        }
        NutritionUtils.syncMembersNutritionMenu(true, object : FailableCallback() {
            override fun onSuccess(result: Any?) {
                // Posted before finish so the planning screen can reload its menus.
                LocalBroadcastManager.getInstance(this@NutritionRestrictionActivity).sendBroadcast(Intent("RefreshPlanning"))
                setResult(RESULT_OK)
                finish()
            }

            override fun onFailure(error: Error) {
                FizzupErrorManager.handleFizzupError(this@NutritionRestrictionActivity, error)
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the instance opened at construction.
        realm.close()
    }
}
