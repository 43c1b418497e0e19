/*
 * Looks up the view-model store lazily: each invoke calls the owner producer and returns that
 * owner's store.
 */
package com.torlano.fizzup.controller.fragment

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

 class SessionViewModelStoreProducer(val ownerProducer: () -> ViewModelStoreOwner): Function0<ViewModelStore>{
		
		override fun invoke(): ViewModelStore {
			return ownerProducer().viewModelStore
		}
	}
