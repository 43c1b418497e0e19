/*
 * Lets a signup step fragment be told to stop observing its ViewModel.
 */
package com.torlano.fizzup.controller.activity.immersive_signup.fragments

interface ImmersiveSignUpFragmentInterface {

    fun removeObservers()
}
