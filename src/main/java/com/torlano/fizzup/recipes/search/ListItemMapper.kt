/*
 * Applies the given mapper to the list element at the requested index.
 */
package com.torlano.fizzup.recipes.search

class ListItemMapper(
    private val mapper: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {

    override fun invoke(index: Int) = mapper(items[index])
}
