/*
 * Shows coaching program categories as swipeable tabs backed by a Realm query, and closes itself
 * when a "MemberProgramsUpdated" local broadcast arrives. The Realm instance opened at
 * construction feeds the pager adapter's live results. It is closed in onDestroy, where the
 * broadcast receiver is also unregistered. onCreate also starts a program sync and, on a fresh
 * launch carrying a program id extra, passes that id on to ProgramPresentationActivity.
 */
package com.torlano.fizzup.controller.activity.program

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import androidx.core.view.ViewCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager.widget.ViewPager
import com.torlano.fizzup.R
import com.torlano.fizzup.controller.activity.FizzupActivity
import com.torlano.fizzup.controller.activity.RealmActivity
import com.torlano.fizzup.model.programs.CoachingProgramCategory
import com.torlano.fizzup.programpage.activity.ProgramPresentationActivity
import com.torlano.fizzup.utils.CoachingProgramUtils
import com.torlano.fizzup.utils.realm.RealmUtils
import com.torlano.utils.ViewUtils
import com.google.android.material.tabs.TabLayout
import io.realm.Realm

class ProgramListActivity : FizzupActivity(), RealmActivity {
    /**
     * Opened when the activity object is built, before onCreate runs, and closed in onDestroy; the
     * pager's results stay live only while it is open.
     */
    val realm: Realm = Realm.getDefaultInstance()

    override fun getRealmInstance(): Realm = realm

    private var programListPagerAdapter: ProgramListPagerAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_program_list_fullscreen)

        supportActionBar?.run {
            setTitle(R.string.common_programs)
            setDisplayHomeAsUpEnabled(true)
            // Removes the action bar's own shadow; the tab layout is given an elevation of its own
            // below.
            elevation = 0f
            show()
        }

        ViewCompat.setElevation(findViewById<TabLayout>(R.id.tablayout), ViewUtils.getSizeInDp(this, 4).toFloat())

        LocalBroadcastManager.getInstance(this).registerReceiver(didChooseAProgram, IntentFilter("MemberProgramsUpdated"))

        // Categories are sorted by their "order" field; the !! throws if RealmUtils.findAll
        // returns null.
        val results = RealmUtils.findAll(getRealmInstance(), CoachingProgramCategory::class.java).sort("order")
        programListPagerAdapter = ProgramListPagerAdapter(supportFragmentManager, results!!)
        findViewById<ViewPager>(R.id.pager)?.run {
            adapter = programListPagerAdapter
        }
        findViewById<TabLayout>(R.id.tablayout).setupWithViewPager(findViewById(R.id.pager))

        syncPrograms()

        // Checking savedInstanceState skips this step when the activity is recreated, so the
        // presentation screen opens only once per launch; a missing int extra falls back to 0.
        if (savedInstanceState == null && intent != null && intent.hasExtra("ProgramPresentationActivity.EXTRA_PROGRAM_ID")) {
            val intent = Intent(this, ProgramPresentationActivity::class.java)
            intent.putExtra("ProgramPresentationActivity.EXTRA_PROGRAM_ID", getIntent().getIntExtra("ProgramPresentationActivity.EXTRA_PROGRAM_ID", 0))
            this.startActivityForResult(intent, 20)
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        realm.close()

        LocalBroadcastManager.getInstance(this).unregisterReceiver(didChooseAProgram)
    }

    /// MARK: - Util Methods

    private fun syncPrograms() {
        CoachingProgramUtils.syncCoachingProgramsAndCategories(null, false)
    }

    /**
     * Any "MemberProgramsUpdated" broadcast ends this screen, whatever the intent carries; as a
     * property it already exists when onCreate registers it.
     */
    private val didChooseAProgram = object: BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            finish()
        }
    }

}
