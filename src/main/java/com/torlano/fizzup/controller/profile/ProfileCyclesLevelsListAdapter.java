/*
 * Shows a single list of rows, either LevelData entries or MemberCoachingProgramCycle entries,
 * both inflated from the same card layout. getItemViewType picks one type for the whole list from
 * whichever list is non-empty, and getItemCount sizes the list from the same fields.
 * onBindViewHolder fills titles, progression badges, workout counts and click handlers row by row.
 * Level rows open the level through ProfileUtils when the viewer is a Member. Cycle rows that have
 * a progression fetch and open a progress report.
 */
package com.torlano.fizzup.controller.profile;

import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.torlano.fizzup.R;
import com.torlano.fizzup.model.applicationState.FizzupApplication;
import com.torlano.fizzup.model.core.user.Member;
import com.torlano.fizzup.model.core.user.User;
import com.torlano.fizzup.model.programs.MemberCoachingProgramCycle;
import com.torlano.fizzup.utils.CoachingProgramUtils;
import com.torlano.fizzup.utils.ProfileUtils;
import com.torlano.fizzup.utils.SystemUtils;

import java.util.List;

public class ProfileCyclesLevelsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Shared holder for both row types. Every view lookup may be null. The title's original colors
     * are kept so a recycled row can drop the gray set for an unstarted cycle.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mTitle;
        public TextView mProgression;
        public TextView mWorkout;
        public View mUnderline;
        public ImageView mCross;
        private ColorStateList mTitleColors;

        public ViewHolder(View itemView) {
            super(itemView);
            mTitle = itemView.findViewById(R.id.card_profile_level_title);
            mProgression = itemView.findViewById(R.id.card_profile_level_progression);
            mWorkout = itemView.findViewById(R.id.card_profile_level_workouts);
            mUnderline = itemView.findViewById(R.id.card_profile_level_workouts_underline);
            mCross = itemView.findViewById(R.id.card_profile_level_workouts_cross);
            if (mTitle != null) {
                mTitleColors = mTitle.getTextColors();
            }
        }
    }

    private AppCompatActivity mActivity;

    private List<LevelData> levelData;

    private List<MemberCoachingProgramCycle> programCycleDataList;

    private User user;

    public void updateLevelData(List<LevelData> levelData){
        // Only swaps the reference; the caller has to notify the adapter for the new rows to
        // appear.
        this.levelData = levelData;
    }

    public ProfileCyclesLevelsListAdapter(AppCompatActivity activity, User user, List<LevelData> levelDataList, List<MemberCoachingProgramCycle> programCycleList) {
        this.mActivity = activity;
        this.user = user;
        this.programCycleDataList = programCycleList;
        this.levelData = levelDataList;
    }

    enum ViewType {
        Level,
        Cycle
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both types inflate the same card; any other type value leaves the holder null.
        ViewHolder holder = null;
        if (viewType == ViewType.Level.ordinal()) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_profile_level_item, parent, false);
            if (v != null) {
                holder = new ViewHolder(v);
            }
        } else if (viewType == ViewType.Cycle.ordinal()) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_profile_level_item, parent, false);
            if (v != null) {
                holder = new ViewHolder(v);
            }
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == ViewType.Level.ordinal()) {
            ViewHolder levelHolder = (ViewHolder) holder;

            // Guards against NO_POSITION (-1) and against the placeholder row getItemCount adds
            // for an empty list. With zero levels, position 0 meets size <= position and the row
            // is left unfilled.
            if (levelData == null || position == -1 || levelData.size() <= position) return;

            LevelData data = levelData.get(position);

            if (levelHolder.mTitle != null) {
                levelHolder.mTitle.setText(mActivity.getString(R.string.common_level_number, data.getLevel()));
            }

            if (levelHolder.mProgression != null) {
                String text = mActivity.getString(R.string.common_ongoing);
                if (data.isFinished()) {
                    // Truncated to a whole number, so 12.7 shows as "+12%"; a zero or negative
                    // value shows as "0%".
                    int value = (int) data.getProgression();
                    text = "0%";
                    if (value > 0) {
                        text = "+" + value + "%";
                        levelHolder.mProgression.setTextColor(mActivity.getResources().getColor(R.color.fizzup_profile_level_progression_positive));
                    } else {
                        levelHolder.mProgression.setTextColor(mActivity.getResources().getColor(R.color.fizzup_profile_level_progression_positive));
                    }
                    levelHolder.mProgression.setTypeface(SystemUtils.getRobotoBoldFont());
                    // The cross appears only for a finished level viewed by a Member.
                    if (user instanceof Member) {
                        levelHolder.mCross.setVisibility(View.VISIBLE);
                    } else {
                        levelHolder.mCross.setVisibility(View.INVISIBLE);
                    }
                } else {
                    // Unfinished levels show the ongoing text in blue regular type and hide the
                    // cross.
                    levelHolder.mProgression.setTextColor(mActivity.getResources().getColor(R.color.fizzup_blue_color));
                    levelHolder.mProgression.setTypeface(SystemUtils.getRobotoRegularFont());
                    levelHolder.mCross.setVisibility(View.INVISIBLE);
                }
                levelHolder.mProgression.setText(text);
            }

            if (levelHolder.mWorkout != null) {
                String workout = mActivity.getResources().getQuantityString(R.plurals.common_workouts, data.getWorkouts(), data.getWorkouts());
                levelHolder.mWorkout.setText(workout);
                levelHolder.mWorkout.setTextColor(mActivity.getResources().getColor(R.color.fizzup_profile_user_level_color));
            }

            if (levelHolder.mUnderline != null) {
                // The last row hides its underline so the list ends without a separator.
                if (position == levelData.size() - 1) {
                    levelHolder.mUnderline.setVisibility(View.GONE);
                } else {
                    levelHolder.mUnderline.setVisibility(View.VISIBLE);
                }
            }

            levelHolder.itemView.setTag(ProfileRecyclerAdapter.TagsForButton.Program);
            if (user instanceof  Member) {
                // Only a Member gets a click handler. The size check is repeated at click time
                // because updateLevelData may have replaced the list since binding.
                levelHolder.itemView.setOnClickListener(view -> {
                    Member member = (Member) user;
                    if (levelData.size() > position && member != null) {
                        LevelData levelData = this.levelData.get(position);
                        ProfileUtils.profileClickOnLevel(mActivity, member, levelData.getMemberProgramID(), levelData.isFinished(), levelData.getLevel(), levelData.getObjectiveId());
                    }
                });
            }

        } else if (holder.getItemViewType() == ViewType.Cycle.ordinal()){
            ViewHolder cycleHolder = (ViewHolder) holder;

            cycleHolder.mTitle.setTypeface(SystemUtils.getRobotoRegularFont());
            cycleHolder.mWorkout.setTypeface(SystemUtils.getRobotoRegularFont());

            // Same guard as for levels: -1 or the placeholder row of an empty cycle list returns
            // before any data is bound, after the fonts above are already set.
            if (programCycleDataList == null || position == -1 || programCycleDataList.size() <= position) return;

            MemberCoachingProgramCycle data = programCycleDataList.get(position);

            if (cycleHolder.mTitle != null) {
                cycleHolder.mTitle.setText(data.getName());
                // Restores the colors captured in the holder, since a recycled holder may still
                // carry the gray set for an unstarted cycle.
                cycleHolder.mTitle.setTextColor(cycleHolder.mTitleColors);
            }

            if (cycleHolder.mProgression != null) {
                // Made visible first because the unstarted branch below sets it GONE, and a
                // recycled holder would keep that.
                cycleHolder.mProgression.setVisibility(View.VISIBLE);

                String text = mActivity.getString(R.string.common_ongoing);

                // A null progression means no result yet. A started cycle shows the ongoing text
                // in blue; an unstarted one hides the badge and grays the title. Neither is
                // clickable.
                if (data.getProgression() == null) {
                    // Cleared so a recycled holder does not keep a report listener from a cycle
                    // bound earlier.
                    cycleHolder.itemView.setOnClickListener(null);
                    if (data.getStarted()) {
                        cycleHolder.mProgression.setTextColor(FizzupApplication.getInstance().getResources().getColor(R.color.fizzup_blue_color));
                        cycleHolder.mProgression.setTypeface(SystemUtils.getRobotoRegularFont());
                        cycleHolder.mCross.setVisibility(View.INVISIBLE);
                    } else {
                        cycleHolder.mCross.setVisibility(View.INVISIBLE);
                        cycleHolder.mProgression.setVisibility(View.GONE);
                        if (cycleHolder.mTitle != null) {
                            cycleHolder.mTitle.setTextColor(mActivity.getResources().getColor(R.color.nobleGray));
                        }
                    }
                } else {
                    double value = data.getProgression();
                    text = "0%";
                    if (value > 0) {
                        // Unlike levels, the double is concatenated as is, so 12.5 shows as
                        // "+12.5%" and 12 as "+12.0%".
                        text = "+" + value + "%";
                        cycleHolder.mProgression.setTextColor(mActivity.getResources().getColor(R.color.fizzup_profile_level_progression_positive));
                    } else {
                        cycleHolder.mProgression.setTextColor(mActivity.getResources().getColor(R.color.fizzup_profile_level_progression_positive));
                    }
                    cycleHolder.mProgression.setTypeface(SystemUtils.getRobotoBoldFont());
                    if (user instanceof Member) {
                        cycleHolder.mCross.setVisibility(View.VISIBLE);
                    } else {
                        cycleHolder.mCross.setVisibility(View.INVISIBLE);
                    }
                    // Tapping fetches the cycle's progress report by identifier and opens it in
                    // the done callback of the returned request.
                    cycleHolder.itemView.setOnClickListener(v -> CoachingProgramUtils.getProgressReport(mActivity, data.getIdentifier()).done(report -> CoachingProgramUtils.openProgressReport(mActivity, report, true)));
                }
                cycleHolder.mProgression.setText(text);
            }

            if (cycleHolder.mWorkout != null) {
                String workout = mActivity.getResources().getQuantityString(R.plurals.common_workouts, data.getTotal_workouts(), data.getTotal_workouts());

                // An ongoing cycle replaces the plural total with a string built from the saved
                // workout count and the total.
                if (data.isOngoing()) {
                    // Ongoing cycle has a special text
                    workout = mActivity.getString(R.string.common_workouts_number_compound, data.getNb_workouts_saved(), data.getTotal_workouts());
                }
                cycleHolder.mWorkout.setText(workout);
                cycleHolder.mWorkout.setTextColor(mActivity.getResources().getColor(R.color.fizzup_profile_user_level_color));
            }

            if (cycleHolder.mUnderline != null) {
                if (position == programCycleDataList.size() - 1) {
                    cycleHolder.mUnderline.setVisibility(View.GONE);
                } else {
                    cycleHolder.mUnderline.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // A non-null but empty list still counts as one row, and when both lists are non-null the
        // cycle list decides. For example, no levels with a null cycle list gives 1, and 3 cycles
        // give 3.
        int count = 0;
        if (levelData != null) {
            if (levelData.size() == 0) {
                count = 1;
            } else {
                count = levelData.size();
            }
        }

        if (programCycleDataList != null) {
            if (programCycleDataList.size() == 0) {
                count = 1;
            } else {
                count = programCycleDataList.size();
            }
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on which list has entries, never on position, so every row shares
        // one type. With both lists empty or null, the Level type is used for the placeholder row.
        if (levelData != null && levelData.size() > 0) {
            return ViewType.Level.ordinal();
        } else if (programCycleDataList != null && programCycleDataList.size() > 0){
            return ViewType.Cycle.ordinal();
        } else {
            return ViewType.Level.ordinal();
        }
    }
}
