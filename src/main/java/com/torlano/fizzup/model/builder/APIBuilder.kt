/*
 * Builds and sends the custom workout requests of the web API and turns their JSON answers into
 * workout and exercise models. Each request URL is built from FizzupConstants.APIBaseURL(), and a
 * parameter map is sent through FizzupAPIBase.sendAPIRequestToURL with the token. The result comes
 * back as an APIResponse holding either an Error or a value. The two exercise searches share one
 * endpoint. Create and update share createExerciseList for the exercise payload and wrap the
 * single returned workout object in a JSONArray for parseWBWorkouts.
 */
package com.torlano.fizzup.model.builder

import com.torlano.fizzup.model.apiweb.base.FizzupAPIBase
import com.torlano.fizzup.model.apiweb.parsing.APIParsingTrainingKotlin
import com.torlano.fizzup.model.apiweb.returnStructures.APIResponse
import com.torlano.fizzup.model.applicationState.FizzupConstants
import com.torlano.fizzup.model.core.user.AuthentificationToken
import com.torlano.utils.errorManagement.Error

import org.json.JSONArray
import org.json.JSONObject

class APIBuilder {
    /**
     * The instance is created when HOLDER is first touched, which happens inside the lazy block of
     * INSTANCE, so APIBuilder is built once, on first use.
     */
    private object HOLDER { val INSTANCE = APIBuilder() }
    companion object
    {
        val INSTANCE: APIBuilder by lazy { HOLDER.INSTANCE }
    }

    fun getExercises(authentificationToken: AuthentificationToken, type: String): APIResponse<List<WBExercise>> {
        val url = FizzupConstants.APIBaseURL() + "Member_Custom_Workout/SearchExercises"
        val data = hashMapOf<String, Any?>(
            Pair("type", type)
        )
        val apiResponse = FizzupAPIBase.sendAPIRequestToURL(url, "GET", data, authentificationToken)
        // Checks run in this order: a returned error is passed through, missing content becomes
        // FizzupErrorUnknown, and content that is not a JSONObject becomes
        // FizzupErrorResponseIsNotJSON.
        apiResponse.getError()?.let {
            return APIResponse(it)
        }
        apiResponse.getContent() ?: return APIResponse(Error(Error.Type.FizzupErrorUnknown))
        if (apiResponse.getContent() !is JSONObject) return APIResponse(Error(Error.Type.FizzupErrorResponseIsNotJSON))
        val json = apiResponse.getContent() as JSONObject?
        return APIResponse(APIParsingTrainingKotlin.parseWBExercises(json?.optJSONArray("exercises")))
    }

    fun getExercisesPage(authentificationToken: AuthentificationToken, type: String, page: Int,
                         query: String?):
            APIResponse<Map<String, Any?>> {
        val url = FizzupConstants.APIBaseURL() + "Member_Custom_Workout/SearchExercises"
        val data = hashMapOf<String, Any?>(
            Pair("type", type),
            Pair("page", page)
        )
        if (!query.isNullOrBlank()) {
            data["query"] = query
        }
        // A blank or null query is never sent, and featured items are asked for only on the first
        // page of an unfiltered search. Example: page 1 with query "" sends type, page and
        // include_featured=true; page 2 with query "abs" sends type, page and query.
        if (query.isNullOrBlank() && page == 1) {
            data["include_featured"] = true
        }
        val apiResponse = FizzupAPIBase.sendAPIRequestToURL(url, "GET", data, authentificationToken)
        apiResponse.getError()?.let {
            return APIResponse(it)
        }
        apiResponse.getContent() ?: return APIResponse(Error(Error.Type.FizzupErrorUnknown))
        if (apiResponse.getContent() !is JSONObject) return APIResponse(Error(Error.Type.FizzupErrorResponseIsNotJSON))
        val json = apiResponse.getContent() as JSONObject?
        val exercises = APIParsingTrainingKotlin.parseWBExercises(json?.optJSONArray("exercises"))
        // featured is an empty list when the key is absent, so the result map holds a list under
        // both exercise keys.
        val featured = if (json != null && json.has("featured"))
            APIParsingTrainingKotlin.parseWBExercises(json.optJSONArray("featured"))
        else
            emptyList<WBExercise>()
        // optInt gives 0 when items_per_page is missing or not a number.
        val pageSize = json?.optInt("items_per_page")
        val result = mapOf<String, Any?>(
            "exercises" to exercises,
            "featured" to featured,
            "page_size" to pageSize
        )
        return APIResponse(result)
    }

