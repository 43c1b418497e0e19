/*
 * Runs a conversation callback off the main thread and applies its result to a
 * ConversationManager. doInBackground posts the manager's graphContext to the callback endpoint.
 * onPostExecute switches to the error graph on a null or failed response, then triggers each
 * requested refresh. It then either hands the new nodes to the manager or resumes its message
 * queue from the node that triggered the callback.
 */
package com.torlano.fizzup.utils.dashboard;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.torlano.fizzup.model.apiweb.returnStructures.APIResponse;
import com.torlano.fizzup.model.apiweb.returnStructures.Conversation;
import com.torlano.fizzup.model.core.user.AuthentificationToken;
import com.torlano.fizzup.service.MemberRefreshService;
import com.torlano.fizzup.utils.Workout.TrainingManager;
import com.torlano.utils.coroutines.CoroutinesAsyncTask;

import org.json.JSONArray;
import org.json.JSONException;

class ConversationCallbackTask extends CoroutinesAsyncTask<Void, Void, APIResponse<Conversation>> {

    final ConversationManager conversationManager;
    final String url;
    final AuthentificationToken token;
    final Context context;
    /**
     * The node whose callback is being run; its UUID resumes the queue when the reply brings no
     * nodes.
     */
    final Node node;

    ConversationCallbackTask(ConversationManager conversationManager, String url, AuthentificationToken token, Context context, Node node) {
        this.conversationManager = conversationManager;
        this.url = url;
        this.token = token;
        this.context = context;
        this.node = node;
    }

    @Override
    public APIResponse<Conversation> doInBackground(Void... voids) {
        // url is used as the identifier appended to "/Conversation_Callback/", not as a full
        // address.
        return APIConversation.getConversationCallback(url, conversationManager.graphContext, token);
    }

    @Override
    public void onPostExecute(APIResponse<Conversation> callbackReccomendationResponse) {
        super.onPostExecute(callbackReccomendationResponse);
        if (callbackReccomendationResponse == null) {
            conversationManager.startErrorGraph();
            return;
        } else if (callbackReccomendationResponse.getError() != null) {
            conversationManager.startErrorGraph();
            return;
        }

        if (callbackReccomendationResponse.getData().getRefreshArray() != null && callbackReccomendationResponse.getData().getRefreshArray().length() > 0) {
            JSONArray refreshArray = callbackReccomendationResponse.getData().getRefreshArray();
            for (int i = 0; i < refreshArray.length(); i++) {
                try {
                    // Only "member" and "member_program" act; any other name is ignored, and an
                    // entry that fails to read is logged and skipped without stopping the loop.
                    String refreshName = refreshArray.getString(i);

                    if ("member".equals(refreshName)) {
                        // From Android O, background startService is restricted, so the service is
                        // enqueued as work instead.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            MemberRefreshService.enqueueWork(context, new Intent(context, MemberRefreshService.class));
                        } else {
                            context.startService(new Intent(context, MemberRefreshService.class));
                        }
                    } else if ("member_program".equals(refreshName)) {
                        // The sequential session is cleared before the refetch so it is not reused
                        // while the new program loads.
                        TrainingManager.sharedInstance().setMemberSessionSequential(null);
                        TrainingManager.sharedInstance().fetchMemberProgram(context);
                    }

                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }
        }

        // A null or empty node map falls back to resuming the queue, so the conversation continues
        // instead of stalling.
        if (callbackReccomendationResponse.getData().getNodes() != null && callbackReccomendationResponse.getData().getNodes().size() != 0) {
            conversationManager.didReceiveConversationNodes(callbackReccomendationResponse.getData().getNodes());
        } else {
            conversationManager.resumeMessageQueue(node.getUUID());
        }
    }
}
