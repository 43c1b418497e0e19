/*
 * Feeds a RecyclerView that shows a user's profile header at position 0, followed by rows for the
 * selected tab: coaching programs, followers or people followed. getItemCount and getItemViewType
 * both derive the row layout from the same state: tabbar, the three lists, the hasMoreToLoad
 * flags, the guest flag and LIMITFRIENDS. The setters and updateTabbar only store values, so a
 * caller that changes this state must then notify the adapter itself. onBindViewHolder maps each
 * row position p to list index p - 1 because of the header, and it rebuilds the header only while
 * isProfileRefresh is set, which refreshProfile and setUserUpdate do. The class also implements
 * SocialAdapterInterface, so friend cells can read the follower and following lists back from it.
 */
package com.torlano.fizzup.controller.profile;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.torlano.fizzup.R;
import com.torlano.fizzup.controller.adapter.social.FooterViewHolder;
import com.torlano.fizzup.model.applicationState.ApplicationState;
import com.torlano.fizzup.model.core.trainingInstances.MemberSessionSequential;
import com.torlano.fizzup.model.core.user.Friend;
import com.torlano.fizzup.model.core.user.Member;
import com.torlano.fizzup.model.core.user.User;
import com.torlano.fizzup.model.programs.MemberCoachingProgram;
import com.torlano.fizzup.utils.ImageUtils;
import com.torlano.fizzup.utils.ProfileUtils;
import com.torlano.fizzup.utils.SystemUtils;
import com.torlano.fizzup.utils.ViewManager.ViewUtils;
import com.torlano.fizzup.utils.Workout.TrainingManager;
import com.torlano.fizzup.utils.popupUtils.BoostButtonListener;
import com.torlano.fizzup.utils.view.CircleImageView;
import com.torlano.fizzup.view.GoldenableRhythmBadge;
import com.torlano.utils.DateUtils;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;

/**
 * This class is an adapter for displaying profile view on a recycler view.
 */
public class ProfileRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SocialAdapterInterface
{

    /**
     * When the displayed user's follower or following count is above this value, that tab shows
     * one Footer or NoData row instead of the list, whatever the list holds.
     */
    public static int LIMITFRIENDS = 10000;
    /**
     * Used for string resources and Glide loads, and passed to ProfileUtils when the header is
     * filled.
     */
    private FragmentActivity mActivity;
    public ProfileFragment profileFragment;
    private List<MemberCoachingProgram> memberCoachingProgram;
    private User user;
    private Tabbar tabbar;
    /**
     * Starts true so the first bind of the header fills it; onBindViewHolder clears it, so later
     * binds of position 0 leave the header views as they are until refreshProfile or setUserUpdate
     * sets it again.
     */
    private boolean isProfileRefresh = true;
    /**
     * Given to ProfileUtils for the header and to program rows the member owns; those rows carry
     * the tag TagsForButton.Program and their list index as view id.
     */
    private View.OnClickListener listenerClick;
    private List<Friend> followersList;
    private List<Friend> followingList;
    /**
     * Height of the header's cover image, recorded on each header refresh; stays 0 until the
     * header has been bound once.
     */
    private float YBottomPositionOfCover;
    /**
     * Each follower or following flag adds a Footer row after a non-empty list;
     * hasMoreToLoadProgram only matters while the program list is empty, since the Program tab
     * never adds a footer after programs.
     */
    private boolean hasMoreToLoadFollowers, hasMoreToLoadFollowing,hasMoreToLoadProgram;

    /**
     * The lists start null and are filled later through the setters; until then every tab shows a
     * single Footer or NoData row after the header.
     */
    public ProfileRecyclerAdapter(FragmentActivity activity, ProfileFragment profileFragmentInit, Tabbar inTabbar, User currentUser, View.OnClickListener listener)
    {
        this.profileFragment = profileFragmentInit;
        this.mActivity = activity;
        this.listenerClick = listener;
        this.tabbar = inTabbar;
        this.user = currentUser;
    }

    /**
     * Values reach RecyclerView as their ordinal, so onCreateViewHolder, onBindViewHolder and
     * getItemViewType stay consistent only while all of them compare against this same enum.
     */
    public enum ViewType
    {
        Profile, Program, Followers, Following, Footer, NoData
    }

    /**
     * Selects which content follows the header; getItemCount and getItemViewType both branch on
     * it.
     */
    public enum Tabbar
    {
        Program, Followers, Following
    }

    public void setMemberCoachingProgram(List<MemberCoachingProgram> list){
        this.memberCoachingProgram = list;
    }

