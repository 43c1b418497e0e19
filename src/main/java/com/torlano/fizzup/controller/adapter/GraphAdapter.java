/*
 * Shows a dashboard conversation as RecyclerView rows built from a list of GraphItem entries:
 * section headers, incoming and outgoing chat bubbles, a loading bubble, choice buttons, program
 * recommendation cards and a trailing blank placeholder. Each item's Node.Type ordinal is its view
 * type, so getItemViewType, onCreateViewHolder and onBindViewHolder must agree on the same
 * type-to-layout-to-holder mapping. Callers add rows mostly through addItemWithPlaceholder, which
 * keeps a trailing placeholder last and can wipe the list once when the clear flag is set. Binding
 * also adds the measured heights of bubbles and buttons to counters that resetRegisteredItemSizes
 * zeroes, and getItemSpan tells a two-column grid how wide each row is.
 */
package com.torlano.fizzup.controller.adapter;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torlano.fizzup.R;
import com.torlano.fizzup.model.analytics.FizzupKissMetrics;
import com.torlano.fizzup.model.core.user.Member;
import com.torlano.fizzup.utils.ImageUtils;
import com.torlano.fizzup.utils.ResourcesResolver;
import com.torlano.fizzup.utils.ViewManager.ViewUtils;
import com.torlano.fizzup.utils.dashboard.ConversationManagerDelegate;
import com.torlano.fizzup.utils.dashboard.GraphItem;
import com.torlano.fizzup.utils.dashboard.GraphMessage;
import com.torlano.fizzup.utils.dashboard.GraphSuggestion;
import com.torlano.fizzup.utils.dashboard.Node;
import com.torlano.fizzup.utils.push.PushManagement;
import com.torlano.fizzup.view.Avatar;
import com.torlano.fizzup.view.CroppingView;
import com.torlano.fizzup.view.IncomingDashboardBubble;
import com.torlano.fizzup.view.OutgoingDashboardBubble;
import com.torlano.fizzup.view.WorkoutCard;
import com.torlano.fizzup.model.apiweb.callbackStructures.BasicCallbackObject;
import com.torlano.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;

