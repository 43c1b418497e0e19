package com.torlano.fizzup.model.database

import androidx.lifecycle.ViewModel

/**
 * Holds the repository it is built with and exposes nothing else yet.
 */
class MemberSessionViewModel(private val repository: MemberSessionSequentialSessionRepository) :
    ViewModel() {

    /**
     * FACTORY lets callers create the view model without naming the constructor.
     */
    companion object {
        val FACTORY: (MemberSessionSequentialSessionRepository) -> MemberSessionViewModel =
            MemberSessionViewModelCompanionFACTORYClosure
    }
}
