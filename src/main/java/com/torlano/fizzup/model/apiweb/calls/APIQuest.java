/*
 * Wraps the quest endpoints of the web API as static calls, most of which return an Error. Each
 * call first fetches the current authentication token. syncQuests builds one sync operation for
 * quest categories and one for quests, links the quest operation to the category one, and runs the
 * pending ones through an OperationQueue, guarded by a shared static flag. The member-quest calls
 * send member and quest identifiers to /Member_Quest endpoints. The status 3 read stores each
 * returned quest ID as a MemberQuest row in the legacy SQLite database, the status 4 read returns
 * them as MemberQuest objects with their Quest loaded, and the mark-as-seen call stores the row
 * only after the server accepts it.
 */
package com.torlano.fizzup.model.apiweb.calls;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.torlano.fizzup.model.apiweb.base.FizzupAPIBase;
import com.torlano.fizzup.model.applicationState.FizzupConstants;
import com.torlano.fizzup.model.apiweb.base.FizzupAPIResponse;
import com.torlano.fizzup.model.apiweb.base.FizzupSyncOperation;
import com.torlano.utils.errorManagement.Error;
import com.torlano.fizzup.model.apiweb.errorManagement.FizzupErrorContainer;
import com.torlano.fizzup.model.apiweb.errorManagement.FizzupErrorManager;
import com.torlano.fizzup.model.apiweb.parsing.APIParsingQuest;
import com.torlano.fizzup.model.apiweb.returnStructures.ResponseGetRecentlyUnlockedQuests;
import com.torlano.fizzup.model.core.localization.Language;
import com.torlano.fizzup.model.core.quest.MemberQuest;
import com.torlano.fizzup.model.core.quest.Quest;
import com.torlano.fizzup.model.core.quest.QuestCategory;
import com.torlano.fizzup.model.core.quest.QuestCategoryTranslation;
import com.torlano.fizzup.model.core.quest.QuestTranslation;
import com.torlano.fizzup.model.core.user.AuthentificationToken;
import com.torlano.fizzup.model.core.user.Member;
import com.torlano.fizzup.model.database.FizzupDatabase;
import com.torlano.fizzup.model.settings.AppSettings;
import com.torlano.fizzup.utils.SystemUtils;
import com.torlano.fizzup.utils.operation.ModelOperation;
import com.torlano.fizzup.utils.operation.Operation;
import com.torlano.fizzup.utils.operation.OperationQueue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class APIQuest {
    
    /**
     * Shared by every caller of syncQuests. While it is true, syncQuests returns null without
     * doing anything. It is set before the token lookup and cleared on both the token and no-token
     * paths, so a later call can sync again.
     */
    private static boolean isSynchonizing = false;
    
    //Method to sync the quest catalog
    //Nothing is synced if both categories and quests were synced less than 15min ago
    //Returns null if a sync is already in progress
    public static Error syncQuests(Context context, Language language) {
       // A sync runs when either timestamp is stale, not only when both are. Example: categories
       // last synced at 1000, quests at 1800, current time 1950. The category test 1000 + 900 =
       // 1900 <= 1950 is true, so both operations are built even though the quest test 2700 <=
       // 1950 is false.
       if(AppSettings.getLastSyncTimestamp("Quest_Category") + 900 <= SystemUtils.getCurrentTimestamp()
            || AppSettings.getLastSyncTimestamp("Quest") + 900 <= SystemUtils.getCurrentTimestamp()) {
           if(isSynchonizing == false) {
               isSynchonizing = true;
               FizzupErrorContainer errorContainer = new FizzupErrorContainer();
               // The container receives the reason the token lookup failed, and that reason is
               // returned in preference to the generic unable-to-get-token error.
               AuthentificationToken authentificationToken = APIToken.getCurrentToken(context, errorContainer);
               if(authentificationToken != null) {
                   // Every sync operation gets this same list to append its errors to, and the
                   // list is merged into a single Error at the end.
                   List<Error> errorArray = new ArrayList<>();
                   HashMap<String, ModelOperation> dataToSync = new HashMap<>();
                   // These map keys are the same strings checked in the timestamp test above and
                   // named in the addDependency call below, so all three places must stay in step.
                   dataToSync.put("Quest_Category", new ModelOperation(QuestCategory.class, QuestCategoryTranslation.class, "category", true));
                   dataToSync.put("Quest", new ModelOperation(Quest.class, QuestTranslation.class, "quest", true));
                   
                   // HashMap iteration order is unspecified, so this loop fixes no order between
                   // the two operations. The only link between them set here is the addDependency
                   // call below.
                   for (String key : dataToSync.keySet()) {
                       FizzupSyncOperation operation = FizzupSyncOperation.getSyncOperation(context, key, null, authentificationToken.getKey(), dataToSync.get(key).getClassToParse(), dataToSync.get(key).getTranslationClassesToParse(), dataToSync.get(key).getEntryKey(), language, errorArray);
                       // The operation is stored back on its ModelOperation so that the queue step
                       // below can collect it.
                       dataToSync.get(key).setOperation(operation);
                   }
                   
                   APIModel.addDependency(dataToSync, "Quest", "Quest_Category");
                   
                   OperationQueue operationQueue = new OperationQueue();
                   List<Operation> filteredOperations = new ArrayList<>();
                   // An operation is built for every entry, but only those whose ModelOperation
                   // reports isToSynchronize are handed to the queue.
                   for (String key : dataToSync.keySet()) {
                       if (dataToSync.get(key).isToSynchronize())
                           filteredOperations.add(dataToSync.get(key).getOperation());
                   }
                   
                   operationQueue.addOperations(filteredOperations, true);
                   // The flag is cleared only after addOperations has returned, so any call made
                   // in the meantime gets null.
                   isSynchonizing = false;
                   return FizzupErrorManager.mergeErrorsIntoOne(errorArray);
               } else {
                   isSynchonizing = false;
                   // Uses the specific error from the token lookup, or falls back to the generic
                   // token error when the lookup left none.
                   if (errorContainer.getError() == null)
                       return new Error(Error.Type.FizzupErrorUnableToGetToken);
                   else
                       return errorContainer.getError();
               }
           } else {
               return null;
           }
       } else {
           // Both timestamps are less than 900 old, so nothing is synced and null is returned.
           return null;
       }
    }
    
    /**
     * Asks the server for the member's quests with status 4 and returns them as MemberQuest
     * objects, each holding its Quest read from the legacy database. A token or API error gives a
     * response carrying that error and a null list. A body that fails to parse gives the not-JSON
     * error with a null list.
     */
    public static ResponseGetRecentlyUnlockedQuests getRecentlyUnlockedQuests(Context context, Member member, Language language) {
        FizzupErrorContainer errorContainer = new FizzupErrorContainer();
        AuthentificationToken authentificationToken = APIToken.getCurrentToken(context, errorContainer);
        if(authentificationToken == null) {
            Error resultError = errorContainer.getError();
            if(resultError == null)
                resultError = new Error(Error.Type.FizzupErrorUnableToGetToken);
            return new ResponseGetRecentlyUnlockedQuests(resultError, null);
        }
        
        String url = FizzupConstants.APIBaseURL() + "/Member_Quest";
        
        HashMap<String, Object> params = new HashMap<>();
        params.put("member_id", member.getIdentifier());
        params.put("status", 4);
        
        FizzupAPIResponse apiResponse = FizzupAPIBase.sendAPIRequestToURL(url, "GET", params, authentificationToken.getKey());
        JSONObject serverResponse = apiResponse.getJson();
        Error error = apiResponse.getError();
        List<MemberQuest> parsedData = null;
        if(error == null) {
            try {
                List<Long> data = APIParsingQuest.parseUnlockedQuestsServerResponse(serverResponse);
                // The returned list keeps the order of the IDs in the server's content array.
                parsedData = APIQuest.replaceQuestIDsByMemberQuestObjects(FizzupDatabase.getLegacyDatabase(), data, member, language);
            } catch (JSONException e) {
                return new ResponseGetRecentlyUnlockedQuests(new Error(Error.Type.FizzupErrorResponseIsNotJSON), null);
            }
        }
        return new ResponseGetRecentlyUnlockedQuests(error, parsedData);
    }
    
    /**
     * Fetches the member's status 3 quests and writes one MemberQuest row per quest ID to the
     * legacy database, returning null on success.
     */
    public static Error getUnlockedQuests(Context context, Member member) {
        FizzupErrorContainer errorContainer = new FizzupErrorContainer();
        AuthentificationToken authentificationToken = APIToken.getCurrentToken(context, errorContainer);
        if(authentificationToken == null) {
            if(errorContainer.getError() == null)
                return new Error(Error.Type.FizzupErrorUnableToGetToken);
            else
                return errorContainer.getError();
        }
        
        String url = FizzupConstants.APIBaseURL() + "/Member_Quest";
        HashMap<String, Object> params = new HashMap<>();
        params.put("member_id", member.getIdentifier());
        params.put("status", 3);
        
        FizzupAPIResponse apiResponse = FizzupAPIBase.sendAPIRequestToURL(url, "GET", params, authentificationToken.getKey());
        JSONObject serverResponse = apiResponse.getJson();
        Error returnError = apiResponse.getError();
        if(returnError == null) {
            try {
                List<Long> data = APIParsingQuest.parseUnlockedQuestsServerResponse(serverResponse);
                SQLiteDatabase db = FizzupDatabase.getLegacyDatabase();
                // The whole list is parsed before the first insert, so a malformed response leaves
                // the database untouched.
                for(Long questID : data) {
                    MemberQuest memberQuest = new MemberQuest();
                    memberQuest.setMemberID(member.getIdentifier());
                    memberQuest.setQuestID(questID);
                    memberQuest.insertInDatabase(db);
                }
            } catch (JSONException e) {
                returnError = new Error(Error.Type.FizzupErrorResponseIsNotJSON);
            }
        }
        return returnError;
    }
    
    /**
     * Tells the server, with a POST carrying the member and quest IDs, that the member has seen
     * this quest. The MemberQuest is stored in the legacy database only when the server returned
     * no error, so a failed request leaves no local row.
     */
    public static Error acknowledgeReceivingMemberQuest(Context context, MemberQuest memberQuest) {
        FizzupErrorContainer errorContainer = new FizzupErrorContainer();
        AuthentificationToken authentificationToken = APIToken.getCurrentToken(context, errorContainer);
        if(authentificationToken == null) {
            if(errorContainer.getError() == null)
                return new Error(Error.Type.FizzupErrorUnableToGetToken);
            else
                return errorContainer.getError();
        }
        
        String url = FizzupConstants.APIBaseURL() + "/Member_Quest/MarkAsSeen";
        
        HashMap<String, Object> params = new HashMap<>();
        params.put("member_id", memberQuest.getMemberID());
        params.put("quest_id", memberQuest.getQuestID());
        
        FizzupAPIResponse response = FizzupAPIBase.sendAPIRequestToURL(url, "POST", params, authentificationToken.getKey());
        response.getJson();
        Error returnError = response.getError();
        if(returnError == null) {
            memberQuest.insertInDatabase(FizzupDatabase.getLegacyDatabase());
        }
        
        return returnError;
    }
    
    //Wraps each quest ID in a MemberQuest holding the Quest loaded from the database
    private static List<MemberQuest> replaceQuestIDsByMemberQuestObjects(SQLiteDatabase db, List<Long> response, Member member, Language language) {
        List<MemberQuest> result = new ArrayList<>();
        // Keeps the order of the response list. An empty list gives an empty result.
        for(Long value : response) {
            Quest quest = Quest.get(db, value);
            MemberQuest memberQuest = new MemberQuest();
            memberQuest.setQuestID(value);
            memberQuest.setQuest(quest);
            memberQuest.setMemberID(member.getIdentifier());
            result.add(memberQuest);
        }
        return result;
    }
    
    /**
     * Asks the server, with a PUT, to create a member-quest record for this member and quest, and
     * returns only the API error. Unlike acknowledgeReceivingMemberQuest, nothing is written
     * locally.
     */
    public static Error manuallyValidateQuest(Context context, Quest quest, Member member) {
        FizzupErrorContainer errorContainer = new FizzupErrorContainer();
        AuthentificationToken currentToken = APIToken.getCurrentToken(context, errorContainer);
        if(currentToken == null) {
            if(errorContainer.getError() == null)
                return new Error(Error.Type.FizzupErrorUnableToGetToken);
            else
                return errorContainer.getError();
        }
        
        String url = FizzupConstants.APIBaseURL() + "/Member_Quest/Create";
        
        HashMap<String, Object> params = new HashMap<>();
        params.put("member_id", member.getIdentifier());
        params.put("quest_id", quest.getIdentifier());
        
        FizzupAPIResponse response = FizzupAPIBase.sendAPIRequestToURL(url, "PUT", params, currentToken.getKey());
        return response.getError();
    }
}