    public List<MemberCoachingProgram> getMemberCoachingProgram(){
        return this.memberCoachingProgram;
    }

    /**
     * Returns the loaded program count; with no programs it falls back to the cycle number of the
     * sequential session held by TrainingManager, and to 0 when there is no session or no cycle
     * number. Example: an empty list and a session cycle number of 3 gives 3.
     */
    public int getProgramDataSize(){
        if (memberCoachingProgram != null && memberCoachingProgram.size() != 0)
            return memberCoachingProgram.size();
        else {
            MemberSessionSequential session = TrainingManager.sharedInstance().getMemberSessionSequential();
            if (session != null && session.getCycleNo() != null)
                return session.getCycleNo();
            else
                return 0;
        }
    }

    /**
     * Only stores the tab; row count and types change on the next layout pass, so the caller must
     * notify the adapter.
     */
    public void updateTabbar(Tabbar inTabbar) {
        this.tabbar = inTabbar;
    }

    public Tabbar getTabbar() {
        return this.tabbar;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Stays null for a view type that none of the branches handle.
        RecyclerView.ViewHolder viewholder = null;


        if (viewType == ViewType.Profile.ordinal()) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_profile_view, parent, false);
            if (v != null) {
                viewholder = new ProfileViewHolder(mActivity, v);
            }
        }
        else if (viewType == ViewType.Program.ordinal()) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_program_item_profile, parent, false);

            // Medium side margins left and right and small ones top and bottom space program cards
            // from the screen edges and from each other.
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)view.getLayoutParams();
            params.leftMargin = parent.getContext().getResources().getDimensionPixelOffset(R.dimen.side_margin_medium);
            params.rightMargin = parent.getContext().getResources().getDimensionPixelOffset(R.dimen.side_margin_medium);
            params.topMargin= parent.getContext().getResources().getDimensionPixelOffset(R.dimen.side_margin_small);
            params.bottomMargin = parent.getContext().getResources().getDimensionPixelOffset(R.dimen.side_margin_small);
            view.setLayoutParams(params);

            if ( view != null )
            {
                viewholder = new ProgramViewHolder(view);
            }
        } else if ((viewType == ViewType.Followers.ordinal()) || (viewType == ViewType.Following.ordinal())) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.myprofile_friendslist_cell, parent, false);
            if (v != null) {
                // The friend cell gets this adapter as its SocialAdapterInterface, through which
                // it reaches the follower and following lists.
                viewholder = new ViewHolderFriend(ViewUtils.getActivityWithView(parent), this, v);
            }
        }else if (viewType == ViewType.Footer.ordinal()) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_footer, parent, false);
            if (v != null) {
                viewholder = new FooterViewHolder(v);
            }
        }else if (viewType == ViewType.NoData.ordinal()) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_profile_no_data, parent, false);
            if (v != null) {
                viewholder = new NoDataViewHolder(v);
            }
        }
        return viewholder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        // Footer and NoData rows have no branch here, so they show their inflated layouts
        // unchanged.
        if (holder.getItemViewType() == ViewType.Profile.ordinal())
        {
            ProfileViewHolder item;
            item = (ProfileViewHolder)holder;
            // Rebinding position 0 while scrolling does nothing unless a refresh was requested;
            // the flag is cleared before the update, so one request fills the header once.
            if (isProfileRefresh) {
                isProfileRefresh = false;
                ProfileUtils.updateProfileData(mActivity, user, item, this, tabbar, listenerClick);
                // Stores the cover's layout height, which getYBottomPositionOfcover hands to
                // callers.
                YBottomPositionOfCover = item.coverImage.getLayoutParams().height;
            }
        }
        else if (holder.getItemViewType() == ViewType.Program.ordinal())
        {
            ProgramViewHolder item;
            item = (ProgramViewHolder)holder;

            // Position 0 is the header, so row 1 shows program 0; the guard below returns for rows
            // beyond the list.
            int index = position - 1;

            if (memberCoachingProgram == null || index >= memberCoachingProgram.size())
                return;

            MemberCoachingProgram memberProgram = memberCoachingProgram.get(index);

            // update label
            if (item.txtProgram != null) {
                item.txtProgram.setText(mActivity.getResources().getString(R.string.common_program).toUpperCase());
            }

            if (item.txtTitle != null) {
                if (memberProgram.getProgram() != null)
                {
                    item.txtTitle.setText(memberProgram.getProgram().getName());
                }
            }

            if (item.txtDescription != null) {
                // Only a status of 5 with a non-empty end date shows the finished text, with that
                // date in the medium locale date format; any other case shows the ongoing text.
                if (memberProgram.getStatus() == 5 && memberProgram.getEndDate() != null && !memberProgram.getEndDate().isEmpty()) {
                    Date controlDateEnd = DateUtils.parseDateForJSONSerialization(memberProgram.getEndDate(), false);
                    if (controlDateEnd != null) {
                        String dateForUI = java.text.DateFormat.getDateInstance(java.text.DateFormat.MEDIUM).format(controlDateEnd);
                        item.txtDescription.setText(mActivity.getResources().getString(R.string.common_programs_finished, dateForUI));
                    }
                }else {
                    item.txtDescription.setText(R.string.common_ongoing);
                }
            }

            // check if the displayed user is the app member
            boolean isOwner = false;
            // The profile counts as the member's own when the user object is a Member, or when its
            // identifier matches that of the application state's member.
            if (user instanceof Member || (ApplicationState.sharedInstance().getAppMember()!= null && ApplicationState.sharedInstance().getAppMember().getIdentifier() == user.getIdentifier()))
                isOwner = true;

            // The shared click listener can read the tag to know a program row was clicked and the
            // view id to know which program, as its list index.
            item.itemView.setTag(TagsForButton.Program);
            item.itemView.setId(index);
            item.imgCross.setVisibility(isOwner ? View.VISIBLE : View.GONE);

            // Whatever the owner check set just above, the row is clickable and shows its cross
            // image only for the owner's program whose completion is at least 100 or which has
            // more than one cycle; otherwise the listener is removed, which matters because
            // holders are reused across rows.
            if (isOwner &&
                    (memberProgram.getCompletion() >= 100 || (memberProgram.getCycles() != null && memberProgram.getCycles().size() > 1))) {
                item.itemView.setOnClickListener(listenerClick);
                item.imgCross.setVisibility(View.VISIBLE);
            }else {
                item.itemView.setOnClickListener(null);
                item.imgCross.setVisibility(View.GONE);
            }

            //load picture
            if (memberProgram.getProgram() != null && memberProgram.getProgram().getPictureCover() != null)
            {
                // manage picture
                ImageUtils.safeLoadWithGlide(item.imgBackground, ImageUtils.getResizedCdnUrl(mActivity, memberProgram.getProgram().getPictureCover()));
            }
            else {
                // default picture
                Glide.with(mActivity).load(R.drawable.workout_man).into(item.imgBackground);
            }

            // The background filter is a left-to-right gradient from the program's primary colour
            // to its secondary colour.
            if (memberProgram.getProgram() != null) {
                Integer startColor = memberProgram.getProgram().getPrimary_color();
                Integer endColor = memberProgram.getProgram().getSecondary_color();

                item.viewFilter.setBackground(ViewUtils.getFilter(com.torlano.utils.ViewUtils.getColor(startColor), com.torlano.utils.ViewUtils.getColor(endColor), GradientDrawable.Orientation.LEFT_RIGHT));
            }

        }
        else if (holder.getItemViewType() == ViewType.Followers.ordinal()) {
            // Row p shows follower p - 1; the index is also stored as the row's tag.
            int index1 = position - 1;

            if (this.getContent() == null || index1 >= this.getContent().size())
                return;

            final Friend friend = this.getContent().get(index1);
            holder.itemView.setTag(Integer.valueOf(index1));
            ViewHolderFriend viewholder = (ViewHolderFriend)holder;
            ViewHolderFriend.displayFriendListMode(mActivity,(ViewHolderFriend)holder, friend);

            if (viewholder.underline != null){
                // Because of the header, position equals the list size on the last follower, and
                // its underline is hidden only when no footer row follows. Example: with 3
                // followers and nothing more to load, row 3 has no underline.
                if (position == followersList.size() && !hasMoreToLoadFollowers) {
                    viewholder.underline.setVisibility(View.GONE);
                }else {
                    viewholder.underline.setVisibility(View.VISIBLE);
                }
            }
        }
        else if (holder.getItemViewType() == ViewType.Following.ordinal()) {
            // Mirrors the follower branch, using the following list and hasMoreToLoadFollowing.
            int index1 = position - 1;

            if (this.getFollowingContent() == null || index1 >= this.getFollowingContent().size())
                return;

            final Friend friend = this.getFollowingContent().get(index1);
            holder.itemView.setTag(Integer.valueOf(index1));
            ViewHolderFriend viewholder = (ViewHolderFriend)holder;
            ViewHolderFriend.displayFriendListMode(mActivity,(ViewHolderFriend)holder, friend);

            if (viewholder.underline != null){
                if (position == followingList.size() && !hasMoreToLoadFollowing) {
                    viewholder.underline.setVisibility(View.GONE);
                }else {
                    viewholder.underline.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public int getItemCount()
    {
        // The result is the header plus size rows for the active tab.
        int size = 0;
        // A guest profile shows only the header, whatever the tab.
        if (user.isGuest()){
            return 1;
        }else if (tabbar == Tabbar.Program){
            // An empty program tab still takes one row, which getItemViewType turns into a Footer
            // or NoData row.
            if (memberCoachingProgram == null || memberCoachingProgram.size() == 0){
                size = 1;
            }else {
                size = memberCoachingProgram.size();
            }
        }else if( tabbar == Tabbar.Followers){
            // Example: 5 followers with more to load gives size 6 and 7 rows in all: header,
            // followers at rows 1 to 5 and a footer at row 6. A user with more followers than
            // LIMITFRIENDS gets a single row here.
            if (followersList == null || followersList.size() == 0 || user.getCountFollowers() > LIMITFRIENDS) {
                size = 1;
            }else {
                int extraItem = hasMoreToLoadFollowers ? 1 : 0;
                size = followersList.size() + extraItem;
            }
        }else if( tabbar == Tabbar.Following){
            if (followingList == null || followingList.size() == 0 || user.getCountFollowing() > LIMITFRIENDS){
                size = 1;
            }else {
                int extraItem = hasMoreToLoadFollowing ? 1 : 0;
                size = followingList.size() + extraItem;
            }
        }

        // With a tab that matches none of the branches, for example null, only the header row is
        // counted.
        return (1 + size);
    }

    @Override
    public boolean isFriendList() {
        return (tabbar== Tabbar.Followers);
    }

    @Override
    public int getItemViewType(int position)
    {
        // Must give a type for each row counted by getItemCount, following the same conditions, or
        // a row would be bound with the wrong holder.
        if (position == 0){
            return ViewType.Profile.ordinal();
        }else if (tabbar == Tabbar.Program){
            if (memberCoachingProgram == null || memberCoachingProgram.size() == 0){
                if (hasMoreToLoadProgram){
                    return ViewType.Footer.ordinal();
                }else {
                    return ViewType.NoData.ordinal();
                }
            }else {
                return ViewType.Program.ordinal();
            }
        }else if( tabbar == Tabbar.Followers){
            if (followersList == null || followersList.size() == 0 || user.getCountFollowers() > LIMITFRIENDS) {
                if (hasMoreToLoadFollowers){
                    return ViewType.Footer.ordinal();
                }else {
                    return ViewType.NoData.ordinal();
                }
            }else {
                // With a non-empty list, only the last row becomes a Footer, and only while more
                // followers can be loaded; in the 7-row example, row 6 is the footer.
                return ((isLastPosition(position) && hasMoreToLoadFollowers) ? ViewType.Footer.ordinal() : ViewType.Followers.ordinal());
            }
        }else if( tabbar == Tabbar.Following){
            if (followingList == null || followingList.size() == 0 || user.getCountFollowing() > LIMITFRIENDS){
                if (hasMoreToLoadFollowing){
                    return ViewType.Footer.ordinal();
                }else {
                    return ViewType.NoData.ordinal();
                }
            }else {
                return ((isLastPosition(position) && hasMoreToLoadFollowing) ? ViewType.Footer.ordinal() : ViewType.Following.ordinal());
            }
        }

        // Reached only when the tab matches none of the three values; getItemCount then counts
        // only the header, which position 0 handles above.
        return ViewType.Program.ordinal();
    }

    /**
     * Treats the last row counted by getItemCount as last, and any row as last when the active
     * tab's list is null.
     */
    private boolean isLastPosition(int position) {
        if (this.tabbar == Tabbar.Followers && this.followersList == null){
            return true;
        }else if (this.tabbar == Tabbar.Following && this.followingList == null){
            return true;
        }
        // Example: with 7 rows counted, row 6 is last.
        return position >= getItemCount()-1;
    }

    /**
     * These setters only store the flag; the footer row appears or disappears after the caller
     * notifies the adapter.
     */
    public void setHasMoreToLoadFollowers(boolean hasMore) {
        this.hasMoreToLoadFollowers = hasMore;
    }

    public void setHasMoreToLoadFollowing(boolean hasMore) {
        this.hasMoreToLoadFollowing = hasMore;
    }

    public void setHasMoreToLoadProgram(boolean hasMore) {
        this.hasMoreToLoadProgram = hasMore;
    }

    // Interface

    @Override
    public Mode getMode() {
        // Always friend-list mode; this adapter has no boost or search behaviour.
        return Mode.FRIENDLIST;
    }

    @Override
    public List<Friend> getContent() {
        // The interface's content is the follower list; getFollowersContent returns the same list.
        return followersList;
    }

    @Override
    public List<Friend> getFollowingContent() {
        return followingList;
    }

    public List<Friend> getFollowersContent() {
        return this.followersList;
    }

    public void setFollowersContent(List<Friend> list) {
        this.followersList = list;
    }

    public void setFollowingContent(List<Friend> list) {
        this.followingList = list;
    }


    /**
     * This adapter keeps no selection, so the count is ignored, getSelectedCount reports 0, and
     * getListener and getSelection return null.
     */
    public void setSelectedCount(int count) {
        // do nothing
    }

    @Override
    public int getSelectedCount() {
        return 0;
    }

    @Override
    public BoostButtonListener getListener() {
        return null;
    }

    @Override
    public SparseBooleanArray getSelection() {
        return null;
    }

    /**
     * Replacing the user also requests a header refill on its next bind; getItemCount then reads
     * the new user's guest flag and follower counts.
     */
    public void setUserUpdate(User user){
        this.user = user;
        isProfileRefresh = true;
    }

    /**
     * Takes effect only when position 0 is bound again, so the caller must also notify that row.
     */
    public void refreshProfile(){
        isProfileRefresh = true;
    }


    /**
     * Holds the header's views; the constructor looks each one up by id once.
     */
    public static class ProfileViewHolder extends RecyclerView.ViewHolder
    {
        public LinearLayout linearButtonFriendProfile;
        public ImageView coverImage;
        public CircleImageView circleImageView;
        public TextView labelName;
        public TextView labelLevel;
        public TextView description;
        public LinearLayout linksLayout;
        public Button btnRight, btnLeft;
        public LinearLayout tabBarLayout, tagsLayout;
        public TextView txtRegister;
        public Button btnRegister;
        public GoldenableRhythmBadge goldenableRhythmBadge;

        public ProfileViewHolder(Activity activity, View convertView)
        {
            super(convertView);
            linearButtonFriendProfile = convertView.findViewById(R.id.linearButtonFriendProfile);
            coverImage = convertView.findViewById(R.id.coverProfile);
            circleImageView = convertView.findViewById(R.id.Avatar);
            labelName = convertView.findViewById(R.id.labelName);
            labelLevel = convertView.findViewById(R.id.labelLevel);
            description = convertView.findViewById(R.id.description);
            linksLayout = convertView.findViewById(R.id.links);
            btnRight = convertView.findViewById(R.id.btn_action_right);
            btnLeft = convertView.findViewById(R.id.btn_action_left);
            tabBarLayout = convertView.findViewById(R.id.tabbar);
            tagsLayout = convertView.findViewById(R.id.linearTagsProfile);
            txtRegister = convertView.findViewById(R.id.txt_create_account_info);
            btnRegister = convertView.findViewById(R.id.btn_create_account);
            goldenableRhythmBadge = convertView.findViewById(R.id.goldenableRhythmBadge);

            // Typefaces are set without null checks, so the header layout must contain the name,
            // level, description and both action buttons.
            labelName.setTypeface(SystemUtils.getRobotoBoldFont());
            labelLevel.setTypeface(SystemUtils.getRobotoRegularFont());
            description.setTypeface(SystemUtils.getRobotoRegularFont());
            btnRight.setTypeface(SystemUtils.getRobotoRegularFont());
            btnLeft.setTypeface(SystemUtils.getRobotoRegularFont());
        }
    }

    /**
     * Holder with no fields for the empty-tab row; nothing is bound into it.
     */
    public static class NoDataViewHolder extends RecyclerView.ViewHolder
    {
        public NoDataViewHolder(View convertView)
        {
            super(convertView);
        }
    }

    /**
     * Tags that let one click listener tell views apart; this adapter sets Program on program
     * rows.
     */
    public enum TagsForButton {
        Tabbar, Program, UpdateProfileButton, BackButton, SettingsButton, RightButton, LeftButton, ProgramList, FinishV1
    }

    /**
     * Returns the cover height recorded at the last header refresh, or 0 before the first one.
     */
    public float getYBottomPositionOfcover(){
        return YBottomPositionOfCover;
    }
}
