/*
 * Drives the dashboard chat from a conversation graph. initConversation stamps each request with a
 * timestamp and fetches a graph, first syncing unsent member sessions when there are any;
 * handleGetConversationResponse drops any response whose stamp is not the newest, stores the nodes
 * and starts a walk from the root node. resumeMessageQueue follows each node's next ids, waits for
 * every successor's promise, queues the resulting nodes for the delegate and then runs the actions
 * it registered: callbacks, links, and continuing past text and SET nodes. The nodes map,
 * messageQueue, graphContext, the refresh flag and the held link are shared by all of these. When
 * no delegate is set, queued nodes and a pending link wait until setDelegate flushes them.
 */
package com.torlano.fizzup.utils.dashboard;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.torlano.fizzup.controller.activity.GraphActivity;
import com.torlano.fizzup.model.analytics.FizzupBatch;
import com.torlano.fizzup.model.apiweb.base.FizzupAPIBase;
import com.torlano.fizzup.model.apiweb.calls.APITraining;
import com.torlano.fizzup.model.apiweb.returnStructures.APIResponse;
import com.torlano.fizzup.model.apiweb.returnStructures.Conversation;
import com.torlano.fizzup.model.applicationState.ApplicationState;
import com.torlano.fizzup.model.applicationState.FizzupApplication;
import com.torlano.fizzup.model.core.user.AuthentificationToken;
import com.torlano.fizzup.model.core.user.Member;
import com.torlano.fizzup.model.settings.AppSettings;
import com.torlano.fizzup.utils.StringUtils;
import com.torlano.fizzup.utils.Workout.TrainingManager;
import com.torlano.fizzup.utils.push.PushManagement;
import com.torlano.utils.FileUtils;
import com.torlano.utils.errorManagement.Error;
import com.torlano.utils.errorManagement.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.jdeferred.Deferred;
import org.jdeferred.DeferredManager;
import org.jdeferred.DoneCallback;
import org.jdeferred.DonePipe;
import org.jdeferred.Promise;
import org.jdeferred.impl.DefaultDeferredManager;
import org.jdeferred.impl.DeferredObject;
import org.jdeferred.multiple.MultipleResults;
import org.jdeferred.multiple.OneReject;
import org.jdeferred.multiple.OneResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One shared instance obtained through sharedInstance holds all conversation state in instance
 * fields, so reset discards that state by dropping the static reference.
 */
public class ConversationManager {

    private static final String TAG = "ConversationManager";

    public static final String CoachingProgramIdentifierContextKey = "CoachingProgram.identifier";
    public static final String DumbbellWeightContextKey = "hardware.dumbbell.weight";
    public static final String WorkoutDoneContextKey = "workout_done";


    //Structure containing the conv used to send conversation infos
    HashMap<String,Object> graphContext = new HashMap<>();

    /**
     * Created lazily by sharedInstance and cleared by reset.
     */
    private static ConversationManager singleton = null;

    private ConversationManagerDelegate conversationManagerDelegate;

    /**
     * Replaced by setContext and by every initConversation; used to read the bundled error graph
     * and handed to callback tasks.
     */
    private Context context;

    /**
     * Promise of the most recent fetch; isFetchingGraph reports whether it is still pending, and
     * initConversation chains onto it instead of starting a parallel fetch.
     */
    private Promise pGetGraph;
    /**
     * Stamp of the newest request; a response is handled only if it carries this exact stamp.
     * Example: calls at 100 and 200 ms, the answer for 100 arrives last, 100 != 200, so it is
     * ignored.
     */
    private long lastCallTimestamp = 0;

    /**
     * Link node received while no delegate was set; sendQueueToDelegate opens it once a delegate
     * is present.
     */
    private Node link = null;