public class GraphAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final static String TAG = "GraphAdapter";

    public static final String EXTRA_BLOCK_ID =
            "GraphAdapter.EXTRA_BLOCK_ID";
    public static final String EXTRA_SMART_ITEM =
            "GraphAdapter.EXTRA_SMART_ITEM";

    public static final String EXTRA_FROM_DASHBOARD =
            "RecipeDetailsActivity.EXTRA_FROM_DASHBOARD";
    public static final float POSTER_WIDTH = 1414;
    public static final float POSTER_HEIGHT = 2000;
    /**
     * Equals POSTER_HEIGHT / POSTER_WIDTH (2000 / 1414) to float precision.
     */
    public static final float POSTER_RATIO = 1.4144272F;
    /**
     * Sentinel count: a suggestion whose getNbOfSuggestion() returns this value is drawn in
     * displaySuggestion as a collapsed, content-wrapped card with its inner layout hidden.
     */
    public static final int btViewMoreNbOfSuggestion = 999;

    /**
     * Rows in adapter order; an index here is the adapter position. Every change to it must be
     * followed by the matching notify call, or RecyclerView's view of the data drifts from the
     * list.
     */
    List<GraphItem> displayedList = new ArrayList<>();
    /**
     * Within this class it is only stored by setNodeList and returned by getNodeList.
     */
    List<Node> nodeList = new ArrayList<>();

    private Activity activity;
    private ConversationManagerDelegate delegate;
    /**
     * Receives the button of every GraphViewHolderChoice when that holder is created. Nothing here
     * removes entries, so it grows with each choice holder inflated.
     */
    private ArrayList<Button> buttons;

    private boolean clear = false; // Does the next addItemWithPlaceholder call should remove all current elements and rebuild the list? Default is false
    /**
     * -1 stands for no index; addItemWithPlaceholder sets it back to -1 whenever it wipes the
     * list.
     */
    private int firstRecommendationIndex = -1;
    /*
      Registered item sizes, accumulated in onBindViewHolder.
     */
    private int chatBubbleHeight = 0;
    /**
     * Sum of measured choice-button heights. Each bind adds to it, so a row bound twice is counted
     * twice until resetRegisteredItemSizes.
     */
    private int choicesButtonHeight = 0;
    /**
     * Sum of top and bottom margins of each bound choice card, accumulated the same way as the
     * heights.
     */
    private int choicesButtonMargins = 0;
    /**
     * Measured height of the first incoming bubble bound since the last reset; later bubbles do
     * not change it while it is non-zero.
     */
    private int coachHeadImgHeight = 0;

    /**
     * The activity supplies resources, strings and deeplink handling; the delegate is told when an
     * incoming bubble's loading animation ends.
     */
    public GraphAdapter(Activity activity, ConversationManagerDelegate delegate) {

        this.activity = activity;
        this.delegate = delegate;

        buttons = new ArrayList<>();


    }

    /**
     * Returns the live list, not a copy, so outside changes also need notify calls.
     */
    public List<GraphItem> getDisplayedList() {
        return displayedList;
    }

    /**
     * Swaps the backing list without notifying the adapter.
     */
    public void setDisplayedList(List<GraphItem> displayedList) {
        this.displayedList = displayedList;
    }

    public List<Node> getNodeList() {
        return nodeList;
    }

    public void setNodeList(List<Node> nodeList) {
        this.nodeList = nodeList;
    }

    /**
     * Appends at the end with one range notification: with 3 rows and 2 new items it notifies (3,
     * 2). It skips the placeholder logic, so new items land after a trailing placeholder.
     */
    public void addItemsToList(List<GraphItem> itemsToAdd) {
        int prevSize = displayedList.size();
        int offset = itemsToAdd.size();

        displayedList.addAll(itemsToAdd);

        notifyItemRangeInserted(prevSize, offset);
    }

    /**
     * Goes through addItemWithPlaceholder, so the clear flag and trailing-placeholder rules apply.
     */
    public void addItemToList(GraphItem itemToAdd) {
        addItemWithPlaceholder(itemToAdd);
    }


    /**
     * Picks the layout and holder from the view-type ordinal. Any type without its own branch gets
     * the generic graph_item layout and a GraphViewHolder, tagged UNSUPPORTED.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = null;

        View v;

        if (viewType == Node.Type.SECTION.ordinal()) {


            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.graph_section, parent, false);
            v.setTag(Node.Type.SECTION.ordinal());
            if (v != null) {
                holder = new GraphViewHolderSection(v);
            }

        } else if (viewType == Node.Type.CHATCARD_INCOMING.ordinal()) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_test_bot, parent, false);
            v.setTag(Node.Type.CHATCARD_INCOMING.ordinal());

            if (v != null) {
                holder = new GraphViewHolderChatIncoming(v);
            }

        } else if (viewType == Node.Type.CHATCARD_OUTGOING.ordinal()) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_bot_outgoing, parent, false);
            v.setTag(Node.Type.CHATCARD_OUTGOING.ordinal());

            if (v != null) {
                holder = new GraphViewHolderChatOutgoing(v);
            }

        } else if (viewType == Node.Type.CHATCARD_LOADING.ordinal()) {

            // The loading row reuses the incoming bubble layout and holder; the CHATCARD_LOADING
            // branch of onBindViewHolder relies on this cast.
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_test_bot, parent, false);
            v.setTag(Node.Type.CHATCARD_LOADING.ordinal());

            if (v != null) {
                holder = new GraphViewHolderChatIncoming(v);
            }
        } else if (viewType == Node.Type.CHOICE.ordinal()) {

            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.choice_button, parent, false);
            v.setTag(Node.Type.CHOICE.ordinal());
            if (v != null) {
                holder = new GraphViewHolderChoice(v);
            }
        } else if (viewType == Node.Type.FizzUpStartProgramRecommendation.ordinal()) {

            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_program_item, parent, false);
            v.setTag(Node.Type.FizzUpStartProgramRecommendation.ordinal());
            if (v != null) {
                holder = new GraphProgramRecommendationViewHolder(v);
            }

        } else if (viewType == Node.Type.PLACEHOLDER.ordinal()) {

            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_placeholder, parent, false);
            v.setTag(Node.Type.PLACEHOLDER.ordinal());
            if (v != null) {
                holder = new GraphViewHolderPlaceholder(v);
            }
        } else {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.graph_item, parent, false);
            v.setTag(Node.Type.UNSUPPORTED.ordinal());
            if (v != null) {
                holder = new GraphViewHolder(v);
            }
        }

        return holder;
    }

    /**
     * Casts the holder according to the item's type, so it depends on onCreateViewHolder having
     * built the matching holder for that type. Types with no branch here, such as the fallback
     * layout, are left unbound.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        GraphMessage graphMessage;

        // Read before the null checks, so position must be within displayedList.
        GraphItem graphItem = displayedList.get(position);

        if (holder == null || graphItem == null) {
            return;
        }

        if (graphItem.getType() == Node.Type.SECTION) {

            GraphViewHolderSection graphViewHolderSection = (GraphViewHolderSection) holder;

            graphViewHolderSection.textView.setText(graphItem.getTitle());

            // A progression takes precedence over a link: the text shows a percentage and any click
            // listener is cleared here.
            if (graphItem.getProgression() != null) {
                graphViewHolderSection.sectionLink.setVisibility(View.VISIBLE);
                // A progression of 40 shows as "40%".
                graphViewHolderSection.sectionLink.setText(graphItem.getProgression() + "%");
                graphViewHolderSection.sectionLink.setTextSize(ViewUtils.fontScale(activity, 15));
                graphViewHolderSection.sectionLink.setTextColor(activity.getResources().getColor(R.color.black));
                // A recycled holder may still carry the click listener of an earlier link section.
                graphViewHolderSection.sectionLink.setOnClickListener(null);

            } else if (graphItem.getlink() != null && !graphItem.getlink().isEmpty()) {

                graphViewHolderSection.sectionLink.setVisibility(View.VISIBLE);

                // The item's content becomes the link label; without content the generic "view
                // more" string is shown.
                if (!TextUtils.isEmpty(graphItem.getContent())) {
                    graphViewHolderSection.sectionLink.setText(graphItem.getContent());
                } else {
                    graphViewHolderSection.sectionLink.setText(activity.getString(R.string.common_view_more));
                }

                graphViewHolderSection.sectionLink.setTextSize(ViewUtils.fontScale(activity, 15));

                // The substring tests run in order and only the first match records a tracking
                // event, so a link containing both "programs" and "blog" records the program list.
                // The deeplink is opened whether or not any test matched.
                graphViewHolderSection.sectionLink.setOnClickListener((view) -> {

                    if (graphItem.getlink().contains("programs")) {
                        FizzupKissMetrics.recordTriggerLise(FizzupKissMetrics.LiseTracking.OnboardingProgramList);
                    } else if (graphItem.getlink().contains("products")) {
                        FizzupKissMetrics.recordTriggerLise(FizzupKissMetrics.LiseTracking.SingleWorkouts);
                    } else if (graphItem.getlink().contains("blog")) {
                        FizzupKissMetrics.recordTriggerLise(FizzupKissMetrics.LiseTracking.Blog);
                    }

                    PushManagement.handleDeeplink(activity, graphItem.getlink(), true, true, "");
                });

            } else {
                graphViewHolderSection.sectionLink.setVisibility(View.GONE);
            }

        } else if (graphItem.getType() == Node.Type.CHATCARD_INCOMING) {

            GraphViewHolderChatIncoming holderChatIncoming = (GraphViewHolderChatIncoming) holder;

            graphMessage = (GraphMessage) graphItem.getObject();

            // The first row, or a row without a message, always shows its avatar.
            if (position > 0 && graphMessage != null) {

                GraphMessage prewMessage = null;

                // The row above may hold a non-message object such as a section, so the type is
                // checked before casting.
                if (displayedList.get(position - 1).getObject() instanceof GraphMessage) {
                    prewMessage = (GraphMessage) displayedList.get(position - 1).getObject();
                }


                // Consecutive incoming messages from the same sender share a single avatar
                if (prewMessage != null
                        && prewMessage.isFromCoach() == graphMessage.isFromCoach() &&
                        displayedList.get(position - 1).getType() == Node.Type.CHATCARD_INCOMING) {
                    holderChatIncoming.bubble.hideAvatar(true);

                } else {
                    holderChatIncoming.bubble.hideAvatar(false);
                }
            } else {
                holderChatIncoming.bubble.hideAvatar(false);
            }


            // Image messages load the picture and blank the text; they skip the avatar image, the
            // height counter and the loading handling below.
            if (graphMessage.getImageUrl() != null && graphMessage.getImageUrl().length() > 0) {
                holderChatIncoming.bubble.loadImage(graphMessage.getImageUrl());
                holderChatIncoming.bubble.setMessageText("");

            } else {

                holderChatIncoming.bubble.setAvatarImage(graphMessage);
                holderChatIncoming.bubble.setMessageText(graphMessage.getMessage());

                holderChatIncoming.bubble.setMessageSize(ViewUtils.fontScale(activity, 16));

                // Adds the bubble's own final height to the running total.
                chatBubbleHeight += holderChatIncoming.bubble.getFinalBubbleHeight();

                // The loading flag works once: it is cleared and written back into the item, so
                // rebinding the same row does not replay the animation.
                if (graphMessage.isLoading()) {

                    graphMessage.setLoading(false);

                    displayedList.get(position).setObject(graphMessage);

                    // When the bubble finishes its loading sequence, the callback tells the
                    // delegate the animation has ended.
                    holderChatIncoming.bubble.setLoading(0, new BasicCallbackObject() {
                        @Override
                        public void completionHandler(Object o) {

                            delegate.notifyAnimationEnd();
                        }
                    });

                } else {
                    holderChatIncoming.bubble.setLoading(false);
                }
            }


            // UNSPECIFIED on both axes measures the bubble at its natural size, without the
            // parent's constraints.
            holderChatIncoming.bubble.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

            // Records only the first measured incoming bubble; a reset sets it to zero again.
            if (coachHeadImgHeight == 0) {
                coachHeadImgHeight = holderChatIncoming.bubble.getMeasuredHeight();

            }

        } else if (graphItem.getType() == Node.Type.CHATCARD_LOADING) {

            GraphViewHolderChatIncoming holderChatIncoming = (GraphViewHolderChatIncoming) holder;

            graphMessage = (GraphMessage) graphItem.getObject();

            // A loading row always shows the avatar and a loading state, whatever the row above
            // holds.
            holderChatIncoming.bubble.setAvatarImage(graphMessage);
            holderChatIncoming.bubble.hideAvatar(false);
            holderChatIncoming.bubble.setLoading(true);


        } else if (graphItem.getType() == Node.Type.CHATCARD_OUTGOING) {

            graphMessage = (GraphMessage) graphItem.getObject();

            GraphViewHolderChatOutgoing holderChatOutgoing = (GraphViewHolderChatOutgoing) holder;

            holderChatOutgoing.bubble.setMessageText(graphMessage.getMessage());

            holderChatOutgoing.bubble.setMessageSize(ViewUtils.fontScale(activity, 16));

            //for loading
            if (graphMessage.isLoading()) {

                // As with incoming rows, the loading flag is cleared and stored back so the
                // slide-in runs only on the first bind.
                graphMessage.setLoading(false);

                displayedList.get(position).setObject(graphMessage);

                setAnimation(holder.itemView);

            }

            holderChatOutgoing.bubble.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

            // Outgoing bubbles add their unconstrained measured height to the same total as
            // incoming ones.
            chatBubbleHeight += holderChatOutgoing.bubble.getMeasuredHeight();


        } else if (graphItem.getType() == Node.Type.CHOICE) {

            final GraphViewHolderChoice holderChoice = (GraphViewHolderChoice) holder;

            holderChoice.button.setText(graphItem.getTitle());

            // Each choice carries its own listener from the item; clickability is turned back on
            // at every bind.
            holderChoice.button.setOnClickListener(graphItem.getListener());

            holderChoice.button.setClickable(true);

            holderChoice.button.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

            choicesButtonHeight += holderChoice.button.getMeasuredHeight();

            // This cast holds only when the card view's layout params come from a
            // GridLayoutManager, which is true when the card is the row's root view; otherwise it
            // throws ClassCastException.
            GridLayoutManager.LayoutParams cardViewLayoutParams = (GridLayoutManager.LayoutParams) holderChoice.cardView.getLayoutParams();

            choicesButtonMargins += cardViewLayoutParams.bottomMargin;
            choicesButtonMargins += cardViewLayoutParams.topMargin;
        } else if (graphItem.getType() == Node.Type.FizzUpStartProgramRecommendation) {

            GraphProgramRecommendationViewHolder holderSmall = (GraphProgramRecommendationViewHolder) holder;

            // The instanceof test also rejects null, so a recommendation row without a
            // GraphSuggestion is left as it was.
            if (graphItem.getObject() != null && graphItem.getObject() instanceof GraphSuggestion) {
                GraphSuggestion suggestion = (GraphSuggestion) graphItem.getObject();
                displaySuggestion(graphItem, suggestion, holderSmall);
            }
        } else if (graphItem.getType() == Node.Type.PLACEHOLDER) {

            GraphViewHolderPlaceholder placeholder = (GraphViewHolderPlaceholder) holder;
            // The item's span is used here as the placeholder height in pixels, not as a column
            // count.
            placeholder.placeholder.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, graphItem.getSpan()));
        }

    }

    /**
     * Sizes the card from the screen width and fills it, or collapses it for the sentinel count.
     * With a screen width of 1080 and getSizeInDp(activity, 10) returning 30, the width is 1020,
     * giving a height of 408 at ratio 2.5, or 680 at ratio 1.5 when the count is 0.
     */
    private void displaySuggestion(GraphItem graphItem, final GraphSuggestion suggestion, GraphProgramRecommendationViewHolder holderSmall) {

        if (suggestion == null) {
            return;
        }
        int width = SystemUtils.INSTANCE.getScreenWidth(activity) - ViewUtils.getSizeInDp(activity, 10) * 2;
        float ratio = 2.5f;
        if (suggestion.getNbOfSuggestion() == 0) {
            ratio = 1.5f;
        }
        // The int cast truncates the computed height, for example 1020 / 2.5 = 408.0 becomes 408.
        FrameLayout.LayoutParams frameLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) ((float) width / ratio));
        int margins = Math.round(activity.getResources().getDimension(R.dimen.side_margin_small));

        // For the sentinel count, the height set above is replaced by WRAP_CONTENT and only
        // margins are kept.
        if (suggestion.getNbOfSuggestion() == btViewMoreNbOfSuggestion) {
            holderSmall.cardLayout.setVisibility(View.GONE);
            frameLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            frameLp.bottomMargin = margins;
            frameLp.leftMargin = margins;
            frameLp.rightMargin = margins;
            holderSmall.cardView.setLayoutParams(frameLp);
        } else {
            holderSmall.cardLayout.setVisibility(View.VISIBLE);
            if (suggestion.getNbOfSuggestion() != 0) { //We don't show margin if it's the bigger card
                frameLp.bottomMargin = margins;
            }
            frameLp.leftMargin = margins;
            frameLp.rightMargin = margins;
            holderSmall.cardView.setLayoutParams(frameLp);
            holderSmall.txtDescription.setText(suggestion.getSurtitle());
            holderSmall.txtDescription.setTypeface(com.torlano.fizzup.utils.SystemUtils.getRobotoRegularFont());
            holderSmall.txtDescription.setTextSize(ViewUtils.fontScale(activity, 13));
            // The description uses the row's listener, so tapping the text acts like tapping the
            // card.
            holderSmall.txtDescription.setOnClickListener(graphItem.getListener());

            if (suggestion.getSurtitle() != null && !suggestion.getSurtitle().isEmpty()) {
                holderSmall.txtDescription.setVisibility(View.VISIBLE);
            } else {
                holderSmall.txtDescription.setVisibility(View.GONE);
            }

            holderSmall.txtTitle.setTextSize(ViewUtils.fontScale(activity, 22));
            holderSmall.txtTitle.setText(suggestion.getTitle());
            holderSmall.txtTitle.setTypeface(com.torlano.fizzup.utils.SystemUtils.getRobotoBoldFont());

            holderSmall.itemView.setOnClickListener(graphItem.getListener());


            // The overlay is a left-to-right gradient from the suggestion's primary color to its
            // secondary color.
            holderSmall.viewFilter.setBackground(ViewUtils.getFilter(ViewUtils.getColor(suggestion.getPrimaryColor()), ViewUtils.getColor(suggestion.getSecondaryColor()), GradientDrawable.Orientation.LEFT_RIGHT));

            holderSmall.imgBackground.setURL(ImageUtils.getResizedWidth(activity, suggestion.getPicture_url()));


            // The card is fully opaque when any one of three holds: premium access, a trial can
            // start, or the suggestion is free, the item is unlocked and the free trial period has
            // not passed. Otherwise it is dimmed to 35%. For example, a locked free suggestion for
            // a member without premium or trial options is dimmed.
            if (Member.hasAccessPremiumFeatures() || Member.canStartTrial() || (suggestion.isFree() && !graphItem.getLocked() && !Member.hasPassedFreeTrialPeriod())) {

                holderSmall.itemView.setAlpha(1);

            } else {
                holderSmall.itemView.setAlpha(0.35f);

            }
        }
    }

    /**
     * The type is the ordinal of the item's Node.Type; a null item reports 1, the ordinal of the
     * second Node.Type constant, and onBindViewHolder then returns early for it.
     */
    @Override
    public int getItemViewType(int position) {

        GraphItem graphItem = displayedList.get(position);

        if (graphItem == null) {
            return 1;
        }

        return graphItem.getType().ordinal();
    }

    @Override
    public int getItemCount() {
        return displayedList.size();
    }

    /**
     * Wraps the reply text in an outgoing chat item that carries the given resolver, then inserts
     * it through the placeholder rules.
     */
    public void addReply(String reply, ResourcesResolver resolver) {

        GraphItem item = new GraphItem(Node.Type.CHATCARD_OUTGOING, new GraphMessage(true, false, reply, null));
        item.setResolver(resolver);

        addItemWithPlaceholder(item);
    }

    /**
     * Only one placeholder sits at the end: a trailing one is replaced in place with a change
     * notification, otherwise a new one is appended. The height is stored as the item's span.
     */
    public void addPlaceholderView(int initialHeight) {

        Log.d(TAG, "Adding new placeholder - size: " + initialHeight);
        GraphItem item = new GraphItem(Node.Type.PLACEHOLDER, "placeholder");
        item.setSpan(initialHeight);

        // Replaces a trailing placeholder in place so only one sits at the end.
        if (displayedList.size() > 0 && displayedList.get(displayedList.size() - 1).getType() == Node.Type.PLACEHOLDER) {
            displayedList.set(displayedList.size() - 1, item);
            notifyItemChanged(displayedList.size() - 1);

        } else {
            displayedList.add(item);
            notifyItemInserted(displayedList.size() - 1);
        }
    }

    /**
     * Resizes the trailing placeholder in place, or creates one with this height when the last row
     * is not a placeholder or the list is empty.
     */
    public void updatePlaceholderView(int newSize) {
        if (displayedList.size() > 0 && displayedList.get(displayedList.size() - 1).getType() == Node.Type.PLACEHOLDER) {
            Log.d(TAG, "Updating placeholder size - old: " + displayedList.get(displayedList.size() - 1).getSpan() + " new: " + newSize);
            displayedList.get(displayedList.size() - 1).setSpan(newSize);
            notifyItemChanged(displayedList.size() - 1);
        } else {
            addPlaceholderView(newSize);
        }

    }

    /**
     * Appends directly at the end, so the message lands after any trailing placeholder.
     */
    private void addMessage(String text, String imageUrl, boolean isFromCoach) {

        displayedList.add(new GraphItem(Node.Type.CHATCARD_INCOMING, new GraphMessage(true, true, text, imageUrl)));
        notifyItemInserted(displayedList.size() - 1);
    }

    /**
     * Adds a loading row at the very end, after any trailing placeholder; its empty text is never
     * shown because the loading branch only sets the avatar and loading state.
     */
    public void addEmptyMessage() {

        displayedList.add(new GraphItem(Node.Type.CHATCARD_LOADING, new GraphMessage(true, true, "", null)));
        notifyItemInserted(displayedList.size() - 1);
    }

    /**
     * Runs the slide-in-from-right animation once on the given view.
     */
    private void setAnimation(View viewToAnimate) {
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.slide_in_right);
        viewToAnimate.startAnimation(animation);
    }

    /**
     * Holder for the fallback layout; its views are looked up but onBindViewHolder does not fill
     * them.
     */
    public class GraphViewHolder extends RecyclerView.ViewHolder {

        public WorkoutCard workoutCard;
        public final Avatar avatar;
        public TextView tvSurtitle;
        public TextView tvTitle;
        public LinearLayout linearLayout;


        public GraphViewHolder(View itemView) {
            super(itemView);

            workoutCard = (WorkoutCard) itemView.findViewById(R.id.cardWorkout);
            linearLayout = (LinearLayout) itemView.findViewById(R.id.linearLayout);
            tvSurtitle = (TextView) itemView.findViewById(R.id.tvSurtitle);
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            avatar = (Avatar) itemView.findViewById(R.id.avatar);


        }


    }

    /**
     * Holds the section title and the optional right-hand label that shows a percentage or a link.
     */
    class GraphViewHolderSection extends RecyclerView.ViewHolder {

        public TextView textView;
        public TextView sectionLink;

        public GraphViewHolderSection(View itemView) {
            super(itemView);

            textView = (TextView) itemView.findViewById(R.id.textView);
            sectionLink = (TextView) itemView.findViewById(R.id.sectionLink);
        }
    }

    class GraphViewHolderChatIncoming extends RecyclerView.ViewHolder {

        public IncomingDashboardBubble bubble;

        public GraphViewHolderChatIncoming(View itemView) {
            super(itemView);
            bubble = itemView.findViewById(R.id.bubble);

        }
    }


    class GraphViewHolderSmall extends RecyclerView.ViewHolder {

        RelativeLayout layoutFinished;
        CroppingView rounded_iv;
        TextView tv_duration;
        TextView tv_type;
        View viewFinished;
        ImageView check_iv;
        ImageView lock_iv;
        ConstraintLayout constraintLayout;

        public GraphViewHolderSmall(View itemView) {

            super(itemView);
            constraintLayout = (ConstraintLayout) itemView.findViewById(R.id.constraintLayout);

            rounded_iv = (CroppingView) itemView.findViewById(R.id.rounded_iv);
            check_iv = (ImageView) itemView.findViewById(R.id.check_iv);
            lock_iv = (ImageView) itemView.findViewById(R.id.lock_iv);
            tv_duration = (TextView) itemView.findViewById(R.id.tv_duration);
            tv_type = (TextView) itemView.findViewById(R.id.tv_type);
            layoutFinished = (RelativeLayout) itemView.findViewById(R.id.layout_finished);
            viewFinished = itemView.findViewById(R.id.selectionFilter);
        }
    }


    class GraphViewHolderChatOutgoing extends RecyclerView.ViewHolder {

        public OutgoingDashboardBubble bubble;

        public GraphViewHolderChatOutgoing(View itemView) {
            super(itemView);
            bubble = itemView.findViewById(R.id.bubble);

        }
    }


    class GraphViewHolderPlaceholder extends RecyclerView.ViewHolder {
        public View placeholder;

        public GraphViewHolderPlaceholder(View itemView) {
            super(itemView);
            placeholder = itemView.findViewById(R.id.viewPlaceholder);
        }
    }

    /**
     * The button is added to the shared buttons list once per holder creation, not once per bind.
     */
    class GraphViewHolderChoice extends RecyclerView.ViewHolder {

        Button button;
        CardView cardView;

        public GraphViewHolderChoice(View itemView) {

            super(itemView);
            button = (Button) itemView.findViewById(R.id.button);
            cardView = (CardView) itemView.findViewById(R.id.card_view_small_tile);
            buttons.add(button);

        }
    }


    /**
     * Views of a recommendation card: background image, gradient overlay, title, description and
     * the inner layout hidden for the sentinel card.
     */
    class GraphProgramRecommendationViewHolder extends RecyclerView.ViewHolder {

        ConstraintLayout cardLayout;
        TextView txtDescription;
        TextView txtTitle;
        View viewFilter;
        CroppingView imgBackground;
        CardView cardView;


        public GraphProgramRecommendationViewHolder(View itemView) {
            super(itemView);

            cardView = (CardView) itemView.findViewById(R.id.card_program_item_cardView);
            imgBackground = itemView.findViewById(R.id.imageBackground);
            viewFilter = itemView.findViewById(R.id.viewFilter);
            txtTitle = (TextView) itemView.findViewById(R.id.textTitle);
            txtDescription = (TextView) itemView.findViewById(R.id.textDescription);
            cardLayout = (ConstraintLayout) itemView.findViewById(R.id.cardLayout);

        }
    }

    /**
     * Three cases. With clear set and a non-empty list, every row is removed, sizes and the
     * recommendation index are reset, and the item becomes row 0. With two or more rows ending in
     * a placeholder, the item goes just above it. Otherwise it is appended. A list holding only a
     * placeholder fails the size > 1 test, so [P] becomes [P, X].
     */
    public void addItemWithPlaceholder(GraphItem item) {

        if (clear && displayedList.size() > 0) {
            int prevSize = displayedList.size();
            // The measured-size counters describe rows that are about to disappear, so they
            // restart from zero with the new list.
            resetRegisteredItemSizes();
            displayedList.clear();
            firstRecommendationIndex = -1;
            notifyItemRangeRemoved(0, prevSize);

            displayedList.add(item);
            notifyItemInserted(0);

        } else if (displayedList.size() > 1 && displayedList.get(displayedList.size() - 1).getType() == Node.Type.PLACEHOLDER) {
            // With a trailing placeholder, the item goes at size - 1 of the list before the add,
            // just above the placeholder. With [A, B, P], the result is [A, B, X, P].
            displayedList.add(displayedList.size() - 1, item);
            notifyItemInserted(displayedList.size() - 2);  //We insert the message where the placeholder was.
        } else {
            displayedList.add(item);
            notifyItemInserted(displayedList.size() - 1);
        }
        // The flag is consumed by every call, even when the list was empty and nothing was
        // cleared.
        setClear(false);

    }

    /**
     * Setting true makes only the next addItemWithPlaceholder wipe the list.
     */
    public void setClear(boolean clear) {
        this.clear = clear;
    }

    /**
     * Returns the number of grid columns a row covers in a two-column grid. Positions out of
     * range, null items and unlisted types, including placeholders, take 1 column.
     */
    public int getItemSpan(int position) {

        List<GraphItem> graphItems = getDisplayedList();

        if (position > graphItems.size() - 1 || position < 0) {
            return 1; //safety check
        }

        GraphItem item = graphItems.get(position);

        if (item == null) {
            return 1;
        }

        switch (item.getType()) {
            case CHATCARD_INCOMING:
            case CHATCARD_OUTGOING:
            case WELCOME:
            case SECTION:
            case CHOICE:

                return 2;   //Span all column

            case FizzUpStartProgramRecommendation:


                // A recommendation item with span 2 covers the full width; span 0 means one
                // column.
                if (item.getSpan() != 0) {
                    return item.getSpan();
                }

                return 1;

            default:
                return 1;


        }

    }

    /**
     * Zeroes the four measurement counters; addItemWithPlaceholder calls it when it clears the
     * list.
     */
    public void resetRegisteredItemSizes() {
        chatBubbleHeight = 0;
        choicesButtonHeight = 0;
        choicesButtonMargins = 0;
        coachHeadImgHeight = 0;
    }

    public int getFirstRecommendationIndex() {
        return firstRecommendationIndex;
    }
}
