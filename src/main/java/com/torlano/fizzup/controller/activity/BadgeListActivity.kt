/*
 * Shows the badge categories from the default Realm as a list, sorted by their order field, and
 * redraws it whenever those query results change. onCreate opens the Realm, runs the query,
 * registers a change listener and draws the list once. Each draw builds a new adapter from the
 * filtered categories. When nothing is left after filtering, an error message and a retry button
 * appear; the button fetches badges again and shows an alert if that fails. onDestroy removes the
 * listener before closing the Realm.
 */
package com.torlano.fizzup.controller.activity

import android.os.Bundle
import android.view.MenuItem
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager

import com.torlano.fizzup.R
import com.torlano.fizzup.controller.adapter.gamification.BadgeCategoriesAdapter
import com.torlano.fizzup.model.gamification.BadgeCategory
import com.torlano.fizzup.utils.SocialUtilsKt
import com.torlano.utils.errorManagement.Error

import io.realm.Realm
import io.realm.RealmResults

import kotlinx.android.synthetic.main.activity_badge_list.*

class BadgeListActivity : AppCompatActivity() {

    // Opened in onCreate and closed in onDestroy; it is also passed to every adapter, so it must
    // stay open while the list is shown.
    private var realm: Realm? = null
    // Kept so onDestroy can remove the change listener registered on it.
    private var categories: RealmResults<BadgeCategory>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_badge_list)

        supportActionBar?.title = getString(R.string.badges_title)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.elevation = 0.0f

        realm = Realm.getDefaultInstance()

        categoryList?.layoutManager = LinearLayoutManager(categoryList?.context)

        realm?.let { realm ->
            val categories = realm.where(BadgeCategory::class.java)
                    .sort("order")
                    .findAll()
            // Called on each change to the query's results, redrawing the list with the new data.
            categories.addChangeListener { categories: RealmResults<BadgeCategory> ->
                updateCategoryList(categories, realm)
            }
            // Draws the list right away instead of waiting for a change notification.
            updateCategoryList(categories, realm)
            this.categories = categories
        }

    }

    fun updateCategoryList(categories: RealmResults<BadgeCategory>, realm: Realm) {
        // Only categories that contain at least one badge are listed
        val filteredCategories = categories.filter { badgeCategory: BadgeCategory ->
            (badgeCategory.badges?.size ?: 0) > 0 }

        // Example: three categories whose badges are all empty or null filter down to none, so the
        // error message and retry button both show.
        errorMessage?.visibility = if (filteredCategories.isEmpty()) View.VISIBLE else View.GONE
        retryButton?.visibility = if (filteredCategories.isEmpty()) View.VISIBLE else View.GONE

        // The listener is set again on every redraw; only the failure path is handled here.
        retryButton?.setOnClickListener {
            SocialUtilsKt.getBadges().fail { error: Error ->
                val message = if (error.underlyingError?.message.isNullOrEmpty()) retryButton.context.getString(R.string.ErrorMessage) else error.underlyingError?.message
                AlertDialog.Builder(retryButton.context)
                        .setTitle(R.string.common_error)
                        .setMessage(message)
                        .setPositiveButton(getString(R.string.common_ok)) { _, _ -> }
                        .show()
            }
        }

        // Each update makes a new adapter rather than refreshing the existing one.
        categoryList?.adapter = BadgeCategoriesAdapter(realm, filteredCategories, this)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {
            // The Up arrow enabled in onCreate behaves like Back.
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        // Removing the listener before closing the Realm keeps callbacks from running against a
        // closed Realm.
        categories?.removeAllChangeListeners()
        categories = null
        realm?.close()
        realm = null
        super.onDestroy()
    }

}
