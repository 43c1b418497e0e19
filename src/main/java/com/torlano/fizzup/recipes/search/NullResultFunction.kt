/*
 * A single shared function that ignores its argument and always returns null.
 */
package com.torlano.fizzup.recipes.search

object NullResultFunction : (Any?) -> Nothing? {
    override fun invoke(p1: Any?): Nothing? = null
}
