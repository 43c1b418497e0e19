/*
 * Turns server JSON about training content into model objects, storing some in Realm, some in the
 * SQLite database, and returning others as plain objects. Focus lists and unique workouts are
 * written to Realm, each in one transaction that also hands the objects seen in the response to
 * RealmUtils.cleanUnsyncedItems. Photo sets and sequential sessions, with their exercises, videos,
 * audio, sections and tasks, are written to SQLite. parseProgressReport calls parseForPhotoSets,
 * so building a report also rewrites the stored photos of the sets it names. The dashboard parsers
 * parseSuggestionsBlock and parseSuggestions both pass each block to parseSuggestion, which picks
 * a parser from the block's type string.
 */
package com.torlano.fizzup.model.apiweb.parsing;

import android.content.Context;
import android.util.Log;

import androidx.sqlite.db.SupportSQLiteDatabase;

import com.torlano.fizzup.model.applicationState.ApplicationState;
import com.torlano.fizzup.model.core.meditation.Meditation;
import com.torlano.fizzup.model.core.trainingInstances.MemberSection;
import com.torlano.fizzup.model.core.trainingInstances.MemberSessionSequential;
import com.torlano.fizzup.model.core.trainingInstances.MemberTask;
import com.torlano.fizzup.model.core.trainingModels.TrainingAudio;
import com.torlano.fizzup.model.core.trainingModels.TrainingExercise;
import com.torlano.fizzup.model.core.trainingModels.TrainingExercisePhoto;
import com.torlano.fizzup.model.core.trainingModels.TrainingExerciseVideo;
import com.torlano.fizzup.model.core.trainingModels.TrainingUniqueSession;
import com.torlano.fizzup.model.database.FizzupDatabase;
import com.torlano.fizzup.model.programs.CoachingProgram;
import com.torlano.fizzup.model.progress.Completion;
import com.torlano.fizzup.model.progress.ProgressExercise;
import com.torlano.fizzup.model.progress.ProgressReport;
import com.torlano.fizzup.model.workouts.MemberFocus;
import com.torlano.fizzup.model.workouts.UniqueWorkout;
import com.torlano.fizzup.utils.ImageUtils;
import com.torlano.fizzup.utils.dashboard.GraphSuggestion;
import com.torlano.fizzup.utils.dashboard.Node;
import com.torlano.fizzup.utils.realm.RealmUtils;
import com.torlano.fizzup.utils.realm.SyncableRealmObject;
import com.torlano.utils.FizzupTypes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helper to parse and Realmify training data
 */
public class APIParsingTraining {

    /**
     * Parses the focus list into MemberFocus objects in Realm, giving
     * APIParsingTrainingKotlin.parseFocus the member's stored focus sessions and their training
     * unique ids.
     */
    public static void parseAvailableTrainingFocusResponse(JSONArray content) throws JSONException {
        ArrayList<SyncableRealmObject> syncableFocuses = new ArrayList<>();

        // With no app member, focuses stays empty, so parseFocus receives two empty lists.
        List<MemberSessionSequential> focuses = new ArrayList<>();
        if (ApplicationState.sharedInstance().getAppMember() != null)
            focuses = MemberSessionSequential.getByTypeForMember(FizzupDatabase.getInstance().getSQLiteDatabase(), MemberSessionSequential.SessionType.FOCUS, ApplicationState.sharedInstance().getAppMember().getIdentifier());

        // Holds the training unique id of each stored focus session, in the same order as focuses.
        List<Integer> listUniqueIds = new ArrayList<>();
        for (MemberSessionSequential problem : focuses) {
                listUniqueIds.add(problem.getTrainingUniqueId());
        }

        //Init realm on current thread and we need to open a transaction
        Realm realmThread = Realm.getDefaultInstance();
        // The transaction begins before the try, so the finally block can always cancel and close
        // it. If getJSONObject throws partway, for example, nothing parsed so far is committed.
        realmThread.beginTransaction();
        try {

        for (int i= 0; i < content.length(); i++) {
            JSONObject tFocusJSON = content.getJSONObject(i);

            MemberFocus focus = APIParsingTrainingKotlin.parseFocus(tFocusJSON, realmThread, focuses, listUniqueIds);
            // Each parsed focus is flagged as synced and collected, so the clean-up call below is
            // given every focus that this response contains.
            focus.setSynced(true);
            syncableFocuses.add(focus);
        }

        // Clean unsynced data
        RealmUtils.cleanUnsyncedItems(realmThread, MemberFocus.class, syncableFocuses);
        // The commit comes after the clean-up, so the new focuses and the clean-up are saved as
        // one change.
        realmThread.commitTransaction();
        } finally {
            // After a successful commit isInTransaction is false, so the cancel only runs when an
            // exception skipped the commit.
            if (realmThread.isInTransaction())
                realmThread.cancelTransaction();
            realmThread.close();
        }
    }

