/*
 * Feeds friend rows to a RecyclerView and can add one trailing footer while more friends remain to
 * load. getItemCount adds that extra position, and getItemViewType marks it as FOOTER so
 * onCreateViewHolder inflates the footer card for it. Each friend row is bound according to the
 * current mode: the friend list and search modes are bound by ViewHolderFriend, and boost mode by
 * this class, which adds a checkbox. Selection is kept as position-keyed flags plus a separate
 * count, which ViewHolderFriend can reach through the SocialAdapterInterface getters.
 */
package com.torlano.fizzup.controller.adapter.social;

import android.app.Activity;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.torlano.fizzup.R;
import com.torlano.fizzup.controller.profile.SocialAdapterInterface;
import com.torlano.fizzup.controller.profile.ViewHolderFriend;
import com.torlano.fizzup.model.core.user.Friend;
import com.torlano.fizzup.utils.SocialUtils;
import com.torlano.fizzup.utils.ViewManager.ViewUtils;
import com.torlano.fizzup.utils.popupUtils.BoostButtonListener;

import java.util.ArrayList;
import java.util.List;

public class FriendsRecyclerAdapter extends RecyclerView.Adapter implements SocialAdapterInterface {

    private Activity mActivity;
    private SocialAdapterInterface.Mode mMode;
    private List<Friend> mContent;
    /**
     * Kept apart from mSelection: only selectAll in this class updates both together, and other
     * changes arrive through setSelectedCount.
     */
    private int mSelectedCount;
    private SparseBooleanArray mSelection;
    private BoostButtonListener mListener;
    /**
     * View type codes returned by getItemViewType and tested in onCreateViewHolder and
     * onBindViewHolder.
     */
    private final int ITEM = 0;
    private final int FOOTER = 1;
    private FooterViewHolder mFooter;
    /**
     * When true, one footer position follows the last friend.
     */
    private boolean hasMoreToLoad;

