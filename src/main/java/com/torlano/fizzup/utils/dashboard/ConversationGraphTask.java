/*
 * Loads a conversation graph on a background thread and resolves a jdeferred Deferred with the
 * response. The manager's refresh flag and graphContext are read when the task runs, not when it
 * is built, and the application context is used for cache and resource access.
 */
package com.torlano.fizzup.utils.dashboard;

import com.torlano.fizzup.model.apiweb.returnStructures.APIResponse;
import com.torlano.fizzup.model.apiweb.returnStructures.Conversation;
import com.torlano.fizzup.model.applicationState.FizzupApplication;
import com.torlano.fizzup.model.core.user.AuthentificationToken;
import com.torlano.utils.coroutines.CoroutinesAsyncTask;

import org.jdeferred.Deferred;

class ConversationGraphTask extends CoroutinesAsyncTask<Void, Void, APIResponse<Conversation>> {
    final ConversationManager conversationManager;

    final APIConversation.GraphType identifier;
    final boolean revisit;
    final AuthentificationToken token;
    final Deferred deferred;


    ConversationGraphTask(ConversationManager conversationManager, APIConversation.GraphType identifier, boolean revisit, AuthentificationToken token, Deferred deferred) {
        this.conversationManager = conversationManager;
        this.identifier = identifier;
        this.revisit = revisit;
        this.token = token;
        this.deferred = deferred;
    }
    @Override
    public APIResponse<Conversation> doInBackground(Void... voids) {

        return APIConversation.getConversationGraph(FizzupApplication.getInstance().getApplicationContext() , identifier,
                conversationManager.refresh, revisit, conversationManager.graphContext, token);
    }

    @Override
    public void onPostExecute(APIResponse<Conversation> conversationAPIResponse) {
        super.onPostExecute(conversationAPIResponse);
        // Resolved even when the response is null or carries an error, so done callbacks must
        // check the response themselves.
        deferred.resolve(conversationAPIResponse);
    }


}
