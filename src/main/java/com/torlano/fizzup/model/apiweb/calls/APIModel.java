/*
 * Synchronizes the training, subscription and marketing model tables with the server in two
 * phases. First, syncModels maps each table name to a ModelOperation, and setModelsToSync asks
 * Global/SynchronizeAll which tables changed since their stored timestamps and flags those. Then a
 * FizzupSyncOperation is built for every table, addDependency links the flagged ones parent before
 * child, and only flagged operations go to an OperationQueue. A static flag makes a call that
 * arrives while another is in progress return null at once. The setup request and all operations
 * append to one error list, which is merged into the returned Error.
 */
package com.torlano.fizzup.model.apiweb.calls;

import android.content.Context;
import android.util.Log;

import com.torlano.fizzup.model.apiweb.base.FizzupAPIBase;
import com.torlano.fizzup.model.applicationState.FizzupConstants;
import com.torlano.fizzup.model.apiweb.base.FizzupAPIResponse;
import com.torlano.fizzup.model.apiweb.base.FizzupSyncOperation;
import com.torlano.utils.errorManagement.Error;
import com.torlano.fizzup.model.apiweb.errorManagement.FizzupErrorContainer;
import com.torlano.fizzup.model.apiweb.errorManagement.FizzupErrorManager;
import com.torlano.fizzup.model.core.Subscriptions.MarketingTesting;
import com.torlano.fizzup.model.core.Subscriptions.SubscriptionTranslation;
import com.torlano.fizzup.model.core.Subscriptions.Subscriptions;
import com.torlano.fizzup.model.core.localization.Language;
import com.torlano.fizzup.model.core.trainingModels.TrainingExercise;
import com.torlano.fizzup.model.core.trainingModels.TrainingExercisePhoto;
import com.torlano.fizzup.model.core.trainingModels.TrainingExerciseTranslation;
import com.torlano.fizzup.model.core.trainingModels.TrainingFocus;
import com.torlano.fizzup.model.core.trainingModels.TrainingFocusSession;
import com.torlano.fizzup.model.core.trainingModels.TrainingFocusSex;
import com.torlano.fizzup.model.core.trainingModels.TrainingFocusSexTranslation;
import com.torlano.fizzup.model.core.trainingModels.TrainingFocusTranslation;
import com.torlano.fizzup.model.core.trainingModels.TrainingFocusType;
import com.torlano.fizzup.model.core.trainingModels.TrainingFocusTypeTranslation;
import com.torlano.fizzup.model.core.trainingModels.TrainingHardware;
import com.torlano.fizzup.model.core.trainingModels.TrainingHardwareTranslation;
import com.torlano.fizzup.model.core.trainingModels.TrainingObjective;
import com.torlano.fizzup.model.core.trainingModels.TrainingObjectiveTranslation;
import com.torlano.fizzup.model.core.trainingModels.TrainingProgram;
import com.torlano.fizzup.model.core.trainingModels.TrainingProgramPhoto;
import com.torlano.fizzup.model.core.trainingModels.TrainingProgramSession;
import com.torlano.fizzup.model.core.trainingModels.TrainingProgramSessionObjective;
import com.torlano.fizzup.model.core.trainingModels.TrainingProgramTranslation;
import com.torlano.fizzup.model.core.trainingModels.TrainingSession;
import com.torlano.fizzup.model.core.trainingModels.TrainingSessionExercise;
import com.torlano.fizzup.model.core.trainingModels.TrainingSessionExerciseData;
import com.torlano.fizzup.model.core.trainingModels.TrainingSessionTranslation;
import com.torlano.fizzup.model.core.trainingModels.TrainingSessionType;
import com.torlano.fizzup.model.core.trainingModels.TrainingSessionTypeTranslation;
import com.torlano.fizzup.model.core.user.AuthentificationToken;
import com.torlano.fizzup.model.database.FizzupDatabase;
import com.torlano.fizzup.model.settings.AppSettings;
import com.torlano.fizzup.utils.operation.ModelOperation;
import com.torlano.fizzup.utils.operation.Operation;
import com.torlano.fizzup.utils.operation.OperationQueue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class APIModel
{
    /**
     * Set for the duration of syncModels and cleared both on the token-failure path and after
     * queuing; while it is set, syncModels returns null without doing anything.
     */
    static private boolean isSynchonizingModels = false;

    /**
     * The language is handed to every sync operation, which then sends its code and country code
     * with each table request.
     */
    static public Error syncModels(Context context, Language language)
    {
        Error error;

        if (isSynchonizingModels)
            error = null;

        else
        {
            isSynchonizingModels = true;

            FizzupErrorContainer eventualError = new FizzupErrorContainer();
            AuthentificationToken token = APIToken.getCurrentToken(context, eventualError);

            // Clears the guard before returning the token error, or FizzupErrorUnableToGetToken
            // when the token call stored none.
            if (token == null) {
                isSynchonizingModels = false;
                error = eventualError.getError();
                if (error == null)
                    error = new Error(Error.Type.FizzupErrorUnableToGetToken);
            } else {
                List<Error> errorArray = new ArrayList<>();

                // Each key is both the server table name used in URLs and timestamps and the name
                // matched against the server's list of changed tables. Every entry is built with
                // false as its last argument, before setModelsToSync flags entries.
                HashMap<String, ModelOperation> dataToSync = new HashMap<>();

                dataToSync.put("Training_Exercise", new ModelOperation(TrainingExercise.class, TrainingExerciseTranslation.class, "exercise", false));
                dataToSync.put("Training_Exercise_Photo", new ModelOperation(TrainingExercisePhoto.class, null, null, false));
                dataToSync.put("Training_Session_Type", new ModelOperation(TrainingSessionType.class, TrainingSessionTypeTranslation.class, "type", false));
                dataToSync.put("Training_Session", new ModelOperation(TrainingSession.class, TrainingSessionTranslation.class, "session", false));
                dataToSync.put("Training_Session_Exercise", new ModelOperation(TrainingSessionExercise.class, null, null, false));
                dataToSync.put("Training_Session_Exercise_Data", new ModelOperation(TrainingSessionExerciseData.class, null, null, false));
                dataToSync.put("Training_Program", new ModelOperation(TrainingProgram.class, TrainingProgramTranslation.class, "program", false));
                dataToSync.put("Training_Program_Photo", new ModelOperation(TrainingProgramPhoto.class, null, null, false));
                dataToSync.put("Training_Program_Session", new ModelOperation(TrainingProgramSession.class, null, null, false));
                dataToSync.put("Training_Program_Session_Objective", new ModelOperation(TrainingProgramSessionObjective.class, null, null, false));
                dataToSync.put("Training_Focus_Type", new ModelOperation(TrainingFocusType.class, TrainingFocusTypeTranslation.class, "type", false));
                dataToSync.put("Training_Focus", new ModelOperation(TrainingFocus.class, TrainingFocusTranslation.class, "focus", false));
                dataToSync.put("Training_Focus_Session", new ModelOperation(TrainingFocusSession.class, null, null, false));
                dataToSync.put("Training_Objective", new ModelOperation(TrainingObjective.class, TrainingObjectiveTranslation.class, "objective", false));
                dataToSync.put("Training_Hardware", new ModelOperation(TrainingHardware.class, TrainingHardwareTranslation.class, "hardware", false));
                dataToSync.put("Subscription", new ModelOperation(Subscriptions.class, SubscriptionTranslation.class, "subscription", false));
                // Marketing_Testing has an entry key but no translation class.
                dataToSync.put("Marketing_Testing", new ModelOperation(MarketingTesting.class, null, "marketingTesting", false));

                dataToSync.put("Training_Focus_Sex", new ModelOperation(TrainingFocusSex.class, TrainingFocusSexTranslation.class, "focus_sex", false));

                // Ask the server which models changed since their last sync
                setModelsToSync(context, token, dataToSync, errorArray);

                // An operation is built for every table, flagged or not, so that addDependency
                // below finds non-null operations; the unflagged ones are simply never queued.
                for (String key : dataToSync.keySet())
                {
                    FizzupSyncOperation operation = FizzupSyncOperation.getSyncOperation(context, key, null, token.getKey(), dataToSync.get(key).getClassToParse(), dataToSync.get(key).getTranslationClassesToParse(), dataToSync.get(key).getEntryKey(), language, errorArray);
                    dataToSync.get(key).setOperation(operation);
                }

                // These calls must follow both setModelsToSync and the loop above, because
                // addDependency reads the flags and the operations. A link is only made when both
                // tables are flagged. For example, if only Training_Session_Exercise changed, it
                // runs without waiting for Training_Exercise or Training_Session, which are not
                // queued.
                addDependency(dataToSync, "Training_Exercise_Photo", "Training_Exercise");
                addDependency(dataToSync, "Training_Session", "Training_Session_Type");
                addDependency(dataToSync, "Training_Session_Exercise", "Training_Exercise");
                addDependency(dataToSync, "Training_Session_Exercise", "Training_Session");
                addDependency(dataToSync, "Training_Session_Exercise_Data", "Training_Session_Exercise");
                addDependency(dataToSync, "Training_Program_Photo", "Training_Program");
                addDependency(dataToSync, "Training_Program_Session", "Training_Program");
                addDependency(dataToSync, "Training_Program_Session_Objective", "Training_Program_Session");
                addDependency(dataToSync, "Training_Focus", "Training_Session");
                addDependency(dataToSync, "Training_Focus", "Training_Focus_Type");
                addDependency(dataToSync, "Training_Focus_Session", "Training_Focus");
                addDependency(dataToSync, "Training_Program_Session_Objective", "Training_Objective");
                addDependency(dataToSync, "Training_Exercise", "Training_Hardware");

                OperationQueue operationQueue = new OperationQueue();

                List<Operation> filteredOperations = new ArrayList<>();

                // Java leaves HashMap iteration order unspecified, so the list order is arbitrary;
                // ordering between tables comes only from the dependency links.
                for (String key : dataToSync.keySet()) {
                    if (dataToSync.get(key).isToSynchronize())
                    {
                        filteredOperations.add(dataToSync.get(key).getOperation());
                    }
                }

                // When setModelsToSync flagged no entry, for instance after a request error, this
                // list can be empty and only the recorded error comes back.
                operationQueue.addOperations(filteredOperations, true);

                // Clears the guard before merging so that a later call can start again.
                isSynchonizingModels = false;
                error = FizzupErrorManager.mergeErrorsIntoOne(errorArray);
            }
        }

        return error;
    }

    /**
     * Makes the model's operation wait for the other model's operation; an unknown key is logged
     * with Log.e under the APIModel tag.
     */
    static public void addDependency(HashMap<String, ModelOperation> dataToSync, String modelKey, String dependOnModelKey)
    {
        if (!dataToSync.containsKey(modelKey))
            Log.e("APIModel", "Try to add dependency to a null modelOperation:" + modelKey);

        if (!dataToSync.containsKey(dependOnModelKey))
            Log.e("APIModel", "Try to add dependency to a null depending modelOperation:" + dependOnModelKey);

        // Skipped when either table is unflagged or has no operation, so a dependency never points
        // at an operation that is not queued.
        if (dataToSync.get(modelKey).isToSynchronize() && dataToSync.get(dependOnModelKey).isToSynchronize())
            if ((dataToSync.get(modelKey).getOperation() != null) && (dataToSync.get(dependOnModelKey).getOperation() != null))
                dataToSync.get(modelKey).getOperation().addDependency(dataToSync.get(dependOnModelKey).getOperation());
    }

    /**
     * Fills the flags of dataToSync from the server and records any request or JSON error in
     * errorArray. It returns nothing and leaves the timestamps of tables not in its list
     * untouched.
     */
    static private void setModelsToSync(Context context, AuthentificationToken token, HashMap<String, ModelOperation> dataToSync, List<Error> errorArray)
    {
        // Raise each training table's last sync timestamp to at least the initial sync timestamp
        List<String> list = new ArrayList<>();
        // These 15 training tables get the floor; Subscription, Marketing_Testing and
        // Training_Focus_Sex are not listed and keep whatever timestamp they have.
        list.add("Training_Exercise");
        list.add("Training_Exercise_Photo");
        list.add("Training_Session_Type");
        list.add("Training_Session");
        list.add("Training_Session_Exercise");
        list.add("Training_Session_Exercise_Data");
        list.add("Training_Program");
        list.add("Training_Program_Photo");
        list.add("Training_Program_Session");
        list.add("Training_Program_Session_Objective");
        list.add("Training_Focus_Type");
        list.add("Training_Focus");
        list.add("Training_Focus_Session");
        list.add("Training_Objective");
        list.add("Training_Hardware");

        for (String table : list) {
            // For example, a stored 0 with an initial timestamp of 5000 becomes 5000, so the
            // request below asks only for changes after 5000; a stored 6000 is left as is.
            if (AppSettings.getLastSyncTimestamp(table) < FizzupDatabase.getSyncInitialTimestamp())
                AppSettings.setLastSyncTimestamp(table, FizzupDatabase.getSyncInitialTimestamp());

        }

        String url = FizzupConstants.APIBaseURL() + "Global/SynchronizeAll";

        HashMap<String, Object> params = new HashMap<>();


        // Filling the HashMap with the last sync of each model
        for (String model : dataToSync.keySet())
        {
            String modelTable = model;
            // Adds one parameter per map key, named models_list[<table>], for example
            // models_list[Training_Exercise]. It carries that table's stored timestamp, which for
            // the 15 tables above is now at least the initial one.
            params.put("models_list[" + model + "]", AppSettings.getLastSyncTimestamp(modelTable));
        }


        FizzupAPIResponse apiResponse = FizzupAPIBase.sendAPIRequestToURL(url, "GET", params, token.getKey());
        JSONObject response = apiResponse.getJson();
        Error fizzupError = apiResponse.getError();

        // On a request error no table is flagged here, and the error is kept for the merged
        // result.
        if (fizzupError != null)
        {
            errorArray.add(fizzupError);
        }
        else {

            try {
                JSONArray contents = response.getJSONObject("response").getJSONArray("content");

                // content is a list of table names. Names not in dataToSync are ignored, and a
                // name listed twice just sets the same flag again.
                for (int i = 0; i < contents.length(); i++) {
                    if (dataToSync.containsKey(contents.getString(i))) {
                        dataToSync.get(contents.getString(i)).setIsToSynchronize(true);
                    }
                }
            }
            catch (JSONException e)
            {
                // A non-JSON reply or a non-string entry stops the loop; tables flagged before
                // that point stay flagged.
                errorArray.add(new Error(Error.Type.FizzupErrorResponseIsNotJSON));
            }
        }
    }
}
