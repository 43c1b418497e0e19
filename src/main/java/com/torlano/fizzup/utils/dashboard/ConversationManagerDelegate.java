/*
 * Interface through which a host screen exposes its activity, loading state, displayed items and
 * remaining height, and receives conversation nodes and navigation or end-of-flow notices.
 */
package com.torlano.fizzup.utils.dashboard;

import android.app.Activity;

import java.util.List;

public interface ConversationManagerDelegate {
    Activity getParentActivity();

    void setLoading(boolean loading);

    void openProgramsList();

    void notifyEndOfOnboarding();


    void notifyAnimationEnd();

    void didReceiveConversationNodes(List<Node> nodes);

    void clearConversation();

    int getRemainingHeight();

    List<GraphItem> getDisplayedItems();

    void markRecommendationAsDone(String recipeNotificationType);
}
