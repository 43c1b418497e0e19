/*
 * Supplies the home screen's member refresh and news indicator. HomeViewModel.refresh first lets
 * LegacyMigrationStep open the database if needed, then asks HomeRepository to refresh the member
 * from the server and posts the boolean outcome to userUpdated; reloadData posts the news value to
 * newsCount. The repository reports through callbacks, which the view model turns into LiveData
 * with postValue. DashboardViewModel separately holds the current coaching program as read when it
 * is built.
 */
package com.torlano.fizzup.home

import android.app.Application
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.torlano.fizzup.model.apiweb.base.FizzupAPIBase
import com.torlano.fizzup.model.apiweb.calls.APIMember
import com.torlano.fizzup.model.applicationState.ApplicationState
import com.torlano.fizzup.model.applicationState.FizzupApplication
import com.torlano.fizzup.model.core.user.AuthentificationToken
import com.torlano.fizzup.model.core.user.Member
import com.torlano.fizzup.model.database.FizzupDatabase
import com.torlano.fizzup.model.programs.MemberCoachingProgram
import com.torlano.fizzup.utils.SocialUtils
import com.torlano.utils.coroutines.CoroutinesAsyncTask
import com.torlano.utils.errorManagement.Error
import experiment.ExperimentDataSource

/** The home screen's data: the member (refreshed from the server) and the number of news. */
class HomeRepository(private val context: Context = FizzupApplication.getInstance()) {

    /**
     * Reports false at once when no member or token is available. Otherwise, once the token
     * resolves, the member refresh runs in the background, and the result is true only if it
     * returned no error and a member is still set afterwards. A failed token also reports false.
     */
    fun refreshMember(done: (Boolean) -> Unit) {
        val member = ApplicationState.sharedInstance().appMember ?: return done(false)
        val token = FizzupAPIBase.getToken() ?: return done(false)
        token.done { authToken ->
            object : CoroutinesAsyncTask<Void, Void, Error?>() {
                override fun doInBackground(vararg params: Void?): Error? =
                    APIMember.refreshMemberInfo(context, member, authToken as AuthentificationToken)

                override fun onPostExecute(result: Error?) = done(result == null && ApplicationState.sharedInstance().appMember != null)
            }.execute()
        }.fail { done(false) }
    }

    fun fetchNewsCount(done: (Int) -> Unit) {
        // The value is 1 when news comes back non-null, and 0 otherwise or on failure, so it only
        // ever takes the values 0 and 1.
        SocialUtils.getNews().done { news -> done(if (news != null) 1 else 0) }.fail { done(0) }
    }
}

/** Opens the app's database before the home screen reads it (the legacy store moved into it). */
class LegacyMigrationStep {
    fun isCompletionRequired(): Boolean = !FizzupDatabase.getInstance().isInitialised()

    /**
     * Initialises the database only while it reports not initialised, so repeated runs do nothing
     * more.
     */
    fun run() {
        if (isCompletionRequired()) FizzupDatabase.getInstance().initDatabase()
    }
}

class HomeViewModel @JvmOverloads constructor(
    private val repository: HomeRepository,
    private val programRepository: Any? = null,
    private val legacyMigrationStep: LegacyMigrationStep? = null
) : ViewModel() {

    private val news = MutableLiveData<Int>()
    private val user = MutableLiveData<Boolean>()
    val newsCount: LiveData<Int> get() = news
    val userUpdated: LiveData<Boolean> get() = user
    var experimentDataSource: ExperimentDataSource? = null
        private set

    fun setExperimentDataSource(dataSource: ExperimentDataSource) {
        experimentDataSource = dataSource
    }

    /** Refreshes the member from the server; userUpdated tells whether a member is logged in. */
    fun refresh() {
        // The migration step runs on the calling thread before the request, so the database is
        // open when the member refresh starts.
        legacyMigrationStep?.run()
        // postValue lets the callback deliver from any thread; observers receive the value on the
        // main thread.
        repository.refreshMember { user.postValue(it) }
    }

    fun reloadData() = repository.fetchNewsCount { news.postValue(it) }

    class Factory(
        private val application: Application,
        user: Member?,
        meditationRepository: Any?,
        mediaPlayerHolder: Any?,
        workoutRepository: Any?,
        private val legacyMigrationStep: LegacyMigrationStep
    ) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            HomeViewModel(HomeRepository(application), null, legacyMigrationStep) as T
    }
}

/** The dashboard's current program, read from the local store. */
class DashboardViewModel(private val programRepository: Any?, application: Application) : ViewModel() {
    /**
     * Read once from the local store when the view model is built; nothing here updates it later.
     */
    val currentProgram = MutableLiveData<MemberCoachingProgram?>(MemberCoachingProgram.getCurrent())

    class Factory(private val programRepository: Any?, private val application: Application) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = DashboardViewModel(programRepository, application) as T
    }
}
