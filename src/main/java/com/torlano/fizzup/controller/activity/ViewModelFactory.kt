/*
 * Creates view models by requested class, building HomeViewModel with new repositories and
 * DeepLinkViewModel with none; other classes throw.
 */
package com.torlano.fizzup.controller.activity

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.torlano.fizzup.home.HomeRepository
import com.torlano.fizzup.utils.push.DeepLinkViewModel
import com.torlano.fizzup.programpage.cloud.ProgramRepository
import com.torlano.fizzup.home.HomeViewModel

class ViewModelFactory : ViewModelProvider.Factory {
    /**
     * isAssignableFrom tests whether HomeViewModel is a subtype of the requested class, so a
     * request for ViewModel itself yields a HomeViewModel.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T = when {
        modelClass.isAssignableFrom(HomeViewModel::class.java) -> HomeViewModel(HomeRepository(), ProgramRepository()) as T
        // HomeActivity asks this factory for its deep link view model as well.
        modelClass.isAssignableFrom(DeepLinkViewModel::class.java) -> DeepLinkViewModel() as T
        else -> throw IllegalArgumentException("Unknown ViewModel class")
    }
}
