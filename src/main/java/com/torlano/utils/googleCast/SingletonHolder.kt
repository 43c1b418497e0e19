/*
 * Builds one instance of T, lazily and once, from the argument given to the first getInstance
 * call, using double-checked locking on a volatile field; arguments passed to later calls are
 * ignored.
 */
package com.torlano.utils.googleCast

open class SingletonHolder<out T : Any, in A>(creator: (A) -> T) {
    private var creator: ((A) -> T)? = creator
    @Volatile private var instance: T? = null

    fun getInstance(arg: A): T {
        val i = instance
        if (i != null) {
            return i
        }

        return synchronized(this) {
            val i2 = instance
            if (i2 != null) {
                i2
            } else {
                val created = creator!!(arg)
                instance = created
                // Dropping the creator once the instance exists lets the lambda and anything it
                // captures be garbage collected.
                creator = null
                created
            }
        }
    }
}