    /**
     * Builds, without touching any store, a map from TrainingExerciseVideo.videoSetIdentifier(set
     * id) to that set's videos. A null array gives an empty map. A missing "id" becomes 0 through
     * optInt, and a repeated set id replaces the earlier entry through put.
     */
    public static HashMap<String, List<TrainingExerciseVideo>> parseForVideoSets(JSONArray videosets) throws JSONException {
        HashMap<String, List<TrainingExerciseVideo>> videoSets = new HashMap<>();
        if (videosets == null) {
            return videoSets;
        }

        for (int idxVideoSet = 0; idxVideoSet < videosets.length(); idxVideoSet++) {
            JSONObject videoset = videosets.getJSONObject(idxVideoSet);
            int idUv = videoset.optInt("id");
            JSONArray videos = videoset.optJSONArray("videos");
            String cover = videoset.optString("cover");

            List<TrainingExerciseVideo> exoVideos = new ArrayList<>();
            // The null check sits in the loop condition, so a set without a "videos" array still
            // maps to an empty list.
            for (int idxVideo = 0; videos != null && idxVideo < videos.length(); idxVideo++) {
                JSONObject video = videos.getJSONObject(idxVideo);
                TrainingExerciseVideo trainingExerciseVideo = new TrainingExerciseVideo();
                trainingExerciseVideo.setIdentifier(video.optInt("id"));
                trainingExerciseVideo.setVideoSetId(idUv);
                trainingExerciseVideo.setPosition(video.optInt("position"));
                // The side is only set when the key is present and not JSON null; otherwise the
                // object keeps its default side.
                if (video.isNull("side") == false)
                    trainingExerciseVideo.setSide(FizzupTypes.stringToSide(video.optString("side")));
                // The cover belongs to the set, so every video in the set gets the same cover
                // string.
                trainingExerciseVideo.setCover(cover);
                trainingExerciseVideo.setTintColor(video.optInt("tint_color"));
                trainingExerciseVideo.setTextPrimaryColor(video.optInt("text_primary_color"));
                trainingExerciseVideo.setTextSecondaryColor(video.optInt("text_secondary_color"));
                trainingExerciseVideo.setVideo(video.optString("video"));
                exoVideos.add(trainingExerciseVideo);
            }

            videoSets.put(TrainingExerciseVideo.videoSetIdentifier(idUv), exoVideos);
        }

        return videoSets;
    }

