/*
 * Pairs a paged list stream with a stream reporting the first load's error.
 */
package com.torlano.fizzup.model

import androidx.lifecycle.LiveData
import androidx.paging.PagedList
import com.torlano.utils.errorManagement.Error

data class Listing<T>(
    val pagedList: LiveData<PagedList<T>>,
    val initialRequestState: LiveData<Error>
)
