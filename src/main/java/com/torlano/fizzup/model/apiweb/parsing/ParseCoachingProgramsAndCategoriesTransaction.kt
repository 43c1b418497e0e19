/*
 * A Realm transaction that stores the coaching program categories and programs from one JSON
 * response and appends the parsed programs to the caller's ret list. The caller reads that list
 * once the transaction has run, and it receives programs only if parsePrograms returns normally.
 */
package com.torlano.fizzup.model.apiweb.parsing

import com.torlano.fizzup.model.programs.CoachingProgramCategory
import io.realm.Realm
import org.json.JSONException
import org.json.JSONObject

internal class ParseCoachingProgramsAndCategoriesTransaction(
    private val content: Any,
    private val recommended: Boolean,
    private val ret: ArrayList<Any>
) : Realm.Transaction {

    override fun execute(realm: Realm) {
        val jsonCategories = (this.content as JSONObject).optJSONArray("categories")
        // Categories are touched only when the array is non-empty. A non-recommended fetch first
        // wipes all stored categories so that the received set replaces them, while a recommended
        // fetch merges into them.
        if (jsonCategories != null && jsonCategories.length() > 0) {
            if (!recommended) {
                realm.where(CoachingProgramCategory::class.java)
                    .findAll().deleteAllFromRealm()
            }
            realm.createOrUpdateAllFromJson(CoachingProgramCategory::class.java, jsonCategories)
        }

        val jsonArrayPrograms = (this.content as JSONObject).optJSONArray("programs")
        if (jsonArrayPrograms != null) {
            // A JSONException from parsePrograms is printed and swallowed, so the transaction
            // still commits the categories and nothing is appended to ret.
            try {
                ret.addAll(
                    APIParsingPrograms.parsePrograms(
                        realm,
                        jsonArrayPrograms,
                        recommended
                    )
                )
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }
}
