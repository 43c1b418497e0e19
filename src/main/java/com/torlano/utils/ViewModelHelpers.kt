/*
 * Turns a one-argument ViewModel constructor into a function that takes the argument and returns a
 * factory for that ViewModel.
 */
package com.torlano.utils

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

fun <T : ViewModel, A> singleArgViewModelFactory(constructor: (A) -> T): (A) -> ViewModelProvider.NewInstanceFactory {
    return { arg ->
        object : ViewModelProvider.NewInstanceFactory() {
            // The cast is unchecked: create returns the built T no matter which modelClass is
            // asked for.
            @Suppress("UNCHECKED_CAST")
            override fun <V : ViewModel> create(modelClass: Class<V>): V {
                return constructor(arg) as V
            }
        }
    }
}
