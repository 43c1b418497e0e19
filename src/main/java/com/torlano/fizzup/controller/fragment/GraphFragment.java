/*
 * Shows a chat-style conversation from ConversationManager as a two-column RecyclerView, with
 * reply buttons in an OnboardingButtonsLayout at the bottom. The fragment acts as the manager's
 * delegate. didReceiveConversationNodes shows the incoming nodes one text bubble at a time: it
 * detaches the delegate, waits on a main-looper handler while the bubble's loading animation
 * plays, feeds the remaining queue back into itself, and reattaches the delegate once the queue is
 * empty. Choice nodes become bottom buttons; tapping one echoes a reply bubble and then runs the
 * item's listener or resumes the manager's message queue. Program recommendations open a program
 * presentation screen or a deeplink.
 */
package com.torlano.fizzup.controller.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torlano.fizzup.R;
import com.torlano.fizzup.controller.activity.HomeTabActivity;
import com.torlano.fizzup.controller.activity.program.ProgramListActivity;
import com.torlano.fizzup.controller.adapter.GraphAdapter;
import com.torlano.fizzup.controller.itemdecoration.GraphDecoration;
import com.torlano.fizzup.model.apiweb.callbackStructures.BasicCallback;
import com.torlano.fizzup.model.core.trainingInstances.MemberSessionSequential;
import com.torlano.fizzup.programpage.activity.ProgramPresentationActivity;
import com.torlano.fizzup.utils.ResourcesResolver;
import com.torlano.fizzup.utils.ViewManager.ViewUtils;
import com.torlano.fizzup.utils.Workout.TrainingManager;
import com.torlano.fizzup.utils.Workout.WorkoutUtils;
import com.torlano.fizzup.utils.dashboard.ConversationManager;
import com.torlano.fizzup.utils.dashboard.ConversationManagerDelegate;
import com.torlano.fizzup.utils.dashboard.GraphAnimation;
import com.torlano.fizzup.utils.dashboard.GraphItem;
import com.torlano.fizzup.utils.dashboard.GraphMessage;
import com.torlano.fizzup.utils.dashboard.GraphSuggestion;
import com.torlano.fizzup.utils.dashboard.Node;
import com.torlano.fizzup.utils.push.PushManagement;
import com.torlano.fizzup.view.OnboardingButtonsLayout;
import com.torlano.fizzup.model.apiweb.callbackStructures.BasicCallbackObject;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.recyclerview.animators.SlideInDownAnimator;

public class GraphFragment extends Fragment implements ConversationManagerDelegate {

    private RecyclerView recyclerView;
    private RelativeLayout relativeLayout;
    private OnboardingButtonsLayout buttonsLayout;

    private GraphAdapter graphAdapter;
    private GraphAnimation smartDashboardAnimation;

    private GridLayoutManager gridLayoutManager;
    private FragmentActivity activity;
    /**
     * Set only in onResume, once the fragment is added. It starts false, so the setDelegate call
     * in onCreateView clears the delegates until the first onResume registers this fragment.
     */
    private boolean fragmentVisibility;

    public static final String EXTRA_FOCUS_DATA = "GraphFragment.EXTRA_FOCUS_DATA";
    public static final String EXTRA_SMART_ITEM_BLOCK_ID = "GraphFragment.EXTRA_SMART_ITEM_BLOCK_ID";

    /**
     * Opened when the fragment object is constructed and closed in onDestroy.
     */
    private Realm realm = Realm.getDefaultInstance();