    /**
     * Creates the instance on first use; after reset the next call builds a fresh one with empty
     * state.
     */
    public static ConversationManager sharedInstance() {

        if (singleton == null) {
            singleton = new ConversationManager();
        }

        return singleton;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Every node of the current graph keyed by UUID; emptied when a new response is handled and
     * filled by didReceiveConversationNodes.
     */
    private HashMap<String, Node> nodes = new HashMap<>();
    // TO enqueue the messages to be sent to the delegate
    List<Node> messageQueue = new ArrayList<>();
    /**
     * Set by initConversation before fetching, so it reflects the requested type even when the
     * fetch is skipped.
     */
    private APIConversation.GraphType fetchedGraphType;
    /**
     * Chooses which bundled error graph getErrorGraph loads; set when a program recommendation
     * fetch fails and reset once that error graph has been started.
     */
    private boolean getStartProgramRecommendationFailed;
    /**
     * Last callback notified to the server, replayed by a "retry" link; fetchGraph clears it, so a
     * retry after a new fetch reloads the dashboard instead.
     */
    private Node lastCallbackNode;

    // To set the delegate active
    public void setDelegate(ConversationManagerDelegate delegateNotify) {
        this.conversationManagerDelegate = delegateNotify;
        Log.d("Conversation Manager", "Delegate = null ? " + (delegateNotify == null));
        // Flushing right away delivers nodes and any link that arrived while no delegate was set;
        // with a null delegate the flush does nothing and output keeps accumulating.
        sendQueueToDelegate();
    }

    // To get a node by its UUID
    public Node nodeWithUUID(String nodeid) {
        // Returns null for an unknown id; callers skip such successors.
        return this.nodes.get(nodeid);
    }

    public void initConversation(Context context, APIConversation.GraphType graphType) {
        // Set context
        this.context= context;
        fetchedGraphType = graphType;

        // The stamp is taken before deciding how to fetch and captured by the done handlers, so
        // only the response of the latest call is shown.
        final long time = new Date().getTime();
        lastCallTimestamp = time;

        // When a fetch is still pending, the new fetch starts once it settles, whether it
        // succeeded or not. The older fetch's response is then dropped because lastCallTimestamp
        // already holds this call's stamp.
        if(isFetchingGraph()){
            Log.d(TAG,"new always callback: " +graphType);
            //When there is a already pending pGetGraph, fetch again once it has settled
            pGetGraph.always((state, resolve1, reject1) -> pGetGraph = fetchGraph(graphType).done(resolve2 -> handleGetConversationResponse((APIResponse<Conversation>)resolve2, time)));
        }
        else
        {
            Log.d(TAG,"fetching graph: " +graphType);
            // Only done is handled: a skipped fetch rejects, so nothing is redrawn and the
            // displayed conversation stays.
            pGetGraph = fetchGraph(graphType).done(resolve2 -> {
                handleGetConversationResponse((APIResponse<Conversation>)resolve2, time);
            });
        }

    }

    /**
     * Returns either a rejected promise (skip), a pipe from session sync to the graph fetch, or
     * the graph fetch directly; only done results reach handleGetConversationResponse through the
     * caller.
     */
    private Promise fetchGraph(APIConversation.GraphType graphType){
        // Rejected with null when the fetch is skipped
        final Deferred deferred = new DeferredObject();
        Promise promise = deferred.promise();

        // set whether restrictions are enabled or not for the member
        if (ApplicationState.sharedInstance().getAppMember() != null) {
            // Stores 1 when constraints are disabled for the member and 0 when they are enabled;
            // skipped entirely without a member, leaving any earlier value in graphContext.
            setGraphContextObject(!AppSettings.areConstraintsEnabled(ApplicationState.sharedInstance().getAppMember()) ? 1 : 0, "restrictions_disabled");
        }

        // fetch only if refresh is asked or if nothing is displayed yet
        boolean manualRefresh = isRefresh();
        lastCallbackNode=null;

        // Skip the fetch if items are already displayed and no refresh is asked
        if (conversationManagerDelegate != null && conversationManagerDelegate.getDisplayedItems().size() > 0 && !manualRefresh) {
            Error error = new Error(Error.Type.FizzupSkippedGraph, Error.Severity.Debug);
            Logger.Companion.getINSTANCE().reportError(error, "No item to display and no mandatory refresh");
            // The returned promise is this rejected one, so the caller's done handler never runs.
            deferred.reject(null);
        }

        // Attempt to sync all memberSessions that were not sent to the FizzUp server yet
        else if (AppSettings.hasUnsentMemberSessions()) {
            Promise promise2 = TrainingManager.sharedInstance().syncMemberSessions();
            // On sync failure the bundled error graph is shown at once under a CouldNotConnect
            // error, which is displayed and forces a refresh, and the graph is then fetched anyway
            // under a newer stamp so it replaces the error graph. An empty error graph is not
            // shown.
            promise2.fail(resolve -> {
                try {
                    JSONArray array = APIConversation.getErrorGraph(context);

                    if(array.length() > 0) {
                        final long time = new Date().getTime();
                        lastCallTimestamp = time;
                        handleGetConversationResponse(new APIResponse<>(
                                        new Error(Error.Type.FizzupErrorCouldNotConnect),
                                        new Conversation(
                                                APIConversation.parseConversation(array),
                                                null)
                                        ),
                                time
                        );
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // A fresh stamp is needed because the error graph above consumed the previous one;
                // the piped promise below rejects on this path, so the caller's handler does not
                // fire twice.
                final long graphTime = new Date().getTime();
                lastCallTimestamp = graphTime;
                getGraph(graphType).done(response -> handleGetConversationResponse(response, graphTime));
            });
            // On successful sync the returned promise resolves with the graph response fetched
            // afterwards.
            promise = promise2.then((DonePipe) resolve -> getGraph(graphType));
        }

        // If there are no unsent memberSessions, just fetch the graph
        else {
            promise = getGraph(graphType);
        }

        return promise;
    }

    private Promise<APIResponse<Conversation>, Void, Void> getGraph(APIConversation.GraphType type) {

        // Only the dashboard_revisit graph marks temperature as mandatory for the task.
        final boolean temperatureMandatory = (type == APIConversation.GraphType.dashboard_revisit);
        final Deferred<APIResponse<Conversation>, Void, Void> deferred = new DeferredObject<>();
        Promise<APIResponse<Conversation>, Void, Void>  promise = deferred.promise();

        // get authToken
        Promise p = FizzupAPIBase.getToken();
        if(p != null) {
            // The task receives the deferred and is what settles this promise with the server
            // response.
            p.done((DoneCallback<AuthentificationToken>) token ->
                    new ConversationGraphTask(this, type, temperatureMandatory, token, deferred).execute()
            ).fail(resolve -> {
                // Without a token the graph settles with no response, which the listeners show as
                // the error graph.
                deferred.resolve(null);
            });
        }

        return promise;
    }

    /**
     * Handles only the response whose stamp matches the newest request; everything else is
     * discarded before any state changes.
     */
    private void handleGetConversationResponse (APIResponse<Conversation> response, long time) {
        if(time != lastCallTimestamp) {
            Log.d(TAG,"handleGetConversationResponse return null");
            return;
        }
        // If response success - no error or couldn't connect error caused by lack of internet connection
        Error error = null;
        // Captured before clearing, so the conversation on screen is cleared below only if a
        // previous graph had been received.
        boolean hadNodes = nodes.size() > 0;
        nodes.clear();
        messageQueue.clear();

        // get error if any
        if (response != null) {
            error = response.getError();
        }


        // A missing response or any error other than CouldNotConnect shows the error graph; a
        // CouldNotConnect response still displays the data it carries.
        if (response == null || ((error != null) && (error.getType() != Error.Type.FizzupErrorCouldNotConnect))) {
            // If problem fetching dashboard display the error dashboard
            startErrorGraph();

        } else {

            // The first graph shown after the welcome graph forces a refresh, which also deletes
            // the cached dashboard file, and marks the welcome graph as hidden so this happens
            // once.
            if (!AppSettings.isHideWelcomeGraph()) {
                // Force a refresh the first time the welcome graph is hidden
                setRefresh(true);
                AppSettings.setHideWelcomeGraph(true);
            }

            // If couldn't connect to the internet, force a refresh
            if (error != null && error.getType() == Error.Type.FizzupErrorCouldNotConnect) {
                setRefresh(true);
            }

            // Update UI if refresh mandatory, if conversation manager delegate is in the UI and a previous graph was received
            if (hadNodes && refresh && conversationManagerDelegate != null) {
                Log.d("ConversationManager", "clearing conversation");
                nodes.clear();
                conversationManagerDelegate.clearConversation();
            }
            Log.d("ConversationManager", "nodes size: " + nodes.size() + " refresh: " + refresh + " delegate null: " + (conversationManagerDelegate == null));

            // Reached only for a non-null response, so getData must return a conversation with
            // nodes here.
            didReceiveConversationNodes(response.getData().getNodes());
        }

    }

    // To treat the nodes received by the engine
    public Node didReceiveConversationNodes(HashMap<String, Node> nodeList) {

        Log.d("ConversationManager", "didReceiveConversationNodes");
        if (nodeList == null || nodeList.size() == 0) {
            return null;
        }

        Node root = null;
        //First we store the conversation nodes and find the root.

        for(String key : nodeList.keySet()){
            Node node = nodeList.get(key);
            if (node.getType() == Node.Type.ROOT) {
                root = nodeList.get(key);
            }
            this.nodes.put(node.getUUID(), node);
        }

        if (root != null) {
            resumeMessageQueue(root.getUUID());
            return root;
        } else {
            return null;
        }

    }

    /**
     * Promises of the current walk step; cleared at the start of each resumeMessageQueue call,
     * including the nested calls made by its own deferred actions.
     */
    List<Promise<Object, Node.Type, Void>> promises = new ArrayList();

    /**
     * The local deferred signals that this step's nodes were queued and sent; actions registered
     * with always run after that, in registration order. Example: root to A (TEXT) to B (TEXT):
     * the first call queues A, sends it, then its action calls resumeMessageQueue(A), which queues
     * B.
     */
    public void resumeMessageQueue(String uuid) {
        final Deferred deferred = new DeferredObject();

        // Safe to clear here because the previous step already copied its promises into an array
        // when it called when.
        promises.clear();
        try {
            Node rootNode = nodeWithUUID(uuid);

            if (rootNode == null)
                return;

            JSONArray nodeJSONArray = rootNode.getNext();

            Log.d("ConversationManager ", "resumeMessageQueue : Root: " + rootNode.getType() + " ID " + rootNode.getUUID() + "   content   " + rootNode.getContent());

            if (nodeJSONArray == null)
                return;

            // Successors are handled in the order of the next array; unknown ids and nodes without
            // content are skipped, and types not listed below are ignored.
            for(int i = 0; i< nodeJSONArray.length(); i++) {

                final Node node = nodeWithUUID(nodeJSONArray.getString(i));

                if(node == null || node.getContent() == null) {
                    continue;
                }

                Log.d("ConversationManager ", "resumeMessageQueue : Next" + i + " Type " + node.getType() + " ID " + node.getUUID() + "   content   " + node.getContent());

                // Recommendation nodes are filled asynchronously: the fetched list of nodes is
                // queued in place of the node itself, and a failure rejects with the node type so
                // the fail handler below shows the recommendation error graph.
                if(node.getType() == Node.Type.FizzUpStartProgramRecommendation) {
                    Deferred deferred1 = new DeferredObject<>();

                    APITraining.getProgramRecommendation(node.getValue()).done(result -> {
                        if (result instanceof List) {
                            deferred1.resolve(result);
                        }
                    }).fail(reject -> {
                        Logger.Companion.getINSTANCE().reportError(new Error(Error.Type.FIZCoachingProgramsErrorFailedToFetchProgramsSuggestions), "Cannot get Start Program Suggestions");
                        // Use the recommendation error graph
                        getStartProgramRecommendationFailed = true;
                        deferred1.reject(Node.Type.FizzUpStartProgramRecommendation);
                    });

                    this.promises.add(deferred1.promise());
                }

                else if(node.getType() == Node.Type.CALLBACK) {
                    // Notify the callback once the pending nodes have been handled
                    deferred.always((state, resolve, reject) -> {
                        notifyCallback(context, node);
                    });

                    Deferred deferred1 = new DeferredObject<>();
                    deferred1.resolve(node);
                    this.promises.add(deferred1.promise());
                }

                else if(node.getType() == Node.Type.LINK) {
                    deferred.always((state, resolve, reject) -> {
                        openLink(node);
                    });

                    Deferred deferred1 = new DeferredObject<>();
                    deferred1.resolve(node);
                    this.promises.add(deferred1.promise());
                }

                else if(node.getType() == Node.Type.SET) {
                    // SET nodes update graphContext immediately, before the step's promises are
                    // awaited, and the walk then continues past them.
                    String value = node.getContent().optString("value");
                    String variable = node.getContent().optString("variable");
                    StringUtils.toMap(graphContext, value, variable);

                    deferred.always((state, resolve, reject) -> {
                        resumeMessageQueue(node.getUUID());
                    });

                    Deferred deferred1 = new DeferredObject<>();
                    deferred1.resolve(node);
                    this.promises.add(deferred1.promise());
                }

                else if(node.getType() == Node.Type.TEXT || node.getType() == Node.Type.EMBEDDEDIMAGE || node.getType() == Node.Type.COACHTEXT) {
                    deferred.always((state, resolve, reject) -> {
                        resumeMessageQueue(node.getUUID());
                    });

                    Deferred deferred1 = new DeferredObject<>();
                    deferred1.resolve(node);
                    this.promises.add(deferred1.promise());
                }

                else if(node.getType() == Node.Type.CHOICE) {
                    Deferred deferred1 = new DeferredObject<>();
                    deferred1.resolve(node);
                    this.promises.add(deferred1.promise());
                }
            }

            // Every branch that registers an action also adds a promise, so returning here leaves
            // no action waiting.
            if (promises.size() == 0) {
                return;
            }

            DeferredManager mgr = new DefaultDeferredManager();

            // Results arrive in the order the promises were added; single nodes are queued one by
            // one and recommendation lists are queued whole.
            mgr.when(promises.toArray(new Promise[promises.size()])).done((MultipleResults results) -> {
                for (OneResult result : results) {
                    if (result.getResult() instanceof Node) {
                        Node resultNode = (Node) result.getResult();

                        if (messageQueue == null) {
                            messageQueue = new ArrayList<Node>();
                        }

                        messageQueue.add(resultNode);

                    } else if (result.getResult() instanceof List) {

                        if (messageQueue == null) {
                            messageQueue = new ArrayList<Node>();
                        }

                        messageQueue.addAll((List<Node>) result.getResult());

                    }
                }
                sendQueueToDelegate();

                // Resolving runs the registered callbacks, links and continuations.
                deferred.resolve(null);
            }).fail((OneReject reject) -> {
                // Any rejection, which only the recommendation branch produces, replaces the walk
                // with the error graph while the flag is still set, so
                // error_onboarding_recommendation is loaded; the flag is reset afterwards and the
                // registered actions still run.
                startErrorGraph();

                if(reject.getReject().equals(Node.Type.FizzUpStartProgramRecommendation)) {
                    getStartProgramRecommendationFailed = false;
                }
                deferred.resolve(null);
            });
        } catch (JSONException ex) {
        }
    }

    /**
     * Counts the promises of the latest walk step, not the nodes left in the graph.
     */
    public long remainingNodeCount() {
        return promises.size();
    }

    // To send to the delegate the next nodes to be displayed
    private void sendQueueToDelegate() {

        //If there is a conversation manager delegate active, we send him the node list to display to the user.
        if (conversationManagerDelegate!= null) {

            // A link that arrived while no delegate was set is opened once a delegate is
            // present.
            if(link != null) {
                Node heldLink = link;
                link= null;
                openLink(heldLink);
            }

            // The queue is copied and replaced before the delegate is called, so nodes queued
            // during that call go into the new list and are not lost or sent twice.
            if (messageQueue.size() > 0){
                List<Node> tmp_array = new ArrayList<>();
                tmp_array.addAll(messageQueue);

                //Here we removed all the messages before sending the data, even if the UI didn't display it yet.
                messageQueue = null;
                messageQueue = new ArrayList<>();

                conversationManagerDelegate.didReceiveConversationNodes(tmp_array);
            }
        }
    }

    // to display the error graph in case we encounter an error
    final void startErrorGraph() {

        if (messageQueue == null) {
            messageQueue = new ArrayList<>();
        }
        messageQueue.clear();

        didReceiveConversationNodes(getErrorGraph());
    }

    private HashMap<String, Node> getErrorGraph() {

        // The recommendation error graph is chosen only while a recommendation fetch failure is
        // being handled.
        String errorGraphName = getStartProgramRecommendationFailed ? "error_onboarding_recommendation" : "error_onboarding";
        JSONArray array = null;

        if (!TextUtils.isEmpty(errorGraphName)) {
            try {
                // Reads the raw resource with that name; on a JSON parse error array stays null
                // and is still passed on.
                array = new JSONArray(FileUtils.readFileFromResources(context, "raw", errorGraphName));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return APIConversation.parseConversation(array);
    }

    /**
     * Null values are ignored, so an existing key cannot be removed or overwritten with null
     * through this method.
     */
    public void setGraphContextObject(Object value, String key) {
        if (value!= null){
            graphContext.put(key, value);
        }
    }

    public Object getGraphContextObject(String key) {
        return graphContext.get(key);
    }

    /**
     * Builds a section header plus one item per suggestion and assigns grid spans in a two-slot
     * row. Example: types article, article, link, article give spans 1, 1, 2, 2; article then link
     * give 2, 2, because the link widens the lone item before it. No suggestions yields an empty
     * list.
     */
    public List<GraphItem> parseSmartItems (Node node) {
        List<GraphItem> items = new ArrayList<>();

        Member member = ApplicationState.sharedInstance().getAppMember();

        if (node.getSuggestionsList() != null && node.getSuggestionsList().size() > 0) {



            // Only non-recommendation sections get the header's link and the more label.
            GraphItem graphItem = new GraphItem(Node.Type.SECTION, node.getLabel());;
            if(node.getType()!= Node.Type.FizzUpStartProgramRecommendation){
                graphItem.setlink(node.getUrl());
                graphItem.setContent(node.getMoreLabel());
            }

            items.add(graphItem);

            // Slots filled in the current two-slot row
            int singleSlotLengthSum = 0;

            for (int j = 0; j < node.getSuggestionsList().size(); j++) {
                GraphSuggestion suggestion = node.getSuggestionsList().get(j);

                GraphItem item = new GraphItem(node.getType());

                if (node.getUUID() != null) {
                    // Suffixing the index gives each suggestion of the same node its own id, for
                    // example node-0 and node-1.
                    item.setUuid(node.getUUID() + "-" + j);
                }

                item.setTitle(suggestion.getTitle());
                item.setTypeOfRecommendation(suggestion.getType());
                item.setBackgroundUrl(suggestion.getPicture_url());

                item.setFinished(suggestion.isDone());

                item.setDuration(suggestion.getDuration());
                item.setBlockID(suggestion.getBlockID());
                item.setSurtitle(suggestion.getSurtitle());
                item.setContent(suggestion.getContent());
                item.setPrimaryButtonText(suggestion.getPrimaryButtonText());
                item.setSecondaryButtonText(suggestion.getSecondaryButtonText());
                item.setObject(suggestion);

                if (member!= null) {
                    // Locked means a paid suggestion for a member who is not a subscriber; without
                    // a member the locked state is left at its default.
                    item.setLocked(!suggestion.isFree() && !member.isFizzupSubscriber());
                }


                // A recommendation node with more than two suggestions gives every item the full
                // row; with two or fewer it uses the row rules below.
                if (node.getSuggestionsList().size() > 2 && node.getType() == Node.Type.FizzUpStartProgramRecommendation) {
                    item.setSpan(2);
                } else {
                    if (!suggestion.getType().equals("link")) {
                        item.setSpan(1);
                        singleSlotLengthSum++;
                    } else {
                        item.setSpan(2);
                        singleSlotLengthSum += 2;
                        // A single item left alone on its row is widened
                        if (singleSlotLengthSum > 2) {
                            // The current item is not added yet, so this widens the previous item
                            // left alone on its row.
                            items.get(items.size() - 1).setSpan(2);
                        }
                        singleSlotLengthSum = 2;
                    }

                    // A last item that would end a half-filled row is widened to the full row.
                    if (j == node.getSuggestionsList().size() - 1 && singleSlotLengthSum != 2) {
                        item.setSpan(2);
                    }

                    if (singleSlotLengthSum == 2) {
                        singleSlotLengthSum = 0;
                    }

                }
                items.add(item);
            }
        }

        return items;
    }

    /**
     * Turns one node into a chat item: text and coach text become incoming messages, embedded
     * images become image messages, a choice keeps its first next id, and a link keeps its url.
     * Missing required fields give null, as does a null node; any other type becomes a bare item.
     */
    public GraphItem parseSmartItem (Node node){
        GraphItem item = null;

        if(node == null) {
            return null;
        }

        try {
            JSONObject content = node.getContent();
            if(node.getType() == Node.Type.TEXT) {
                if(!content.isNull("label")) {
                    GraphMessage graphMessage =
                            new GraphMessage(true, false, content.optString("label"), null);
                    item = new GraphItem(Node.Type.CHATCARD_INCOMING, graphMessage);
                }
            }
            else if (node.getType() == Node.Type.COACHTEXT) {
                if(!content.isNull("label")) {
                    GraphMessage graphMessage =
                            new GraphMessage(true, true, content.optString("label"), null);
                    item = new GraphItem(Node.Type.CHATCARD_INCOMING, graphMessage);
                }
            }
            else if (node.getType() == Node.Type.EMBEDDEDIMAGE) {
                GraphMessage graphMessage =
                        new GraphMessage(true, false, null, content.optString("url"));
                item = new GraphItem(Node.Type.CHATCARD_INCOMING, graphMessage);
            }
            else if (node.getType() == Node.Type.CHOICE) {
                if(!content.isNull("label")
                        && !content.isNull("next")
                        && content.getJSONArray("next").length() > 0) {

                    item = new GraphItem(Node.Type.CHOICE, content.optString("label"));
                    // Only the first successor is kept as the choice's target.
                    item.setNext(content.getJSONArray("next").get(0).toString());
                }
            }
            else if (node.getType() == Node.Type.LINK){
                if(!content.isNull("url")) {
                    item = new GraphItem(Node.Type.LINK, content.optString("url"));
                }
            }
            else {
                item = new GraphItem(node.getType());
            }

            // A content id, when present, becomes the item's uuid.
            if(item != null && content != null && !content.isNull("id")) {
                item.setUuid(content.optString("id"));
            }

        } catch(JSONException ex) {
        }

        return item;
    }

    // To handle a link node: dashboard, retry, clean, programs, tracking events or deeplinks
    void openLink(Node link) {
        // Without a delegate the link is held, and any earlier held link is replaced.
        if (conversationManagerDelegate == null) {
            //Hold the link for later: sendQueueToDelegate opens it when the delegate is back
            this.link = link;
            return;
        }
        if(link.getUrl().equals("dashboard")){
            // Go back to the dashboard
            if (conversationManagerDelegate != null && conversationManagerDelegate.getParentActivity() instanceof GraphActivity) {
                conversationManagerDelegate.getParentActivity().setResult(Activity.RESULT_OK);
                conversationManagerDelegate.getParentActivity().finish();
            }else {
                setRefresh(true);
                initConversation(context, APIConversation.GraphType.dashboard_program);

                if (conversationManagerDelegate != null) {
                    conversationManagerDelegate.notifyEndOfOnboarding();
                }
            }
        }
        else if(link.getUrl().equals("retry")){
            // Replays the last server callback when there is one; otherwise falls back to
            // reloading the dashboard_program graph.
            if(lastCallbackNode != null)
                notifyCallback(context, lastCallbackNode);
            else {
                // fallback, show the main conv
                setRefresh(true);
                initConversation(context, APIConversation.GraphType.dashboard_program);
            }
        }
        else {
            if (conversationManagerDelegate != null && link.getUrl().equals("clean")) {
                conversationManagerDelegate.clearConversation();
            }

            else if (conversationManagerDelegate != null && link.getUrl().equals("programs")) {
                conversationManagerDelegate.openProgramsList();

            }
            else {
                // send tracking events to Batch
                final Uri uri = Uri.parse(link.getUrl());
                // Example: a url parsed as path /events/batch#signup has segments events and
                // batch, so the fragment signup is tracked; an events url without the batch
                // segment does nothing.
                if (uri.getPathSegments() != null && !uri.getPathSegments().isEmpty() && "events".equals(uri.getPathSegments().get(0))) {
                    if (uri.getPathSegments().size() > 1 && "batch".equals(uri.getPathSegments().get(1))) {
                        FizzupBatch.trackEvent(uri.getFragment());
                    }
                }
                // show other fizzup links
                else if(conversationManagerDelegate != null) {
                    PushManagement.handleDeeplink(conversationManagerDelegate.getParentActivity(), link.getUrl(),false,false,"");
                    this.link = null;
                }

            }

            // Continues the walk from the link node for every url in this branch.
            resumeMessageQueue(link.getUUID());
        }
    }

    // notify the server of the reception of the callback
    private void notifyCallback(Context context, Node callbackNode) {

        final String url = callbackNode.getUrl();
        Log.d(TAG, "Notify Callback" + url);
        if("retry".equals(url)){
            openLink(callbackNode);
        }
        else {

            lastCallbackNode = callbackNode;
            // get authToken
            Promise p = FizzupAPIBase.getToken();
            if(p != null) {
                p.done((DoneCallback<AuthentificationToken>) token ->
                        new ConversationCallbackTask(this, url, token, context, callbackNode).execute()
                );
            }
        }

    }

    /**
     * Half of a quarter-length in seconds, capped at 2000 ms. Example: length 10 gives 10/4 = 2 by
     * integer division, 2000, then 1000 ms; length 16 or more gives 2000 ms; fewer than 4
     * characters give 0.
     */
    public static int getTimeOfTextLoadingAnimation(int textLength) {
        return (Math.min(textLength/4 * 1000, 4000) / 2);
    }

    public static int getTimeForbuttonLayoutInMs(){
        return 600;
    }

    public boolean isRefresh() {
        return refresh;
    }

    /**
     * Read by fetchGraph to bypass the skip and by handleGetConversationResponse to clear the
     * shown conversation.
     */
    boolean refresh;

    /**
     * Setting true also deletes the cached dashboard file; setting false only clears the flag.
     */
    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
        if (refresh) {
            Log.d("ConversationManager", "Refresh set to true");
            cleanCache();
        }
    }


    /**
     * Unlike setRefresh, this also empties the node map and clears the delegate's conversation.
     */
    public void refreshAll() {
        refresh = true;
        clearNodes();
        cleanCache();
    }

    public void cleanCache() {
        // Uses the application context, so it works before any context was set on this manager.
        File file = new File(FizzupApplication.getInstance().getApplicationContext().getFilesDir() + APIConversation.GRAPH_CACHE_DIRECTORY, "dashboardcache.json");

        if (file.exists()) {
            file.delete();
        }
    }

    public void markRecommendationAsDone(String type) {
        if (type!= null && conversationManagerDelegate != null) {
            conversationManagerDelegate.markRecommendationAsDone(type);
        }
    }

    public void clearNodes() {
        this.nodes.clear();
        if (conversationManagerDelegate != null) {
            conversationManagerDelegate.clearConversation();
        }
    }

    /**
     * Existing references keep the old instance, and pending fetch callbacks still act on it; only
     * later sharedInstance calls get a fresh one.
     */
    public void reset() {
        singleton = null;
    }

    public boolean isFetchingGraph(){
        return (pGetGraph != null && pGetGraph.isPending());
    }

    public APIConversation.GraphType getFetchedGraphType(){
        return fetchedGraphType;
    }

    public boolean fetchedFaqGraph(){
        return getFetchedGraphType() == APIConversation.GraphType.faq;
    }

    public boolean fetchedTrialGraph(){
        return isTrialGraph(getFetchedGraphType());
    }

    private static boolean isTrialGraph(APIConversation.GraphType type){

        return (type == APIConversation.GraphType.trial_intro
                || type == APIConversation.GraphType.trial_post_workout
                || type == APIConversation.GraphType.trial_expired);
    }


    /**
     * True when a direct successor is a LINK, or when a CALLBACK successor itself leads to one,
     * checked recursively through callbacks.
     */
    public boolean willNodeOpenLink(String nodeID){
        final Node node = nodeWithUUID(nodeID);
        boolean willNodeOpenLink = false;

        if(node != null && node.getNext() != null) {
            try {
                for (int i = 0; i < node.getNext().length(); i++) {
                    final String nextNodeID = node.getNext().getString(i);
                    final Node nextNode = nodeWithUUID(nextNodeID);

                    // Successors that are unknown are skipped, as resumeMessageQueue does.
                    if (nextNode == null) {
                        continue;
                    }
                    if (nextNode.getType() == Node.Type.LINK) {
                        willNodeOpenLink = true;
                    } else if (nextNode.getType() == Node.Type.CALLBACK) {
                        willNodeOpenLink = willNodeOpenLink || willNodeOpenLink(nextNodeID);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return willNodeOpenLink;
    }


}
