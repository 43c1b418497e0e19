package com.torlano.fizzup.model.database

// Constructor reference used as the view model factory.
internal object MemberSessionViewModelCreator :
    (MemberSessionSequentialSessionRepository) -> MemberSessionViewModel {

    /**
     * Builds a new view model for each call, so each caller gets its own instance over the given
     * repository.
     */
    override fun invoke(repository: MemberSessionSequentialSessionRepository): MemberSessionViewModel {
        return MemberSessionViewModel(repository)
    }
}
