/*
 * Binds friend suggestion cards: each row inflates card_friend_suggestion and shows a Friend's
 * avatar through SocialUtils.setAvatar, the friend's name and a level line. ViewHolder looks its
 * views up once when it is created, and onBindViewHolder fills them from mContent at the row's
 * position.
 */
package com.torlano.fizzup.controller.adapter.social;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.torlano.fizzup.R;
import com.torlano.fizzup.model.core.user.Friend;
import com.torlano.fizzup.utils.SocialUtils;
import com.torlano.fizzup.utils.ViewManager.ViewUtils;
import com.torlano.fizzup.utils.view.RhythmCircleView;
import com.torlano.fizzup.utils.view.RoundedImageView;

import java.util.List;

public class FriendSuggetionsAdapter extends RecyclerView.Adapter<FriendSuggetionsAdapter.ViewHolder>
{
    /**
     * Cast to AppCompatActivity when binding, so it must be an activity.
     */
    private Context mContext;
    private List<Friend> mContent;

    protected class ViewHolder extends RecyclerView.ViewHolder
    {
        RhythmCircleView mBoost;
        RoundedImageView mImage;

        TextView mName;
        TextView mLevel;

        Button mButton;

        /**
         * The view lookups are done once here, so binding only sets content.
         */
        public ViewHolder(View v)
        {
            super(v);

            mBoost = (RhythmCircleView) v.findViewById(R.id.card_friend_suggestion_boost);
            mImage = (RoundedImageView) v.findViewById(R.id.card_friend_suggestion_img_avatar);
            mName = (TextView) v.findViewById(R.id.card_friend_suggestion_txt_name);
            mLevel = (TextView) v.findViewById(R.id.card_friend_suggestion_txt_level);
            mButton = (Button) v.findViewById(R.id.card_friend_suggestion_btn);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View v;
        v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_friend_suggestion, parent, false);

        return v == null ? null : new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder h, int position)
    {
        // A null list or an out-of-range position leaves the row unbound.
        if (mContent != null && position < mContent.size())
        {
            Friend friend = mContent.get(position);

            SocialUtils.setAvatar(((AppCompatActivity)mContext), h.mImage, h.mBoost, friend);
            ViewUtils.setTextView(h.mName, friend.getName());
            // The level string resource is filled with the friend's level and session count.
            ViewUtils.setTextView(h.mLevel, mContext.getString(R.string.common_level_number_workout, friend.getLevel(), friend.getSessionNumber()));
        }
    }

    @Override
    public int getItemCount()
    {
        return 0;
    }
}
