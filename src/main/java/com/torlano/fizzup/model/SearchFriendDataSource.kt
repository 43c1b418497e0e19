/*
 * Loads pages of teammates for the member's current coaching program from the social API, keyed by
 * a page number that starts at 1. loadInitial fetches page 1, posts its error to initialLoad and
 * passes 2 as the next key. loadAfter fetches the page at params.key and goes on only while pages
 * come back full. Paging backward is not done. Each load reads the current token and program
 * identifier again.
 */
package com.torlano.fizzup.model

import androidx.lifecycle.MutableLiveData
import androidx.paging.PageKeyedDataSource

import com.torlano.fizzup.model.apiweb.calls.APISocial
import com.torlano.fizzup.model.apiweb.calls.APIToken
import com.torlano.fizzup.model.apiweb.returnStructures.APIResponse
import com.torlano.fizzup.model.core.user.Friend
import com.torlano.fizzup.model.programs.MemberCoachingProgram
import com.torlano.utils.errorManagement.Error

import io.realm.Realm

class SearchFriendDataSource : PageKeyedDataSource<Int, Friend>() {

    val initialLoad = MutableLiveData<Error>()

    override fun loadInitial(
        params: LoadInitialParams<Int>,
        callback: LoadInitialCallback<Int, Friend>
    ) {
        val authentificationToken = APIToken.getCurrentToken()
        // use closes the Realm instance after the identifier is read; the !! calls throw if there
        // is no current program or it has no program.
        val programIdentifier = Realm.getDefaultInstance().use { realm ->
            val memberProgram = MemberCoachingProgram.getCurrent(realm)!!
            memberProgram.program!!.identifier
        }
        val teammates = APISocial.searchProgramTeammates(programIdentifier, 1, authentificationToken.data)
        // On success the posted value is null, so observers can tell the first page arrived
        // without an error.
        initialLoad.postValue(teammates.error)

        if (teammates.error == null)
            // The next key is 2 even when page 1 is short, and on error no result is delivered at
            // all.
            callback.onResult(convertToItems(teammates), null, 2)

    }

    override fun loadAfter(
        params: LoadParams<Int>,
        callback: LoadCallback<Int, Friend>
    ) {
        val authentificationToken = APIToken.getCurrentToken()
        val programIdentifier = Realm.getDefaultInstance().use { realm ->
            val memberProgram = MemberCoachingProgram.getCurrent(realm)!!
            memberProgram.program!!.identifier
        }
        val teammates = APISocial.searchProgramTeammates(programIdentifier, params.key, authentificationToken.data)

        // With requestedLoadSize 20 and key 3, a page of 20 items gives next key 4, while 12 items
        // give null and end the list.
        val nextPageKey = if(teammates.data != null && teammates.data.size == params.requestedLoadSize) params.key + 1 else null

        // On error the callback is not called, so the failed page does not end the list.
        if (teammates.error == null)
            callback.onResult(convertToItems(teammates), nextPageKey)
    }

    override fun loadBefore(
        params: LoadParams<Int>,
        callback: LoadCallback<Int, Friend>
    ) {}

    private fun convertToItems(items: APIResponse<List<Friend>>): List<Friend> {
        val data = items.data
        return if (data != null) {
            // Copies the response items into a new list of the same size; null data gives an empty
            // list.
            List(data.size) { index -> data.getOrElse(index) { Friend() } }
        } else {
            listOf()
        }
    }
}