    public static GraphFragment newInstance() {
        return new GraphFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        graphAdapter = new GraphAdapter(getActivity(), this);

        // Two columns. The span lookup below lets the adapter choose per row, so an item with span
        // 2 (such as the "view more" entry) takes the full width.
        gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        smartDashboardAnimation = new GraphAnimation();

        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return graphAdapter.getItemSpan(position);
            }
        });

        activity = getActivity();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_graph, container, false);

        relativeLayout = view.findViewById(R.id.relativeLayout);

        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(graphAdapter);
        recyclerView.addItemDecoration(new GraphDecoration(getActivity(), 10, 1, graphAdapter));

        buttonsLayout = view.findViewById(R.id.layoutOnboardingButtons);

        // The animation helper gets the container, the list and the button bar, so init must run
        // after all three are found in the inflated view.
        smartDashboardAnimation.init(getActivity(), relativeLayout, recyclerView, buttonsLayout);

        setDelegate();

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onResume() {
        super.onResume();

        activity = getActivity();
        // The flag is raised only while attached to an activity, so setDelegate never registers a
        // detached fragment.
        if (isAdded()) { // is in the activity
            fragmentVisibility = true;
        }

        setDelegate();
    }

    @Override
    public void notifyEndOfOnboarding() {

        // Onboarding only ends into graph mode when the host is HomeTabActivity; in any other host
        // the conversation and animations are left as they are.
        if (getActivity() != null && getActivity() instanceof HomeTabActivity) {
            clearConversation();
            setGraphModeAnimations();
        }
    }

    @Override
    public void clearConversation() {

        // The adapter is only flagged as cleared here; the button bar is emptied directly, if the
        // view exists.
        graphAdapter.setClear(true);

        if (buttonsLayout != null) {
            buttonsLayout.reset();
        }
    }

    @Override
    public void markRecommendationAsDone(String blockID) {

        // Every displayed item with a matching block ID is marked finished and its row redrawn.
        // Items without a block ID are skipped, and with no match nothing changes.
        List<GraphItem> items = graphAdapter.getDisplayedList();
        for (int i = 0; i < items.size(); i++) {

            if (items.get(i).getBlockID() != null && items.get(i).getBlockID().equals(blockID)) {
                items.get(i).setFinished(true);
                graphAdapter.notifyItemChanged(i);
            }
        }
    }

    @Override
    public List<GraphItem> getDisplayedItems() {
        // Before onCreate has built the adapter, callers get a new empty list instead of null.
        if (graphAdapter != null) {
            return graphAdapter.getDisplayedList();
        } else {
            return new ArrayList<>();
        }
    }


    @Override
    public void setLoading(boolean refresh) {
        // The bubble is added only while attached, but the manager's refresh flag is set to true
        // on every call.
        if (isAdded()) {
            addLoadingBubble();
        }

        ConversationManager.sharedInstance().setRefresh(true);
    }

    private void setGraphModeAnimations() {
        if (recyclerView != null) {
            // Slide-in-down animator, with 200 ms for additions and 400 ms for removals.
            recyclerView.setItemAnimator(new SlideInDownAnimator());
            recyclerView.getItemAnimator().setAddDuration(200);
            recyclerView.getItemAnimator().setRemoveDuration(400);
        }
    }

    /**
     * Nodes still waiting to be shown. The delayed callback reads it, and
     * didReceiveConversationNodes replaces it with a new copy on each call.
     */
    List<Node> queue = new ArrayList<>();

    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void didReceiveConversationNodes(List<Node> nodes) {

        // The delegate is detached so the manager doesn't push new nodes while this batch is still
        // playing; it is set again when the batch ends.
        ConversationManager.sharedInstance().setDelegate(null);
        graphAdapter.setNodeList(nodes);

        queue = new ArrayList<>();
        queue.addAll(nodes);

        final List<GraphItem> buttonItems = new ArrayList<>();

        for (Node node : nodes) {

            // Each node leaves the queue before it is handled, so when the method returns early
            // the queue holds exactly the nodes after the current one.
            queue.remove(node);
            final GraphItem item = ConversationManager.sharedInstance().parseSmartItem(node);
            if (item == null) {
                continue;
            }

            if (node.getType() == Node.Type.CHOICE) {
                buttonItems.add(item);
            }

            // Text-like nodes stop the loop. The bubble shows a loading state for a time based on
            // its text length, and the rest of the queue is replayed only after that delay.
            if (node.getType() == Node.Type.TEXT || node.getType() == Node.Type.EMBEDDEDIMAGE || node.getType() == Node.Type.COACHTEXT) {

                // A missing message or text keeps the default of 2. A 40-character message passes
                // 40 to getTimeOfTextLoadingAnimation, and the delay becomes that result plus 500
                // ms.
                int delay = 2;
                GraphMessage message = ((GraphMessage) item.getObject());
                if (message != null) {
                    message.setLoading(true);

                    if (message.getMessage() != null) {
                        delay = message.getMessage().length();
                    }
                }

                graphAdapter.addItemToList(item);

                if (recyclerView != null) {
                    recyclerView.smoothScrollToPosition(graphAdapter.getItemCount());
                }

                int loadingTime = ConversationManager.getTimeOfTextLoadingAnimation(delay);

                loadingTime = 500 + loadingTime;

                // The handler is bound to the main Looper; its pending callbacks are dropped in
                // onDestroy.
                handler.postDelayed(() -> {

                    // If nodes remain, the same method runs again on them; only an empty queue
                    // hands the delegate back to this fragment.
                    if (queue.size() > 0) {
                        didReceiveConversationNodes(queue);
                    } else {
                        ConversationManager.sharedInstance().setDelegate(this);
                    }

                }, loadingTime);

                // Later nodes, including choices, are handled by the delayed call, not by this
                // loop.
                return;
            } else if (node.getType() == Node.Type.FizzUpStartProgramRecommendation) {

                List<GraphItem> items = ConversationManager.sharedInstance().parseSmartItems(node);

                // set a listener for every program item
                for (GraphItem item_ : items) {
                    // Only single program suggestions get a tap handler; objects that are lists,
                    // and other recommendation types, keep whatever listener they had.
                    if (!(item_.getObject() instanceof List) && (item_.getTypeOfRecommendation() != null) && item_.getTypeOfRecommendation().equals("program")) {
                        GraphSuggestion suggestion = (GraphSuggestion) item_.getObject();

                        item_.setOnclickListener(view -> {
                            if (item_.getObject() != null) {
                                onProgramClicked(activity, suggestion);
                            }
                        });
                    }
                }


                // With three or more suggestions, a "view more" entry is appended that opens the
                // node's URL as a deeplink instead of a program.
                if (node.getSuggestionsList().size() > 2) {
                    GraphSuggestion suggestion = new GraphSuggestion(getString(R.string.common_view_more), 999);

                    GraphItem item_ = new GraphItem(Node.Type.FizzUpStartProgramRecommendation, suggestion);

                    String url = node.getUrl();
                    item_.setOnclickListener(view -> PushManagement.handleDeeplink(activity, url, true, true, ""));

                    // Span 2 fills both grid columns, so the entry sits on its own row.
                    item_.setSpan(2);

                    items.add(item_);
                }

                graphAdapter.addItemsToList(items);
            }
        }

        // Buttons are shown only when the batch reaches the end without stopping at a text node
        // and the button bar exists.
        if (buttonItems.size() > 0) {

            ResourcesResolver resolver;

            if (buttonsLayout != null) {
                // FAQ and trial graphs use a fresh default ResourcesResolver; other graphs use the
                // shared one.
                if (shouldUseDefaultTheme()) {
                    resolver = new ResourcesResolver();
                } else {
                    resolver = ResourcesResolver.sharedInstance();
                }

                addButtonsOnTheBottom(buttonItems, resolver);
            }
        }

        // The batch finished without a delayed replay, so the delegate is restored right away.
        ConversationManager.sharedInstance().setDelegate(this);
    }

    private void addLoadingBubble() {
        // The size is read before clearing, so the removal notice covers all old rows; the empty
        // message then becomes the only row, at position 0.
        int size = graphAdapter.getDisplayedList().size();
        graphAdapter.getDisplayedList().clear();
        graphAdapter.notifyItemRangeRemoved(0, size);
        graphAdapter.addEmptyMessage();
        graphAdapter.notifyItemInserted(0);

        clearConversation();

    }


    @Override
    public void notifyAnimationEnd() {
        recyclerView.smoothScrollToPosition(graphAdapter.getItemCount());
    }

    private void addButtonsOnTheBottom(List<GraphItem> items, ResourcesResolver resolver) {

        // Buttons from the previous set are removed before the new ones are added.
        buttonsLayout.reset();

        for (GraphItem item : items) {

            if (item.getType() == Node.Type.CHOICE) {
                buttonsLayout.addButton(item, resolver, new BasicCallbackObject() {

                    @Override
                    public void completionHandler(Object view) {

                        // The chosen title is echoed as a reply bubble, and the placeholder
                        // shrinks to 150 dp now that the buttons are being answered.
                        graphAdapter.addReply(item.getTitle(), resolver);
                        graphAdapter.updatePlaceholderView(ViewUtils.getSizeInDp(getActivity(), 150));

                        // An item with its own listener handles the tap itself; otherwise the
                        // manager continues the conversation from that choice's UUID.
                        if (item.getListener() != null) {
                            item.getListener().onClick((View)view);
                        } else {
                            ConversationManager.sharedInstance().resumeMessageQueue(item.getUuid());
                        }
                    }
                });

            }
        }

         // Only when at least one CHOICE button was added: the bar is laid out, the list's
         // placeholder is sized to the bar's height so the last rows stay visible above it, and
         // the list scrolls to the end once the bar has appeared.
         if (buttonsLayout.getNbButtons() > 0) {

             buttonsLayout.initialise();
             graphAdapter.updatePlaceholderView(buttonsLayout.getCalculatedHeight());

             buttonsLayout.show(new BasicCallback() {
                 @Override
                 public void completionHandler(com.torlano.utils.errorManagement.Error error) {
                     recyclerView.smoothScrollToPosition(graphAdapter.getItemCount());
                 }
             });
         }

    }


    private void setDelegate() {
        // Visible: this fragment receives conversation nodes. Not yet visible: both the training
        // and conversation delegates are cleared.
        if (fragmentVisibility) {
            ConversationManager.sharedInstance().setDelegate(this);
        } else {
            TrainingManager.sharedInstance().removeDelegate();
            ConversationManager.sharedInstance().setDelegate(null);
        }
    }

    public void onStartClicked(GraphItem item) {

        GraphSuggestion suggestion = (GraphSuggestion) item.getObject();

        MemberSessionSequential session = null;
        // Only sequential member sessions can be launched; for any other session, or no
        // suggestion, the method returns before launching.
        if (suggestion != null && suggestion.getSession() instanceof MemberSessionSequential) {
            session = (MemberSessionSequential) suggestion.getSession();
        }

        String blockId = null;
        // An empty block ID counts as missing, so no EXTRA_SMART_ITEM_BLOCK_ID entry is written.
        if (item.getBlockID() != null && item.getBlockID().length() > 0) {
            blockId = item.getBlockID();
        }

        Bundle bundle = new Bundle();
        if (blockId != null) {
            bundle.putString(GraphFragment.EXTRA_SMART_ITEM_BLOCK_ID, blockId);
        }

        if (item != null && "focus".equals(item.getTypeOfRecommendation())) {
            bundle.putParcelable(GraphFragment.EXTRA_FOCUS_DATA, (MemberSessionSequential) ((GraphSuggestion) item.getObject()).getSession());
        }

        if (session == null) {
            return;
        }

        WorkoutUtils.launchMemberSession(activity, session, true, item.getDuration());
    }


    public static void onProgramClicked(FragmentActivity activity, GraphSuggestion suggestion) {

        // Static so the tap handlers can call it with the activity captured in the fragment; it
        // does nothing if either argument is null.
        if (suggestion == null || activity == null) {
            return;
        }

        Intent i = new Intent(activity, ProgramPresentationActivity.class);
        i.putExtra("ProgramPresentationActivity.EXTRA_PROGRAM_ID", suggestion.getProgramIdentifier());
        activity.startActivity(i);
    }

    @Override
    public void openProgramsList() {
        startActivity(new Intent(getActivity(), ProgramListActivity.class));
    }

    @Override
    public Activity getParentActivity() {
        return getActivity();
    }

    @Override
    public int getRemainingHeight() {
        return 0;
    }

    private boolean shouldUseDefaultTheme() {
        // True when the manager has fetched either the FAQ graph or the trial graph;
        // didReceiveConversationNodes then builds the buttons with the default theme.
        return (ConversationManager.sharedInstance().fetchedFaqGraph() ||
                ConversationManager.sharedInstance().fetchedTrialGraph());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending replays are dropped first, so no delayed call can reach the destroyed view or
        // hand the delegate back after it has been cleared.
        handler.removeCallbacksAndMessages(null);
        ConversationManager.sharedInstance().setDelegate(null);
        realm.close();
    }
}
