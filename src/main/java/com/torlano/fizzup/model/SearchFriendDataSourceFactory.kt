/*
 * Creates a new SearchFriendDataSource on every create call, which the paging library makes after
 * each invalidation, and publishes it through sourceLiveData so observers can reach the current
 * source and its initialLoad.
 */
package com.torlano.fizzup.model

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource

import com.torlano.fizzup.model.core.user.Friend

class SearchFriendDataSourceFactory : DataSource.Factory<Int, Friend>() {

    val sourceLiveData = MutableLiveData<SearchFriendDataSource>()
    private lateinit var dataSource: SearchFriendDataSource

    override fun create(): DataSource<Int, Friend> {
        dataSource = SearchFriendDataSource()
        // postValue delivers the value later on the main thread, so this can run on the paging
        // background thread.
        sourceLiveData.postValue(dataSource)
        return dataSource
    }
}
