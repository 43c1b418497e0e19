/*
 * Keeps up to 50 StaticLayout objects under string keys in one shared LRU cache, dropping the
 * least recently used when full.
 */
package com.torlano.utils

import android.text.StaticLayout
import android.util.LruCache

object StaticLayoutCache{

    private const val MAX_SIZE = 50

    /**
     * sizeOf returns 1, so MAX_SIZE counts entries. create returns null, so get on a missing key
     * returns null and builds nothing.
     */
    private val cache = object : LruCache<String, StaticLayout>(MAX_SIZE){

        override fun create(key: String): StaticLayout? {
            return null
        }

        override fun entryRemoved(evicted: Boolean, key: String, oldValue: StaticLayout, newValue: StaticLayout?) {
        }

        override fun sizeOf(key: String, value: StaticLayout): Int {
            return 1
        }

    }

    fun set(key: String, staticLayout: StaticLayout) {
        cache.put(key, staticLayout)
    }

    fun get(key: String): StaticLayout? {
        return cache.get(key)
    }
}
