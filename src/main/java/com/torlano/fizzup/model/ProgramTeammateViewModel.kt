package com.torlano.fizzup.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.ViewModel
import androidx.paging.DataSource
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList

import com.torlano.fizzup.model.core.user.Friend

import java.util.concurrent.Executors

class ProgramTeammateViewModel() : ViewModel() {
    companion object {
        const val PAGED_LIST_PAGE_SIZE = 20
        const val PAGED_LIST_ENABLE_PLACEHOLDERS = true
    }

    private val fetchExecutor = Executors.newFixedThreadPool(5)

    /**
     * Builds a paged listing of teammates along with the state of its initial load.
     */
    fun getTeammates(): Listing<Friend> {
        // Page size, initial load and prefetch distance are all 20, so the first load fetches one
        // page and the next page is requested 20 items before the end.
        val config = PagedList.Config.Builder()
                .setPageSize(PAGED_LIST_PAGE_SIZE)
                .setInitialLoadSizeHint(PAGED_LIST_PAGE_SIZE)
                .setPrefetchDistance(PAGED_LIST_PAGE_SIZE)
                .setEnablePlaceholders(PAGED_LIST_ENABLE_PLACEHOLDERS)
                .build()

        val sourceFactory = SearchFriendDataSourceFactory()

        // Each call builds a new factory and paged list on the shared five-thread fetch pool;
        // callers should keep the returned Listing rather than call this again.
        val livePagedList = LivePagedListBuilder(sourceFactory, config)
                .setFetchExecutor(fetchExecutor)
                .build()

        // Follows the current data source, so after an invalidation the state reflects the new
        // source's initial load.
        val refreshState = sourceFactory.sourceLiveData.switchMap {
            it.initialLoad
        }

        return Listing(livePagedList, refreshState)
    }

    override fun onCleared() {
        super.onCleared()
        fetchExecutor.shutdown()
    }
}
