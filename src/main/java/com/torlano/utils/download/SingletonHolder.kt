/*
 * Builds one instance on the first getInstance call using double-checked locking, then drops the
 * creator, so arguments passed in later calls are ignored.
 */
package com.torlano.utils.download

open class SingletonHolder<out T, in A>(creator: (A) -> T) {
    private var creator: ((A) -> T)? = creator
    @Volatile private var instance: T? = null

    fun getInstance(arg: A): T =
        instance ?: synchronized(this) {
            instance ?: creator!!(arg).also {
                instance = it
                creator = null
            }
        }
}
