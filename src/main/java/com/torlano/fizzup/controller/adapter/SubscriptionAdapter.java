/*
 * Shows a fixed five-row list: a header explaining how to earn, then four rows that each pair a
 * title with a description string. getView uses the header layout for position 0 and the
 * subscription cell layout for the rest. It fills the text by switching on the position.
 */
package com.torlano.fizzup.controller.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torlano.fizzup.R;

public class SubscriptionAdapter extends BaseAdapter
{
    LayoutInflater inflater;
    
    Context context;

    public SubscriptionAdapter(Context ctx)
    {
        this.context = ctx;
        this.inflater = LayoutInflater.from(ctx);
    }

    /**
     * Row positions; as final ints with constant initializers they are constant expressions, which
     * lets them serve as switch case labels.
     */
    private final int SectionHowTo = 0;
    private final int InviteFriends = 1;
    private final int BoostFriends = 2;
    private final int ConsistentlyWorkout = 3;
    private final int UnlockAchievements = 4;

    @Override
    public int getCount()
    {
        // Matches the five position constants, 0 to 4.
        return 5;
    }

    @Override
    public Object getItem(int position)
    {
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {

        View theView;
        if (position == SectionHowTo)
        {
            theView = this.inflater.inflate(R.layout.bluesectioncell, null);

            TextView textViewTitle = (TextView) theView.findViewById(R.id.textViewTitle);
            // Only position 0 reaches this switch, so its first case is the one that runs.
            switch (position)
            {
                case SectionHowTo:
                    textViewTitle.setText(context.getString(R.string.howToEarn));
                    break;
                default:
                    textViewTitle.setText(" ");
            }
        }
        else
        {
            theView = this.inflater.inflate(R.layout.subscription_cell, null);

            TextView textViewTitle = (TextView) theView.findViewById(R.id.textViewTitle);
            TextView textViewDescription = (TextView) theView.findViewById(R.id.descriptionTextView);
            // Positions 1 to 4 each have a case; default clears both texts for any other position.
            switch (position)
            {
                case InviteFriends:
                    textViewTitle.setText(context.getString(R.string.inviteFriends));
                    textViewDescription.setText(context.getString(R.string.inviteFriendsDescription));
                    break;
                case BoostFriends:
                    textViewTitle.setText(context.getString(R.string.boostFriends));
                    textViewDescription.setText(context.getString(R.string.boostFriendsDescription));
                    break;
                case ConsistentlyWorkout:
                    textViewTitle.setText(context.getString(R.string.consistentlyWorkout));
                    textViewDescription.setText(context.getString(R.string.consistentlyWorkoutDescription));
                    break;
                case UnlockAchievements:
                    textViewTitle.setText(context.getString(R.string.unlockAchievement));
                    textViewDescription.setText(context.getString(R.string.unlockAchievementDescription));
                    break;
                default:
                    textViewTitle.setText("");
                    textViewDescription.setText("");
            }

        }

        return theView;
    }
}