    /**
     * Turns each workout exercise into a map of position and exercise_id, adding its identifier
     * only when it is above 0; exercises with 0 or less are sent without one. The output order
     * follows the input list.
     */
    private fun createExerciseList(customWorkoutExercises: List<WBWorkoutExercise>): List<HashMap<String, Any?>> {
        val updateExerciseList = ArrayList<HashMap<String, Any?>>()
        for (workoutExercise in customWorkoutExercises) {
            val updateExercise = hashMapOf<String, Any?>(
                Pair("position", workoutExercise.position)
            )
            if (workoutExercise.identifier > 0) {
                updateExercise["identifier"] = workoutExercise.identifier
            }
            updateExercise["exercise_id"] = workoutExercise.exerciseId
            updateExerciseList.add(updateExercise)
        }
        return updateExerciseList
    }

    /**
     * A null workout returns FizzupErrorUnknown without any request. The exercises key is left out
     * of the request when the list is empty.
     */
    fun updateOwnWorkout(authentificationToken: AuthentificationToken, workout: WBWorkout?): APIResponse<WBCustomWorkout> {
        if (workout == null) return APIResponse(Error(Error.Type.FizzupErrorUnknown))
        val url = FizzupConstants.APIBaseURL() + "Member_Custom_Workout/Update/" + workout.identifier
        val exercisesList = createExerciseList(workout.exercises)
        val data = hashMapOf<String, Any?>(
            Pair("name", workout.name),
            Pair("favorite", workout.isFavorite)
        )
        if (exercisesList.isNotEmpty()) {
            data.put("exercises", exercisesList)
        }
        val apiResponse = FizzupAPIBase.sendAPIRequestToURL(url, "POST", data, authentificationToken)
        apiResponse.getError()?.let {
            return APIResponse(it)
        }
        apiResponse.getContent() ?: return APIResponse(Error(Error.Type.FizzupErrorUnknown))
        // The single returned object is put into a one-element JSONArray so parseWBWorkouts can
        // read it, and its exercises array is parsed separately.
        val json = apiResponse.getContent() as JSONObject?
        val jsonArray = JSONArray()
        jsonArray.put(json)
        return APIResponse(WBCustomWorkout(APIParsingTrainingKotlin.parseWBWorkouts(jsonArray),
            APIParsingTrainingKotlin.parseWBExercises(json?.optJSONArray("exercises"))))
    }

    /**
     * Returns true on success. A FizzupEmptyResponse error also counts as success, and any other
     * error is passed through. A null workout fails with FizzupErrorUnknown before any request.
     */
    fun deleteOwnWorkout(authentificationToken: AuthentificationToken, customWorkout: WBWorkout?): APIResponse<Boolean> {
        if (customWorkout == null) return APIResponse(Error(Error.Type.FizzupErrorUnknown))
        val url = FizzupConstants.APIBaseURL() + "Member_Custom_Workout/" + customWorkout.identifier
        val apiResponse = FizzupAPIBase.sendAPIRequestToURL(url, "DELETE", hashMapOf<String, Any?>(), authentificationToken)
        val error = apiResponse.getError()
        if (error != null && error.type != Error.Type.FizzupEmptyResponse) {
            return APIResponse(error)
        }
        return APIResponse(true)
    }

    fun putCustomWorkout(authentificationToken: AuthentificationToken, customWorkout: WBWorkout?): APIResponse<WBCustomWorkout> {
        if (customWorkout == null) return APIResponse(Error(Error.Type.FizzupErrorUnknown))
        // Creates the workout with PUT; the type is sent by its name, and exercises are sent only
        // when the list is not empty.
        val url = FizzupConstants.APIBaseURL() + "Member_Custom_Workout/Create"
        val data = hashMapOf<String, Any?>(
            Pair("type", customWorkout.type.name),
            Pair("name", customWorkout.name),
            Pair("favorite", customWorkout.isFavorite)
        )
        val exerciseList = createExerciseList(customWorkout.exercises)
        if (exerciseList.isNotEmpty()) {
            data.put("exercises", exerciseList)
        }
        val apiResponse = FizzupAPIBase.sendAPIRequestToURL(url, "PUT", data, authentificationToken)
        val error = apiResponse.getError()
        // An empty response is not treated as a failure; it falls through to parsing, where the
        // content is used as it stands.
        if (error != null && error.type != Error.Type.FizzupEmptyResponse) {
            return APIResponse(error)
        }
        val json = apiResponse.getContent() as JSONObject?
        val jsonArray = JSONArray()
        jsonArray.put(json)
        return APIResponse(WBCustomWorkout(APIParsingTrainingKotlin.parseWBWorkouts(jsonArray),
            APIParsingTrainingKotlin.parseWBExercises(json?.optJSONArray("exercises"))))
    }
}
