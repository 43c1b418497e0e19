/*
 * Turns raw API answers into parsed JSON and stored rows. checkForErrorsInResponse checks the HTTP
 * status and body, writes the resulting Error into the caller's container and reports selected
 * errors with the request details. The put and sync parsers deserialize rows with Gson, keeping
 * only @Expose fields, into FizzupSynchronizedObject subclasses that write themselves to the
 * database. parseProfileField copies tags and program levels into a User.
 */
package com.torlano.fizzup.model.apiweb.parsing;

import android.database.sqlite.SQLiteException;
import android.util.Log;

import androidx.sqlite.db.SupportSQLiteDatabase;

import com.torlano.fizzup.controller.profile.LevelData;
import com.torlano.fizzup.model.apiweb.errorManagement.FizzupErrorContainer;
import com.torlano.fizzup.model.apiweb.errorManagement.FizzupErrorManager;
import com.torlano.fizzup.model.core.base.FizzupSynchronizedObject;
import com.torlano.fizzup.model.core.user.User;
import com.torlano.fizzup.model.database.FizzupDatabase;
import com.torlano.fizzup.utils.api.APIRequest;
import com.torlano.utils.errorManagement.Error;
import com.torlano.utils.errorManagement.Logger;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class APIParsingCommon
{
    /**
     * Returns the parsed body even when that body reports a failure, so callers must check the
     * container rather than the return value. A status outside 200 to 299, or a null body, gives
     * FizzupErrorCouldNotConnect and null. Example: status 200 with body {} parses, but
     * checkResponseForError finds no response object, so the container gets
     * FizzupErrorResponseIsNotJSON while the returned object is non-null.
     */
    public static JSONObject checkForErrorsInResponse(String stringResponse, int httpStatusCode, FizzupErrorContainer fizzupError, APIRequest request)
    {
        Error internalError = null;
        JSONObject jsonResponse = null;

        if (httpStatusCode >= 200 && httpStatusCode < 300 && stringResponse != null)
        {
            try {
                // And parse json
                jsonResponse = new JSONObject(stringResponse);
                // We check if the API returned Success = false somewhere in the response
                // If returns error, internal Error is filled.
                internalError = FizzupErrorManager.checkResponseForError(jsonResponse);
            } catch (JSONException e)
            {
                internalError = new Error(Error.Type.FizzupErrorResponseIsNotJSON);
            }
        } else
        {
            internalError = new Error(Error.Type.FizzupErrorCouldNotConnect);
        }

        // Reporting needs both a reportable type and the request; its URL, method and body go into
        // the report along with the raw answer.
        if (FizzupErrorManager.shouldErrorBeReported(internalError) && request != null) {
            // This code is triggered on log when API returns incorrect results
            String url = request.getUrl();
            String method = request.getMethod();
            String params = request.getBody();
            if (params != null && params.length() > 0) {
                params = "Params=" + params + "\n";
            } else {
                params = "";
            }
            String message = "URL=" + url + "\n"
                    + "Method=" + method + "\n"
                    + params + "\n"
                    + "Response:\n\n" + stringResponse + "\n";
            // The "url" extra carries the whole composed report text, and "body" carries the
            // formatted params line.
            internalError.getExtras().put("url", message);
            internalError.getExtras().put("body", params);
            Logger.Companion.getINSTANCE().reportError(internalError, "Error in API response");
        }
        // Always written, so a successful call stores null and clears any earlier error in a
        // reused container.
        fizzupError.setError(internalError);
        return jsonResponse;
    }

    /**
     * A null class means the call returns no object, and the answer is ignored. Otherwise isUpdate
     * chooses between updating and inserting, and their boolean results are discarded.
     */
    public static void parsePutResponse(JSONObject jsonResponse, Class<?> klass, boolean isUpdate)
    {
        if (klass != null) { // There is object returned
            SupportSQLiteDatabase db = FizzupDatabase.getInstance().getSQLiteDatabase();
            if (isUpdate) {
                updateEntry(jsonResponse, klass, db);
            } else {
                createEntry(jsonResponse, klass, db);
            }

        }
    }

    /**
     * Stores the rows of a table's /Synchronize answer {"response":{"content":[...]}}. With an
     * entryKey, an item holds its row under that key and the row's translations under
     * "translations"; otherwise the item is the row. Each row goes to the database its class is
     * written for (Room, else the older file).
     */
    public static void parseSyncResponse(JSONObject jsonResponse, Class<?> klass, Class<?> translationClass, String entryKey) throws JSONException
    {
        // A missing response or content throws JSONException to the caller, as does an item that
        // is not an object.
        JSONArray content = jsonResponse.getJSONObject("response").getJSONArray("content");
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        for (int i = 0; i < content.length(); i++) {
            JSONObject item = content.getJSONObject(i);
            // When entryKey is given but an item lacks it, the whole item is stored as the row.
            storeSyncedRow(gson, entryKey != null && item.has(entryKey) ? item.getJSONObject(entryKey) : item, klass);
            // Translations are read only when a translation class is given.
            JSONArray translations = translationClass != null ? item.optJSONArray("translations") : null;
            for (int j = 0; translations != null && j < translations.length(); j++) {
                storeSyncedRow(gson, translations.getJSONObject(j), translationClass);
            }
        }
    }

    /**
     * The class must extend FizzupSynchronizedObject, or the cast throws ClassCastException. An
     * UnsupportedOperationException from the main database's insert is what moves the row to the
     * legacy one, and the insert result is not checked.
     */
    private static void storeSyncedRow(Gson gson, JSONObject row, Class<?> klass) {
        FizzupSynchronizedObject obj = (FizzupSynchronizedObject) gson.fromJson(row.toString(), klass);
        try {
            obj.insertInDatabase(FizzupDatabase.getInstance().getSQLiteDatabase());
        } catch (UnsupportedOperationException e) {
            obj.insertInDatabase(FizzupDatabase.getLegacyDatabase());
        }
    }

    /**
     * Returns the insert result, or false for null JSON or a failed SQL insert; a failed insert is
     * reported with the class, cause and message. Other runtime exceptions, such as a failed cast,
     * propagate, unlike in updateEntry.
     */
    public static boolean createEntry(final JSONObject json, Class<?> klass, SupportSQLiteDatabase db) {
        if (json == null) {
            return false;
        }

        try {
            Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
            FizzupSynchronizedObject obj = (FizzupSynchronizedObject) gson.fromJson(json.toString(), klass);
            return obj.insertInDatabase(db);
        } catch (SQLiteException e) {
            Log.e("MemberParsing", e.toString());
            Error errorFailed = new Error(Error.Type.FizzupErrorCodeDatabaseInsertFailed);
            errorFailed.getExtras().put("Class", klass.getCanonicalName());
            errorFailed.getExtras().put("Cause", e.getCause());
            errorFailed.getExtras().put("Message", e.getMessage());
            Logger.Companion.getINSTANCE().reportError(errorFailed, "SQL Database - Error creating entry");
            return false;
        }
    }

    /**
     * Same contract as createEntry, but any other RuntimeException is also caught, logged and
     * turned into false. The SQL failure is reported under the insert-failed type too.
     */
    public static boolean updateEntry(final JSONObject json, Class<?> klass, SupportSQLiteDatabase db) {
        if (json == null) {
            return false;
        }
        try {
            Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
            FizzupSynchronizedObject obj = (FizzupSynchronizedObject) gson.fromJson(json.toString(), klass);
            return obj.updateInDatabase(db);
        } catch (SQLiteException e)
        {
            // This catch must stay before the RuntimeException one: SQLiteException is its
            // subclass, and Java rejects the reverse order as unreachable.
            Error errorFailed = new Error(Error.Type.FizzupErrorCodeDatabaseInsertFailed);
            errorFailed.getExtras().put("Class", klass.getCanonicalName());
            errorFailed.getExtras().put("Cause", e.getCause());
            errorFailed.getExtras().put("Message", e.getMessage());
            Logger.Companion.getINSTANCE().reportError(errorFailed, "SQL Database - Error updating entry");
            return false;
        } catch (RuntimeException e) {
            Log.e("MemberParsing", "Error updating entry for " + klass.getCanonicalName(), e);
            return false;
        }
    }

    /**
     * Tags are stored as JSON text, and the user is written to the database at once. Program
     * levels are replaced only when program_levels is an array.
     */
    public static void parseProfileField(JSONObject jsonResponse, User currentUser){
        try {
            if (!jsonResponse.isNull("tags")) { // User chose its workout tags
                JSONArray tagsResponseArray = jsonResponse.optJSONArray("tags");
                if (tagsResponseArray != null) {
                    currentUser.setUserTags(tagsResponseArray.toString());
                    currentUser.insertInDatabase(FizzupDatabase.getInstance().getSQLiteDatabase());
                }

            }
            if (!jsonResponse.isNull("program_levels")){
                if (jsonResponse.get("program_levels") instanceof JSONArray) {
                    JSONArray programLevels = jsonResponse.optJSONArray("program_levels");
                    List<LevelData> levels = new ArrayList<>();
                    for (int i = 0; programLevels != null && i < programLevels.length(); i++) {
                        JSONObject progressionJSONobject = (JSONObject) programLevels.get(i);
                        // A level needs level, nb_workouts, id and objective; progression is
                        // optional. Example: {"level":2,"nb_workouts":10,"id":5,"objective":300}
                        // gives LevelData(2, 10, 0, 5, false, 300), with the missing progression
                        // reading as 0 and not started.
                        if (!progressionJSONobject.isNull("level") && !progressionJSONobject.isNull("nb_workouts") && !progressionJSONobject.isNull("id") && !progressionJSONobject.isNull("objective")) {
                            int level = progressionJSONobject.optInt("level");
                            int progression = progressionJSONobject.optInt("progression");
                            boolean levelStarted = !progressionJSONobject.isNull("progression");
                            int nb_workouts = progressionJSONobject.optInt("nb_workouts");
                            int id = progressionJSONobject.optInt("id");
                            long objective = progressionJSONobject.optLong("objective");
                            levels.add(new LevelData(level, nb_workouts, progression, id, levelStarted, objective));
                        }
                    }
                    // Replaces the levels even when no entry qualified, leaving an empty list.
                    currentUser.setProgramV1Levels(levels);
                }
            }

        } catch (JSONException e) {
            // Malformed profile fields are ignored
        }
    }

}
