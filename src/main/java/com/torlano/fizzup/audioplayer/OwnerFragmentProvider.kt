/*
 * Wraps one fragment as a function that returns that same fragment on every call.
 */
package com.torlano.fizzup.audioplayer

import androidx.fragment.app.Fragment

class OwnerFragmentProvider(private val ownerFragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment {
        return ownerFragment
    }
}
