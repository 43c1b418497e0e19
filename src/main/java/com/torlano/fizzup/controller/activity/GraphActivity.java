/*
 * Opens a coach conversation screen. show() starts the activity for a result, with the chosen
 * graph type as an extra, and onCreate adds the fragment and then starts that conversation.
 */
package com.torlano.fizzup.controller.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.torlano.fizzup.controller.fragment.GraphFragment;
import com.torlano.fizzup.utils.dashboard.APIConversation;
import com.torlano.fizzup.utils.dashboard.ConversationManager;

/**
 * Full-screen coach conversation: hosts a GraphFragment and asks the ConversationManager for the
 * graph named by GRAPH_TYPE. HomeTabActivity re-checks its conversations when it returns (27).
 */
public class GraphActivity extends FizzupActivity {

    public static final String GRAPH_TYPE = "GraphActivity.GRAPH_TYPE";

    public static void show(Activity activity, APIConversation.GraphType graphType) {
        Intent intent = new Intent(activity, GraphActivity.class);
        intent.putExtra(GRAPH_TYPE, graphType);
        activity.startActivityForResult(intent, 27);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is added only on first creation, since the fragment manager restores it
        // after recreation, while the conversation is initialised on every creation, recreation
        // included.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, GraphFragment.newInstance()).commit();
        }

        // When the GRAPH_TYPE extra is absent the lookup gives null, and the dashboard program
        // graph is used instead.
        APIConversation.GraphType graphType = (APIConversation.GraphType) getIntent().getSerializableExtra(GRAPH_TYPE);
        ConversationManager.sharedInstance().initConversation(this, graphType != null ? graphType : APIConversation.GraphType.dashboard_program);
    }
}
