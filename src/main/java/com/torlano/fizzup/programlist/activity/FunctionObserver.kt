package com.torlano.fizzup.programlist.activity

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

// Observer backed by a function; two observers are equal when they wrap the same function.
internal class FunctionObserver<T>(private val function: (T) -> Unit) : Observer<T>,
	FunctionAdapter {

	override fun getFunctionDelegate(): Function<*> = function

	override fun onChanged(t: T) {
		function(t)
	}

	override fun equals(other: Any?): Boolean =
		other is Observer<*> &&
			other is FunctionAdapter &&
			getFunctionDelegate() == other.getFunctionDelegate()

	override fun hashCode(): Int {
		return getFunctionDelegate().hashCode()
	}
}
