/*
 * Shows the explore screen as a standalone activity with a white, shadowless action bar and up
 * navigation. It inflates its view binding and, on first creation only, adds an ExploreFragment to
 * the container. The options menu offers a search item that opens the program search result
 * screen, while the home button closes this activity. Other screens open it through the Navigator
 * companion's start.
 */
package com.torlano.fizzup.controller.activity

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.core.content.ContextCompat
import com.torlano.fizzup.R
import com.torlano.fizzup.programlist.activity.ProgramSearchResultActivity
import com.torlano.utils.ViewUtils
import com.torlano.fizzup.explore.ExploreFragment
import com.torlano.fizzup.databinding.ActivityExploreBinding

class ExploreFragmentActivity : BaseActivity() {

    private lateinit var binding: ActivityExploreBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityExploreBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Elevation 0 removes the bar's shadow so it merges with the white background set below.
        supportActionBar?.apply {
            elevation = 0F
            setTitle(R.string.program_search_result_title)
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowTitleEnabled(true)
            setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(this@ExploreFragmentActivity, R.color.white)))
        }
        // add, not replace, runs only on the first onCreate; a recreated activity keeps the
        // ExploreFragment restored by the fragment manager.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().setCustomAnimations(R.anim.fade_in, R.anim.fade_out)
                .add(R.id.explore_fragment_container, ExploreFragment.newInstance(false, true), "ExploreFragment").commit()
        }

    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.explore_tab_menu, menu)

        return true
    }

    /**
     * Returning true marks the item as handled; any other item falls through to the base class.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                finish()
                true
            }
            R.id.explore_tab_menu_search -> {
                ProgramSearchResultActivity.start(this)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * The only entry point shown; it passes null as the third argument of ViewUtils.startActivity.
     */
    companion object Navigator {
        fun start(context: Context) {
            ViewUtils.startActivity(context, ExploreFragmentActivity::class.java, null)
        }
    }
}
