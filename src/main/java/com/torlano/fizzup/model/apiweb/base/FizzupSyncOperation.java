/*
 * Builds queueable operations that pull the changed rows of one server table and hand them to the
 * shared sync parser. Callers get an instance only through getSyncOperation, which returns an
 * anonymous subclass. Its start() sends a GET to the table's Synchronize endpoint with that
 * table's last sync timestamp. It then parses the reply into the given model class and, on
 * success, stores the current time as the table's new timestamp. Each run reports its outcome by
 * appending to the errorArray list the caller supplies, so several operations can share one list
 * that the caller merges afterwards.
 */
package com.torlano.fizzup.model.apiweb.base;

import android.content.Context;

import com.torlano.utils.errorManagement.Error;
import com.torlano.fizzup.model.apiweb.parsing.APIParsingCommon;
import com.torlano.fizzup.model.applicationState.FizzupConstants;
import com.torlano.fizzup.model.core.localization.Language;
import com.torlano.fizzup.model.settings.AppSettings;
import com.torlano.fizzup.utils.SystemUtils;
import com.torlano.fizzup.utils.operation.Operation;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class FizzupSyncOperation extends Operation
{
    protected Context context;
    protected String table;
    protected HashMap<String, Object> filters;
    protected String token;
    protected Class synchronizedClass;
    protected Class synchronizedTranslationClass;
    protected String entryKey;
    protected Language language;
    protected List<Error> errorArray;

    /**
     * Private, so every instance is the anonymous subclass built in getSyncOperation. The
     * Operation name is set from synchronizedClass.getName(), so a null synchronizedClass throws
     * here.
     */
    private FizzupSyncOperation(Context context, String table, HashMap<String, Object> filters, String token, Class synchronizedClass, Class synchronizedTranslationClass, String entryKey, Language language, List<Error> errorArray) {
        this.context = context;
        this.table = table;
        this.filters = filters;
        this.token = token;
        this.synchronizedClass = synchronizedClass;
        this.synchronizedTranslationClass = synchronizedTranslationClass;
        this.entryKey = entryKey;
        this.language = language;
        this.errorArray = errorArray;
        this.name = synchronizedClass.getName();
    }

    /**
     * Short form for tables without translations: translation class, entry key and language are
     * all null, so start() sends no lang or country parameters.
     */
    public static FizzupSyncOperation getSyncOperation(Context context, String table, HashMap<String, Object> filters, String token, Class synchronizedClass, List<Error> errorArray)
    {
        return getSyncOperation(context, table, filters, token, synchronizedClass, null, null, null, errorArray);
    }


    public static FizzupSyncOperation getSyncOperation(Context context, String table, HashMap<String, Object> filters, String token, Class synchronizedClass, Class synchronizedTranslationClass, String entryKey, Language language, List<Error> errorArray)
    {
        return new FizzupSyncOperation(context, table, filters, token, synchronizedClass, synchronizedTranslationClass, entryKey, language, errorArray) {

            @Override
            public void start()
            {
                String url = FizzupConstants.APIBaseURL() + "/" + this.table + "/Synchronize";
                HashMap<String, Object> params;

                // Copies the filters into a fresh map so that adding lang, country and the
                // timestamp never changes the caller's map; a null filter map starts an empty one.
                if (this.filters == null)
                    params = new HashMap<>();
                else
                    params = new HashMap<>(this.filters);

                String tableName = new String(this.table);

                if (this.language != null) {
                    params.put("lang", this.language.getCode());
                    params.put("country", this.language.getCountryCode());
                }

                params.put("last_synchronization_timestamp", AppSettings.getLastSyncTimestamp(tableName));

                FizzupAPIResponse apiResponse = FizzupAPIBase.sendAPIRequestToURL(url, "GET", params, this.token);
                JSONObject response = apiResponse.getJson();
                Error fizzupError = apiResponse.getError();

                try {

                    // The timestamp is only advanced after parsing succeeds. If the request fails
                    // or parseSyncResponse throws, the old timestamp stays and the next run asks
                    // again from it.
                    if (fizzupError == null) {
                        APIParsingCommon.parseSyncResponse(response, this.synchronizedClass, this.synchronizedTranslationClass, this.entryKey);
                        AppSettings.setLastSyncTimestamp(tableName, SystemUtils.getCurrentTimestamp());
                    }

                    // Appends the response error even on success, where it is null, so each run
                    // that reaches this line adds one entry to the shared list.
                    this.errorArray.add(fizzupError);


                }
                catch (JSONException e) {
                    // A JSONException from parsing skips the add above, so this error becomes the
                    // single entry for this run.
                    this.errorArray.add(new Error(Error.Type.FizzupErrorResponseIsNotJSON));
                }
            }
        };
    }
}