    /**
     * Parses photo sets in two passes and replaces their stored rows in one SQLite transaction. It
     * returns a map keyed by TrainingExercisePhoto.photoSetIdentifier(set id), built the same way
     * as parseForVideoSets. A null array returns an empty map and writes nothing.
     */
    public static HashMap<String, List<TrainingExercisePhoto>> parseForPhotoSets(JSONArray photosets, SupportSQLiteDatabase db) throws JSONException {
        HashMap<String, List<TrainingExercisePhoto>> photoSets = new HashMap<>();
        if (photosets == null) {
            return photoSets;
        }

        // The ids are gathered first so that one delete clears every listed set before any photo
        // is inserted. Otherwise a later set's delete could remove photos that were just inserted.
        ArrayList<Integer> listPhotoSetsIds = new ArrayList<>();
        for (int idxPhotoSet = 0; idxPhotoSet < photosets.length(); idxPhotoSet++) {
            JSONObject photoset = photosets.getJSONObject(idxPhotoSet);
            int idUv = photoset.optInt("id");
            listPhotoSetsIds.add(idUv);
        }
        // If anything throws before setTransactionSuccessful, endTransaction rolls back the delete
        // as well, so the old photos stay in place.
        db.beginTransaction();
        try {

        //First: we delete photos in the set that we are going to download
        TrainingExercisePhoto.deleteInDatabaseWithPhotoSetIds(listPhotoSetsIds, db);

        for (int idxPhotoSet = 0; idxPhotoSet < photosets.length(); idxPhotoSet++) {
            JSONObject photoset = photosets.getJSONObject(idxPhotoSet);
            int idUv = photoset.optInt("id");
            JSONArray photos = photoset.optJSONArray("photos");

            List<TrainingExercisePhoto> exoPhotos = new ArrayList<>();
            for (int idxPhoto = 0; photos != null && idxPhoto < photos.length(); idxPhoto++) {
                JSONObject photo = photos.getJSONObject(idxPhoto);
                TrainingExercisePhoto trainingExercisePhoto = new TrainingExercisePhoto();
                trainingExercisePhoto.setIdentifier(photo.optInt("id"));
                trainingExercisePhoto.setPhotoSetId(idUv);
                trainingExercisePhoto.setPosition(photo.optInt("position"));
                if (photo.isNull("side") == false)
                    trainingExercisePhoto.setSide(FizzupTypes.stringToSide(photo.optString("side")));
                trainingExercisePhoto.setFileThumbnail(photo.optString("file_thumbnail"));
                trainingExercisePhoto.setIsCover(photo.optBoolean("is_cover"));
                trainingExercisePhoto.setDelay(photo.optInt("delay"));
                exoPhotos.add(trainingExercisePhoto);

                //Add photo into database
                trainingExercisePhoto.insertInDatabase(db);
            }

            photoSets.put(TrainingExercisePhoto.photoSetIdentifier(idUv), exoPhotos);
        }
        db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

        return photoSets;
    }


    /**
     * Stores a sequential session and everything attached to it. A stored session counts as the
     * same one when all six keys match: workout, cycle, session type, block, training unique id
     * and member. If the stored one is already marked ready for upload, the method returns at once
     * and writes nothing. Otherwise the stored row is deleted and its id reused.
     */
    public static MemberSessionSequential setLocalTrainingDataSequentialWithError(SupportSQLiteDatabase db, MemberSessionSequential trainingData) {
        // A new id is assigned first. It is kept only when no stored session matches.
        trainingData.setIdentifier(MemberSessionSequential.getSuitableID(db));

        List<MemberSessionSequential> datas = MemberSessionSequential.getAll(FizzupDatabase.getInstance().getSQLiteDatabase());
        for (MemberSessionSequential data : datas) {
            // All six fields must be equal. For example, the same workout and cycle with a
            // different block id is treated as a new session.
            if (data.getWorkoutNo() == trainingData.getWorkoutNo() && data.getCycleNo() == trainingData.getCycleNo() && data.getSessionTypeEnum() == trainingData.getSessionTypeEnum() && data.getBlockId() == trainingData.getBlockId() && data.getTrainingUniqueId() == trainingData.getTrainingUniqueId() && data.getMemberId() == trainingData.getMemberId()) {
                trainingData.setIdentifier(data.getIdentifier());
                trainingData.setReadyForUpload(data.isReadyForUpload());

                // The returned object takes the stored id and the upload flag true. None of the
                // inserts below run, so the uploaded copy is kept.
                if (data.isReadyForUpload()) {
                    return trainingData;
                }

                else {
                    //Remove it from database if already present but not upload already
                    MemberSessionSequential.deleteFromDatabase(FizzupDatabase.getInstance().getSQLiteDatabase(), data.getIdentifier());
                }
                // Only the first matching row is handled.
                break;
            }
        }

        //Database SQL
        trainingData.insertInDatabase(db);
        for (TrainingExercise e : trainingData.trainingExercises) {
            e.insertInDatabase(db);
        }

        //Videoset
        ArrayList<Integer> videoSetIds = new ArrayList<>();
        // Collects each distinct video set id. For example, two lists that both hold videos of set
        // 7 give [7].
        for (List<TrainingExerciseVideo> videos : trainingData.trainingExerciseVideos.values()) {
            for (TrainingExerciseVideo e : videos) {
                if (!videoSetIds.contains(e.getVideoSetId())) {
                    videoSetIds.add(e.getVideoSetId());
                }
            }
        }
        // Stored videos of these sets are deleted before the reinsert below. Afterwards each set's
        // stored rows are exactly the videos of this session.
        TrainingExerciseVideo.deleteInDatabaseWithVideoSetIds(videoSetIds, db);

        for (List<TrainingExerciseVideo> videos : trainingData.trainingExerciseVideos.values()) {
            for (TrainingExerciseVideo e : videos) {
                e.insertInDatabase(db);
            }
        }

        //Audio
        ArrayList<String> audioSetIds = new ArrayList<>();
        // Audio follows the same pattern as video: gather the distinct getId values, delete them,
        // then insert.
        for (TrainingAudio e : trainingData.trainingAudios) {
            if (!audioSetIds.contains(e.getId()))
                audioSetIds.add(e.getId());
        }
        TrainingAudio.deleteInDatabaseWithAudioSetIds(audioSetIds, db);
        for (TrainingAudio e : trainingData.trainingAudios) {
            e.insertInDatabase(db);
        }

        //Section
        for (MemberSection section : trainingData.memberSections) {
            // A section gets a new id and the session id, which may be the id reused from a
            // deleted row. The section id must be set before the loop below, because each task
            // stores it as its parent.
            section.setIdentifier(MemberSection.getSuitableID(db));
            section.setMemberSessionSequentialId(trainingData.getIdentifier());
            section.insertInDatabase(db);

            for (MemberTask task : section.tasks) {
                task.setIdentifier(MemberTask.getSuitableID(db));
                task.setMemberSectionId(section.getIdentifier());
                task.insertInDatabase(db);
            }
        }

        return trainingData;
    }

    /**
     * Builds a ProgressReport from a summary object and returns null for null JSON. Before that it
     * stores the summary's photo sets, attaches photos to matching exercises and caches each cover
     * through the given context. Keys tested with has keep the report's defaults when absent.
     */
    public static ProgressReport parseProgressReport(Context context, JSONObject tJSON, long traningDataId) throws JSONException {

        ArrayList<ProgressExercise> progressExercises = new ArrayList<>();
        ProgressReport progressReport = new ProgressReport();
        SupportSQLiteDatabase db = FizzupDatabase.getInstance().getSQLiteDatabase();
        if(tJSON == null){
            return null;
        }

        // This call also deletes and reinserts the listed photo sets in the database.
        HashMap<String, List<TrainingExercisePhoto>> photoSets = parseForPhotoSets(tJSON.optJSONArray("exercise_photosets"), db);
        List<TrainingExercise> trainingExercises = APIParsingTrainingKotlin.parseTrainingExercises(tJSON.optJSONArray("exercise_descriptions"));

        JSONObject extras = tJSON.optJSONObject("extras");
        // Each extras value is set only when its key exists, so a missing "sixpack" leaves the abs
        // value at its default.
        if(extras != null){
            if(extras.has("calburner")){
                int calburner = extras.optInt("calburner");
                progressReport.setCardio(calburner);
            }
            if(extras.has("sixpack")){
                int sixpack = extras.optInt("sixpack");
                progressReport.setAbs(sixpack);
            }
            if(extras.has("relax")){
                int relax = extras.optInt("relax");
                progressReport.setStretching(relax);
            }
        }
        JSONArray exercisesJsonArray = tJSON.optJSONArray("exercises");
        if(exercisesJsonArray != null){
            for (int i = 0; i < exercisesJsonArray.length(); i++) {
                JSONObject exercisesJsonObject = exercisesJsonArray.getJSONObject(i);
                // A missing "training_exercise_id" is looked up as 0. The exercise found may be
                // null, and the lines below allow for that.
                TrainingExercise trainingExercise = APIParsingTrainingKotlin.findTrainingExercise(trainingExercises, exercisesJsonObject.has("training_exercise_id") ? exercisesJsonObject.optInt("training_exercise_id") : 0);
                // Photos are attached only when the exercise is found and "photoset_id" exists.
                // The map lookup gives null for a set that was not in "exercise_photosets".
                if(trainingExercise != null && exercisesJsonObject.has("photoset_id")){
                    List<TrainingExercisePhoto> photos = photoSets.get(TrainingExercisePhoto.photoSetIdentifier(exercisesJsonObject.optInt("photoset_id")));
                    trainingExercise.setArrayPhotos(photos);
                }

                TrainingExercisePhoto trainingExercisePhoto = ImageUtils.getExerciseCover(trainingExercise);
                if (trainingExercisePhoto != null)
                    trainingExercisePhoto.cacheForLater(context);
                // An exercise with no match is still listed, with an empty name and thumbnail. A
                // missing "progression" gives NaN through optDouble, and a missing "start" or
                // "end" gives 0.
                ProgressExercise progres = new ProgressExercise(trainingExercise != null ? trainingExercise.getName() : "", trainingExercisePhoto == null ? "" : trainingExercisePhoto.getFileThumbnail(),
                        exercisesJsonObject.optDouble("progression"),
                        exercisesJsonObject.optInt("start"),
                        exercisesJsonObject.optInt("end"));
                progressExercises.add(progres);
            }
        }
        progressReport.setExercises(progressExercises);
        progressReport.setId(traningDataId);
        // Top-level totals are set only when their key exists. The two names below use isNull,
        // which also skips a value that is JSON null.
        if(tJSON.has("total_calories"))
            progressReport.setCalories(tJSON.optInt("total_calories"));
        if(tJSON.has("total_duration"))
            progressReport.setTime(tJSON.optInt("total_duration"));
        if(tJSON.has("total_progression"))
            progressReport.setProgress(tJSON.optDouble("total_progression"));
        if(tJSON.has("picture"))
            progressReport.setPicture(tJSON.optString("picture"));
        if(tJSON.has("picture_cover"))
            progressReport.setCoverImage(tJSON.optString("picture_cover"));
        if(tJSON.has("share_url"))
            progressReport.setShareUrl(tJSON.optString("share_url"));
        if(!tJSON.isNull("program_name"))
            progressReport.setProgramName(tJSON.optString("program_name"));
        if(!tJSON.isNull("cycle_name"))
            progressReport.setCycle(tJSON.optString("cycle_name"));
        // These four counters are always set, and optInt gives 0 for a missing key.
        progressReport.setTotalRepetition(tJSON.optInt("total_repetitions"));
        progressReport.setTotalWeight(tJSON.optInt("total_weight"));
        progressReport.setTotalCompletion(tJSON.optInt("total_completion"));
        progressReport.setAverageDuration(tJSON.optInt("average_duration"));
        JSONArray chartJSONArray = tJSON.optJSONArray("durations_workout_types");
        // A chart is set only when its array has at least one entry, so an empty array leaves the
        // default.
        if(chartJSONArray != null && chartJSONArray.length() > 0)
            progressReport.setDurationsWorkoutTypes(getCompletion(chartJSONArray));
        chartJSONArray = tJSON.optJSONArray("durations_best_days");
        if(chartJSONArray != null && chartJSONArray.length() > 0)
            progressReport.setDurationsBestDays(getCompletion(chartJSONArray));
        return progressReport;
    }

    /**
     * Maps each chart entry to Completion(label, value, completion). A missing label becomes ""
     * and a missing number becomes 0.
     */
    private static List<Completion> getCompletion(JSONArray chartJSONArray) throws JSONException{
        List<Completion> completions = new ArrayList<>();
        for (int k = 0; k < chartJSONArray.length(); k++){
            JSONObject completionJsonObject = chartJSONArray.getJSONObject(k);
            Completion completion = new Completion(completionJsonObject.optString("label"),
                    completionJsonObject.optInt("value"),
                    completionJsonObject.optInt("completion"));
            completions.add(completion);
        }
        return completions;
    }

    /**
     * Parses one workout category into UniqueWorkout objects in Realm and returns them. It uses
     * the same transaction pattern as the focus parser and passes each entry's index i to the item
     * parser.
     */
    public static List<UniqueWorkout> parseUniqueWorkoutCategory(JSONArray content, String slugCategory) throws JSONException {
        List<UniqueWorkout> uniqueWorkouts = new ArrayList<>();

        ArrayList<SyncableRealmObject> syncableUniqueWorkouts = new ArrayList<>();
        ArrayList<SyncableRealmObject> syncableUniqueSessions = new ArrayList<>();

        Realm realmThread = Realm.getDefaultInstance();
        realmThread.beginTransaction();
        try {
        for (int i= 0; i < content.length(); i++) {
            JSONObject trainingUniqueWorkoutJSON = content.getJSONObject(i);
            UniqueWorkout workout = APIParsingTrainingKotlin.parseUniqueSession(trainingUniqueWorkoutJSON, realmThread, i, syncableUniqueSessions);
            // A null result is neither marked synced nor returned.
            if (workout != null) {
                workout.setSynced(true);
                syncableUniqueWorkouts.add(workout);
                uniqueWorkouts.add(workout);
            }
        }
        // Clean unsynced data
        RealmUtils.cleanUnsyncedItems(realmThread, UniqueWorkout.class, syncableUniqueWorkouts, "slugCategory", slugCategory);
        realmThread.commitTransaction();
        } finally {
            if (realmThread.isInTransaction())
                realmThread.cancelTransaction();
            realmThread.close();
        }

        return uniqueWorkouts;
    }

    public static TrainingUniqueSession parseUniqueWorkoutCategory(JSONObject content, String postfixSlugArg) throws JSONException {
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        TrainingUniqueSession trainingUniqueSession = gson.fromJson(content.toString(), TrainingUniqueSession.class);
        if (trainingUniqueSession != null) {
            JSONObject session = content.optJSONObject("session");
            if (session != null) {
                trainingUniqueSession.setTrainingUniqueId(session.optLong("training_unique_id"));
                // A null image path is stored as "" rather than left unset.
                if (session.isNull("file_image_landscape"))
                    trainingUniqueSession.setCoverLandscape("");
                else
                    trainingUniqueSession.setCoverLandscape(session.optString("file_image_landscape"));
                if (session.isNull("file_image_portrait"))
                    trainingUniqueSession.setCoverPortrait("");
                else
                    trainingUniqueSession.setCoverPortrait(session.optString("file_image_portrait"));
                if (!session.isNull("sex"))
                    trainingUniqueSession.setSex(session.optInt("sex"));
                trainingUniqueSession.setDuration(session.optInt("duration"));
                trainingUniqueSession.setDifficulty(session.optString("difficulty"));
                trainingUniqueSession.setNextSessionDateAsString(session.optString("next_session_date"));
                trainingUniqueSession.setFree(session.optBoolean("is_free"));
                trainingUniqueSession.setNew(session.optBoolean("is_new"));

                // The argument is compared with the lower-case enum names. For example,
                // "challenge" sets CHALLENGE, while "yoga" leaves the type unchanged.
                if (postfixSlugArg.equals(MemberSessionSequential.SessionType.STRETCHING.name().toLowerCase())){
                    trainingUniqueSession.setTrainingUniqueType(MemberSessionSequential.SessionType.STRETCHING);
                }
                else if(postfixSlugArg.equals(MemberSessionSequential.SessionType.CHALLENGE.name().toLowerCase())){
                    trainingUniqueSession.setTrainingUniqueType(MemberSessionSequential.SessionType.CHALLENGE);
                }
                return trainingUniqueSession;
            }
        }
        return null;
    }

    /**
     * Builds one Node per entry from its title, more label and more link. Each block becomes a
     * GraphSuggestion. "program" blocks are parsed into a CoachingProgram inside a Realm
     * transaction, and every other block goes through parseSuggestion. The elapsed time in
     * milliseconds is logged at the end.
     */
    public static List<Node> parseSuggestionsBlock(JSONArray contents, Node.Type type) throws JSONException {
        long startime = System.currentTimeMillis();
        Log.d("ParseSuggestion", String.valueOf(0));
        List<Node> nodes = new ArrayList<>();
        for (int k = 0; k< contents.length(); k++){
            Node node = new Node();
            node.setType(type);
            node.setLabel(contents.getJSONObject(k).optString("title"));
            node.setMoreLabel(contents.getJSONObject(k).optString("more_label"));
            node.setUrl(contents.getJSONObject(k).optString("more_link"));
            JSONArray blocks = ((JSONObject) contents.get(k)).optJSONArray("blocks");

            List<GraphSuggestion> sug = new ArrayList<>();
            if (blocks != null) {
                for (int i = 0; i < blocks.length(); i++){
                    JSONObject block = blocks.getJSONObject(i);
                    // A missing or null type becomes "". Such a block goes to parseSuggestion,
                    // which then finds no object parser and no link.
                    String tempType = (!block.isNull("type")) ? block.optString("type") : "";
                    if (tempType.equals("program")) {
                        if (contents.length() > 1 && k == contents.length() - 1 || contents.length() == 1) {
                            node.setUrl(String.valueOf(contents.getJSONObject(k).optString("more_link")));
                        }
                        // The id must be numeric. A missing key gives "", and Long.valueOf then
                        // throws NumberFormatException, which is unchecked and not caught here.
                        long trainingObjectivesId = Long.valueOf(block.optString("training_objective_id"));
                        // The position is the block index plus the node index, so block 2 of node
                        // 1 gives 3. These effectively final copies let the anonymous class read
                        // the values.
                        int finalI = i + k;
                        String finalType = tempType;
                        List<GraphSuggestion> finalSug = sug;
                        // The program suggestion is added inside the callback through finalSug,
                        // which points to the same list as sug.
                        RealmUtils.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                try {
                                    CoachingProgram coachingProgram = APIParsingPrograms.INSTANCE.parseSingleCoachingProgram(realm, block);
                                    GraphSuggestion suggestion = new GraphSuggestion(finalType, coachingProgram.getPictureCover(), coachingProgram.getName(),
                                            coachingProgram.getIdentifier(), coachingProgram.isFree(), coachingProgram.getSubtitle(), finalI, coachingProgram.getPrimary_color(), coachingProgram.getSecondary_color(),trainingObjectivesId);
                                    finalSug.add(suggestion);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                    else {
                        GraphSuggestion suggestion = parseSuggestion(block, tempType);
                        sug.add(suggestion);
                    }
                }
            }
            node.setSuggestions(sug);
            nodes.add(node);
        }
        Log.d("ParseSuggestion", String.valueOf(System.currentTimeMillis() - startime));

        return nodes;
    }

    /**
     * Builds a GraphSuggestion from one block. When "object" is present, the type string picks the
     * parser: seven session types use parseMemberCoachingProgram with the matching SessionType,
     * and "meditation" uses APIParsingMeditation.parseTrack. Link types take their URL from
     * "link", or from "url" for news. Optional text fields default to "" and flags to false.
     */
    public static GraphSuggestion parseSuggestion(JSONObject block, String type) throws JSONException {
        Log.d(APIParsingTraining.class.getSimpleName(), "Type=" + type);

        // This value can be replaced below by a meditation's mobile image.
        String pictureUrl = (!block.isNull("picture_url")) ? block.optString("picture_url") : "";
        Object suggest = null;

        // When "object" is absent or null, suggest stays null for every type, but link types still
        // get their URL below.
        if (!block.isNull("object")) {
            if (type.equals("challenge"))
                suggest = APIParsingTrainingKotlin.INSTANCE.parseMemberCoachingProgram(block, MemberSessionSequential.SessionType.CHALLENGE);
            else if (type.equals("stretching"))
                suggest = APIParsingTrainingKotlin.INSTANCE.parseMemberCoachingProgram(block, MemberSessionSequential.SessionType.STRETCHING);
            else if (type.equals("focus"))
                suggest = APIParsingTrainingKotlin.INSTANCE.parseMemberCoachingProgram(block, MemberSessionSequential.SessionType.FOCUS);
            else if (type.equals("extra"))
                suggest = APIParsingTrainingKotlin.INSTANCE.parseMemberCoachingProgram(block, MemberSessionSequential.SessionType.EXTRA);
            else if (type.equals("level"))
                suggest = APIParsingTrainingKotlin.INSTANCE.parseMemberCoachingProgram(block, MemberSessionSequential.SessionType.LEVEL);
            else if (type.equals("yoga"))
                suggest = APIParsingTrainingKotlin.INSTANCE.parseMemberCoachingProgram(block, MemberSessionSequential.SessionType.YOGA);
            else if (type.equals("brzycki"))
                suggest = APIParsingTrainingKotlin.INSTANCE.parseMemberCoachingProgram(block, MemberSessionSequential.SessionType.BRZYCKI);
            else if (type.equals("meditation")){
                suggest = APIParsingMeditation.parseTrack("", block.optJSONObject("object"));
                if(suggest != null) {
                    if(!block.isNull("block_id"))
                        ((Meditation) suggest).setBlockId(block.optInt("block_id"));
                    Meditation meditation = (Meditation)suggest;
                    // When the track has a mobile image, that image replaces picture_url, for
                    // example for a meditation block that has both.
                    if(meditation.getImageMobile() != null)
                        pictureUrl = meditation.getImageMobile();
                }
            }
        }

        String urlLink = "";
        if (type.equals("link"))
            urlLink = block.optString("link");
        else if (type.equals("tip"))
            urlLink = block.optString("link");
        else if (type.equals("faq"))
            urlLink = block.optString("link");

        if (type.equals("news"))
            urlLink = block.optString("url");

        int blockId = 0;
        // The int block id is set only on a parsed MemberSessionSequential. instanceof is false
        // for null, so a null suggest skips this step.
        if (suggest instanceof MemberSessionSequential) {
            blockId = block.optInt("block_id");
            ((MemberSessionSequential)suggest).setBlockId(blockId);
        }
        // The block id is also passed here as a string, and it is "" when absent.
        GraphSuggestion suggestion = new GraphSuggestion(type, pictureUrl,
                (!block.isNull("title")) ? block.optString("title") : "",
                (!block.isNull("done") ? block.optBoolean("done") : false),
                (!block.isNull("duration")) ? block.optString("duration") : "",
                (!block.isNull("is_free") ? block.optBoolean("is_free") : false),
                suggest, urlLink,
                (!block.isNull("block_id")) ? block.optString("block_id") : "",
                (!block.isNull("surtitle")) ? block.optString("surtitle") : "",
                (!block.isNull("content")) ? block.optString("content") : "",
                (!block.isNull("primary_button_title")) ? block.optString("primary_button_title") : "",
                (!block.isNull("secondary_button_title")) ? block.optString("secondary_button_title") : "");
       return suggestion;
    }


    /**
     * Parses a flat list of suggestion blocks. Each title is then replaced by its surtitle, so an
     * entry without "surtitle" ends up with an empty title.
     */
    public static ArrayList<GraphSuggestion> parseSuggestions(JSONArray contents) throws JSONException {
        ArrayList<GraphSuggestion> suggestions = new ArrayList<>();
        for (int i= 0; i < contents.length(); i++) {
            JSONObject line = contents.getJSONObject(i);
            String type = (!line.isNull("type")) ? line.optString("type") : "";
            GraphSuggestion suggestion = parseSuggestion(line, type);
            (suggestion).setTitle((suggestion).getSurtitle());
            suggestions.add(suggestion);
        }
        return suggestions;
    }
}