    public FriendsRecyclerAdapter(Activity act, BoostButtonListener listener, SocialAdapterInterface.Mode mode) {
        mActivity = act;
        mSelection = new SparseBooleanArray();
        mListener = listener;
        mMode = mode;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent without attaching gives the cell the parent's layout params;
        // RecyclerView attaches it later. The holder gets this adapter to reach the mode,
        // selection and listener.
        if(viewType == ITEM) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.myprofile_friendslist_cell, parent, false);
            if (view != null) {


                return new ViewHolderFriend(mActivity, this, view);
            }
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_footer, parent, false);
            if (view != null) {
                return new FooterViewHolder(view);
            }
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Footer positions get no binding here, and the size check also skips any position beyond
        // mContent.
        if(getItemViewType(position) == ITEM) {
            if (mContent != null && position < mContent.size()) {
                Friend friend = mContent.get(position);
                ViewHolderFriend viewHolderFriend = (ViewHolderFriend) viewHolder;
                viewHolder.itemView.setTag(position);
                // A mode that matches none of these branches leaves the recycled row showing
                // whatever it was last bound with.
                if(mMode == SocialAdapterInterface.Mode.FRIENDLIST) {
                    ViewHolderFriend.displayFriendListMode(mActivity, viewHolderFriend, friend);
                } else if(mMode == SocialAdapterInterface.Mode.SEARCH) {
                    displaySearchMode(viewHolderFriend, friend);
                } else if(mMode == SocialAdapterInterface.Mode.BOOST) {
                    displayBoostMode(viewHolderFriend, friend);
                }
            }
        }
    }

    /**
     * The level slot shows the last action, and the follow button, extra name, new badge and date
     * are hidden.
     */
    private void displayBoostMode(ViewHolderFriend viewHolderFriend, Friend friend) {
        SocialUtils.setAvatar(mActivity, viewHolderFriend.mImage, viewHolderFriend.mRhythm, friend);
        setCheckbox(viewHolderFriend.mCheck, viewHolderFriend.getAdapterPosition());
        ViewUtils.setVisibility(viewHolderFriend.mFollowButton, View.GONE);
        ViewUtils.setTextView(viewHolderFriend.mName, friend.getName());
        ViewUtils.setTextView(viewHolderFriend.mLevel, friend.getLastAction());
        ViewUtils.setVisibility(viewHolderFriend.mAdditionalName, View.GONE);
        ViewUtils.setVisibility(viewHolderFriend.mNew, View.GONE);
        ViewUtils.setVisibility(viewHolderFriend.mDate, View.GONE);
    }

    public void displaySearchMode(ViewHolderFriend viewHolderFriend, Friend friend) {
        viewHolderFriend.displayInSearchMode(friend);
    }

    /**
     * Positions never written to mSelection default to unchecked; the box is tagged with its
     * position.
     */
    private void setCheckbox(CheckBox check, int position) {
        if(check != null) {
            ViewUtils.setVisibility(check, View.VISIBLE);
            check.setTag(position);
            check.setChecked(mSelection.get(position, false));
        }
    }

    @Override
    public int getItemCount() {
        if(mContent == null) {
            return 0;
        }
        // Example: 10 friends with hasMoreToLoad gives 11 items, the last being the footer; null
        // content gives 0 even when more is flagged.
        return mContent.size() + (hasMoreToLoad ? 1 : 0);
    }

    public void setContent(List<Friend> content) {
        // The list is stored as given, and the RecyclerView is not notified here.
        mContent = content;
    }

    /**
     * Sets a flag for each current position and the count to the size or zero; flags for positions
     * beyond the current size keep their values.
     */
    public void selectAll(boolean select) {
        if(mContent != null && mSelection != null) {
            for(int i = 0; i < mContent.size(); i++) {
                mSelection.put(i, select);
            }
            mSelectedCount = (select) ? mContent.size() : 0;
        }
    }

    /**
     * Returns the selected friends in content order, or an empty list when there is no content.
     */
    public List<Friend> getSelectedFriends() {
        List<Friend> friends = new ArrayList<>();
        if(mContent != null && mSelection != null) {
            for(int i = 0; i < mContent.size(); i++) {
                if(mSelection.get(i, false)) {
                    friends.add(mContent.get(i));
                }
            }
        }
        return friends;
    }

    public SocialAdapterInterface.Mode getDisplayMode() {
        return mMode;
    }

    public void setDisplayMode(SocialAdapterInterface.Mode mode) {
        mMode = mode;
    }

    @Override
    public int getSelectedCount() {
        return mSelectedCount;
    }

    @Override
    public void setSelectedCount(int selectedCount) {
        mSelectedCount = selectedCount;
    }

    @Override
    public List<Friend> getContent() {
        return mContent;
    }

    @Override
    public BoostButtonListener getListener() {
        return mListener;
    }

    @Override
    public Mode getMode() {
        return mMode;
    }

    @Override
    public SparseBooleanArray getSelection() {
        return mSelection;
    }

    public void setFooter(FooterViewHolder footerViewHolder) {
        mFooter = footerViewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: 10 friends with more to load gives a count of 11, so position 10 is FOOTER;
        // with nothing more to load, position 9 is last but stays ITEM.
        return isLastPosition(position) && hasMoreToLoad ? FOOTER : ITEM;
    }

    private boolean isLastPosition(int position) {
        // With no content, every position counts as the last one.
        if(mContent == null) return true;
        return  position < getItemCount() - 1 ? false : true;
    }

    public void setHasMoreToLoad(boolean yes) {
        hasMoreToLoad = yes;
    }

    @Override
    public boolean isFriendList() {
        // Fixed answers: this adapter always reports itself as a friend list and returns no
        // following content.
        return true;
    }

    @Override
    public List<Friend> getFollowingContent() {
        return null;
    }
}
