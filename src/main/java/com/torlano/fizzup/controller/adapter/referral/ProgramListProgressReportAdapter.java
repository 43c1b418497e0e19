/*
 * Shows a member's coaching programs as cards, or a single placeholder row when there are none: a
 * loading footer while more may arrive, otherwise a no-data card. getItemViewType picks one type
 * for the whole list from whether programs is empty, onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder fills only program cards with title, status line, cover image and
 * colour gradient. Every program card sends its clicks to the listener given at construction,
 * which tells rows apart by tag and view id.
 */
package com.torlano.fizzup.controller.adapter.referral;

import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.torlano.fizzup.R;
import com.torlano.fizzup.controller.adapter.social.FooterViewHolder;
import com.torlano.fizzup.controller.profile.ProfileRecyclerAdapter;
import com.torlano.fizzup.controller.profile.ProgramViewHolder;
import com.torlano.fizzup.model.programs.MemberCoachingProgram;
import com.torlano.fizzup.utils.ImageUtils;
import com.torlano.fizzup.utils.ViewManager.ViewUtils;
import com.torlano.utils.DateUtils;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;

public class ProgramListProgressReportAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    private  AppCompatActivity mActivity;
    private List<MemberCoachingProgram> programs;
    /**
     * Read only while programs is null or empty, to choose the footer over the no-data card.
     */
    private boolean hasMoreToLoadProgram;
    private View.OnClickListener listenerClick;

    public ProgramListProgressReportAdapter(AppCompatActivity mActivity, View.OnClickListener onClickListener)
    {
        this.mActivity = mActivity;
        this.listenerClick = onClickListener;
    }

    public void setHasMoreToLoadProgram(boolean hasMoreToLoadProgram)
    {
        this.hasMoreToLoadProgram = hasMoreToLoadProgram;
    }

    /**
     * Neither setter notifies the RecyclerView, so callers must refresh it after changing data.
     */
    public void setProgramsData(List<MemberCoachingProgram> contentData)
    {
        this.programs = contentData;
    }

    @Override
    public int getItemCount()
    {
        // Example: a null or empty list gives 1 placeholder row; 4 programs give 4 rows, with no
        // footer row after them.
        int items;
        if (programs == null || programs.size() == 0)
        {
            items =1;
        }
        else
        {
            items = programs.size();
        }

        return items;
    }

    @Override
    public int getItemViewType(int position)
    {
        // The type depends only on the list, not on the position, so a non-empty list makes every
        // row a program card.
        if(programs != null && programs.size() != 0)
        {
            return ProfileRecyclerAdapter.ViewType.Program.ordinal();
        }
        else
        {
            if(hasMoreToLoadProgram)
            {
                return ProfileRecyclerAdapter.ViewType.Footer.ordinal();
            }

            return ProfileRecyclerAdapter.ViewType.NoData.ordinal();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View v;
        // Footer and NoData rows get the loading spinner and the no-data row; the others are program cards.
        if (viewType == ProfileRecyclerAdapter.ViewType.Footer.ordinal())
        {
            return new FooterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.card_footer, parent, false));
        }
        else if (viewType == ProfileRecyclerAdapter.ViewType.NoData.ordinal())
        {
            return new ProfileRecyclerAdapter.NoDataViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.card_profile_no_data, parent, false));
        }
        v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_program_item_profile, parent, false);

        // The cast relies on inflating with the RecyclerView as parent, which gives the view
        // RecyclerView layout params.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) v.getLayoutParams();
        layoutParams.leftMargin = parent.getContext().getResources().getDimensionPixelOffset(R.dimen.side_margin_medium);
        layoutParams.rightMargin = parent.getContext().getResources().getDimensionPixelOffset(R.dimen.side_margin_medium);
        layoutParams.topMargin = parent.getContext().getResources().getDimensionPixelOffset(R.dimen.side_margin_small);
        layoutParams.bottomMargin = parent.getContext().getResources().getDimensionPixelOffset(R.dimen.side_margin_small);

        return  v == null ? null : new ProgramViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        // Maps the ordinal back to the enum, which relies on getItemViewType returning ordinals of
        // this same ViewType.
        ProfileRecyclerAdapter.ViewType type = ProfileRecyclerAdapter.ViewType.values()[getItemViewType(position)];

        // Footer and no-data rows have nothing to bind, so only Program is handled.
        switch (type)
        {
            case Program:
                ProgramViewHolder programHolder = (ProgramViewHolder) holder;

                // A position outside the list leaves the card as it was.
                if(programs != null  && position < programs.size() && position >= 0)
                {
                    MemberCoachingProgram program = programs.get(position);

                    // Textview
                    if(programHolder.txtProgram != null)
                    {
                        programHolder.txtProgram.setText(mActivity.getResources().getString(R.string.common_program).toUpperCase());
                    }

                    if(programHolder.txtTitle != null)
                    {
                        programHolder.txtTitle.setText(program.getProgram().getName());
                    }

                    if(programHolder.txtDescription != null)
                    {
                        // Status 5: program finished
                        if(program.getStatus() == 5 && program.getEndDate() != null && !program.getEndDate().isEmpty())
                        {
                            Date finishedDate = DateUtils.parseDateForJSONSerialization(program.getEndDate(), false);
                            // A finished program whose end date fails to parse gets an empty
                            // description.
                            if(finishedDate != null)
                            {
                                DateFormat dateFormat;
                                // Medium date style in the device's default locale.
                                dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM);

                                String formattedTime = dateFormat.format(finishedDate);

                                // The formatted date is inserted into the finished-program string
                                // resource.
                                programHolder.txtDescription.setText(mActivity.getResources().getString(R.string.common_programs_finished, formattedTime));
                            }
                            else
                            {
                                programHolder.txtDescription.setText("");
                            }
                        }
                        else
                        {
                            programHolder.txtDescription.setText(R.string.common_ongoing);
                        }
                    }

                    // The tag marks the row as a program and the id holds its position at bind
                    // time, so the shared click listener can tell which program was tapped.
                    programHolder.itemView.setTag(ProfileRecyclerAdapter.TagsForButton.Program);
                    programHolder.itemView.setId(position);
                    programHolder.itemView.setOnClickListener(listenerClick);

                    // Without a cover picture no image is loaded and the image is cleared.
                    if(program.getProgram().getPictureCover() != null)
                    {
                        ImageUtils.safeLoadWithGlide(programHolder.imgBackground, ImageUtils.getResizedCdnUrl(mActivity, program.getProgram().getPictureCover()));
                    }
                    else
                    {
                        programHolder.imgBackground.setImageDrawable(null);
                    }

                    // The overlay is a left-to-right gradient from the program's primary colour to
                    // its secondary colour.
                    programHolder.viewFilter.setBackground(ViewUtils.getFilter(ViewUtils.getColor(program.getProgram().getPrimary_color())
                            , ViewUtils.getColor(program.getProgram().getSecondary_color()), GradientDrawable.Orientation.LEFT_RIGHT));
                }

                break;
        }
    }
}
