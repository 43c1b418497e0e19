package com.torlano.fizzup.utils

import java.text.Normalizer
import java.util.Locale
import java.util.regex.Pattern
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object StringUtils {

    private val NONLATIN = Pattern.compile("[^\\w-]")
    private val WHITESPACE = Pattern.compile("[\\s]")

    fun hasLength(str: CharSequence?): Boolean = str?.isNotEmpty() == true

    fun hasLength(str: String): Boolean = hasLength(str as CharSequence)

    fun hasText(str: CharSequence): Boolean = hasLength(str) && str.any { !it.isWhitespace() }

    fun hasText(str: String): Boolean = hasText(str as CharSequence)


    /**
     * Turns whitespace into dashes, strips accents and other non-word characters, and lowercases the result.
     */
    fun slugify(str: String): String {
        // Each whitespace character becomes its own dash; runs are not collapsed, so two spaces
        // give "--".
        val noWhitespace: String = WHITESPACE.matcher(str).replaceAll("-")
        val normalized: String = Normalizer.normalize(noWhitespace, Normalizer.Form.NFD)
        // Runs after NFD so accents are split off as combining marks and removed, leaving the base
        // letter: "Café Noir" becomes "cafe-noir".
        val slug: String = NONLATIN.matcher(normalized).replaceAll("")
        // A fixed locale avoids locale-specific case rules such as the Turkish dotless i.
        return slug.lowercase(Locale.ENGLISH)
    }

    /**
     * Letters map from 'a' or 'A' to 0 up to 'z' to 25; digits give negative results and
     * characters with no numeric value give -11.
     */
    fun convertLetterToInt(c: Char): Int = Character.getNumericValue(c) - 10

    fun stringIsUrl(link: String?): Boolean = link?.lowercase()
        ?.let { it.startsWith("http://") || it.startsWith("https://") } ?: false

    fun join(separator: String, list: List<String>): String = list.joinToString(separator = separator)

    @Throws(JSONException::class)
    @JvmStatic
    fun toMap(jsonobj: JSONObject): HashMap<String, Any> {
        val map = hashMapOf<String, Any>()
        val keys = jsonobj.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            // Nested arrays and objects are converted recursively; JSONObject.NULL stays as is.
            var value: Any = jsonobj[key]
            value = when (value) {
                is JSONArray -> toList(value)
                is JSONObject -> toMap(value)
                else -> value
            }
            map[key] = value
        }

        return map
    }

    @Throws(JSONException::class)
    @JvmStatic
    fun toList(array: JSONArray): List<Any> {
        val list = arrayListOf<Any>()
        for (i in 0 until array.length()) {
            var value: Any = array[i]
            value = when (value) {
                is JSONArray -> toList(value)
                is JSONObject -> toMap(value)
                else -> value
            }
            list.add(value)
        }
        return list
    }

    @JvmStatic
    fun mapToJson(data: Map<*,*>): JSONObject {
        val obj = JSONObject()
        for (entry in data.entries) {
            // Entries with non-String keys are silently dropped.
            if (entry.key is String) {
                obj.put(entry.key as String, JSONObject.wrap(entry.value))
            }
        }
        return obj
    }

    @JvmStatic
    fun deepMerge(initialMap: HashMap<String, Any>, map: HashMap<String, Any>): HashMap<String, Any> {
        // Iterates only the incoming map; keys present only in initialMap are left untouched.
        for (entry in map) {
            val key = entry.key
            val value = entry.value
            val originalValue = initialMap[key]
            if (value is HashMap<*, *> && originalValue is HashMap<*, *>) {
                val originalValueAsHashMap = asHashMapOfType<String, Any>(originalValue)
                val valueAsHashMap = asHashMapOfType<String, Any>(value)

                if (originalValueAsHashMap != null && valueAsHashMap != null) {
                    // Both the value and the original value are HashMaps.
                    // Recursive deep merge both HashMaps together
                    initialMap[key] = deepMerge(originalValueAsHashMap, valueAsHashMap)
                }

                // If either value is not a String-keyed map of non-null values, the initial value is kept.
                continue
            }

            if (value is ArrayList<*> && originalValue is ArrayList<*>) {
                val originalValueAsList = asArrayListOfType<Any>(originalValue)
                val valueAsList = asArrayListOfType<Any>(value)

                if (originalValueAsList != null && valueAsList != null) {
                    // Appends in place: the list already held in initialMap is grown, so any other
                    // holder of that list sees the added items.
                    originalValueAsList.addAll(valueAsList)
                    initialMap[key] = originalValueAsList
                }

                // If either value is not a list of non-null values, the initial value is kept.
                continue
            }

            // Any other pairing, including a map replacing a list or a primitive replacing a map,
            // overwrites the existing value.
            initialMap[key] = value
        }
        return initialMap
    }

    private inline fun <reified T> asArrayListOfType(list: ArrayList<*>): ArrayList<T>? =
        if (list.all { it is T }) {
            // Unchecked cast is sound only because every element was just checked against T; an
            // empty list passes and is cast as is.
            list as ArrayList<T>
        } else {
            null
        }

    private inline fun <reified K, reified V> asHashMapOfType(map: HashMap<*, *>): HashMap<K, V>? =
        if (map.all { (k, v) -> k is K && v is V }) {
            map as HashMap<K, V>
        } else {
            null
        }

    /**
        Mutates the initial map argument
        as it is a reference type.
    */
    // Algorithm:
    // ------------------------------
    //        NEW KEY    EXISTING KEY
    // PRIM -> PUT       OVERRIDE
    // OBJ  -> PUT       MERGE OR APPEND
    @JvmStatic
    fun toMap(initialMap: HashMap<String, Any>, value: String, forQueryStringPath: String): HashMap<String, Any> {
        var result = initialMap;
        // Example: "a[b][]" becomes ["a", "b", ""]; "a" alone becomes ["a"], so the value is
        // always wrapped in at least one map level.
        val subscripts = forQueryStringPath.replace("]", "").split("[")
        val valueAsNested = transform(value, subscripts)
        // transform returns a HashMap here whenever the path has a non-empty first subscript; a
        // path starting with "[" yields a list and is ignored.
        if (valueAsNested is HashMap<*, *>) {
            val valueAsStringKeyed = asHashMapOfType<String, Any>(valueAsNested)
            if (valueAsStringKeyed != null) {
                result = deepMerge(result, valueAsStringKeyed)
            }
        }
        return result
    }

    /**
        Transforms a string value based on its query string path,
        represented by an array of subscripts.
        If the set of subscripts are empty,
        the term is simply a string.
    */
    @JvmStatic
    fun transform(value: String, tokens: List<String>): Any {
        return when {
            tokens.isEmpty() -> value
            // An empty subscript, from "[]", wraps the rest in a one-element list, so repeated
            // "x[]" paths append through deepMerge instead of overwriting.
            tokens.first() == "" -> arrayListOf(transform(value, tokens.subList(1, tokens.size)))
            else -> hashMapOf(
                tokens.first() to transform(
                    value,
                    tokens.subList(1, tokens.size)
                )
            )
        }
    }
}
