/*
 * Returns the fragment given at construction, for use as the view-model owner.
 */
package com.torlano.fizzup.controller.fragment

import androidx.fragment.app.Fragment

 class MeditationViewModelOwnerProducer(val thisViewModels: Fragment): Function0<Fragment>{
		
		override fun invoke(): Fragment {
			return thisViewModels
		}
	}
