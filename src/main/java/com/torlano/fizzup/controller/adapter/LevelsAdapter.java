/*
 * Lists a profile's levels, showing a single placeholder row while the status is Loading or when
 * the loaded list is empty, and otherwise one newly inflated row per level. setLevels supplies the
 * data and switches the status to Loaded.
 */
package com.torlano.fizzup.controller.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torlano.fizzup.R;
import com.torlano.fizzup.model.core.base.FizzupTypes;
import com.torlano.fizzup.model.core.trainingInstances.Level;
import com.torlano.fizzup.model.go.FizzupCalculator;
import com.torlano.fizzup.utils.view.BoostHomeView;

import java.util.List;

public class LevelsAdapter extends BaseAdapter {
	private LayoutInflater inflater;
    private List<Level> levelsList;
    private Context context;
    FriendsAndLevelsAdapter.FriendsAndLevelsAdapterStatus status;

	public LevelsAdapter(Context ctx, List<Level> levelsList, FriendsAndLevelsAdapter.FriendsAndLevelsAdapterStatus status) {
		inflater = LayoutInflater.from(ctx);
		context = ctx;
		this.levelsList = levelsList;
		this.status = status;
	}

	@Override
	public int getCount() {
		// Loading gives one row and an empty list gives one no-levels row; a null list outside
		// Loading gives 0.
		int res = 0;
		if (status == FriendsAndLevelsAdapter.FriendsAndLevelsAdapterStatus.Loading)
			res = 1;
		else if (levelsList != null) {
			if (levelsList.size() == 0)
				res = 1;
			else
			    res = levelsList.size();
		}
		return res;
	}

	@Override
	public Object getItem(int index) {
		// Always null; getLevelCell reads level data straight from levelsList.
		return null;
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(int index, View oldView, ViewGroup parent) {
		View theView = null;
        
		if (status != null) {
			if (status == FriendsAndLevelsAdapter.FriendsAndLevelsAdapterStatus.Loading) {
				theView = getLoadingLevelsCell();
			} else if (status == FriendsAndLevelsAdapter.FriendsAndLevelsAdapterStatus.Loaded) {
			    if (levelsList != null) {
			        if (levelsList.size() == 0) {
                        theView = getNoLevelsCell();
                    } else
                        theView = getLevelCell(index);
                }
			}
		}
		return theView;
	}

	private View getLoadingLevelsCell() {
		View res = inflater.inflate(R.layout.friendprofile_levelslist_loadingcell, null);
		TextView textViewTextLoading = (TextView)res.findViewById(R.id.textViewTextLoading);
		textViewTextLoading.setText(R.string.looking_levels);
		return res;
	}

	private View getNoLevelsCell() {
        View res = inflater.inflate(R.layout.friendprofile_levelslist_loadingcell, null);
        TextView textViewTextLoading = (TextView)res.findViewById(R.id.textViewTextLoading);
        textViewTextLoading.setText(R.string.no_levels);
        return res;
	}

    /**
     * Progression is truncated toward zero and signed, so 12.7 shows "+12%", -3.4 shows "-3%" and
     * 0 shows "+0%". The average boost is truncated the same way, and the stored color string is
     * converted for the ring.
     */
    private View getLevelCell(int index) {
        Level currentLevel = levelsList.get(index);
        View res = inflater.inflate(R.layout.friendprofile_levelslist_cell, null);
        TextView textViewLevel = (TextView)res.findViewById(R.id.textViewLevel);

        TextView textViewLevelDate = (TextView)res.findViewById(R.id.textViewLevelDate);
        TextView textViewProgressionValue = (TextView)res.findViewById(R.id.textViewProgressionValue);
        BoostHomeView circularProgressLevelBoost = (BoostHomeView)res.findViewById(R.id.circularProgressLevelBoost);
        textViewLevel.setText(context.getString(R.string.level) + " " + currentLevel.getNumber());
        textViewLevelDate.setText(FizzupCalculator.diffDateLongString(context, currentLevel.getDate()));

        if(currentLevel.getFinalProgression() >= 0)
            textViewProgressionValue.setText("+" + (int)currentLevel.getFinalProgression() + "%");
        else
            textViewProgressionValue.setText((int)currentLevel.getFinalProgression() + "%");

        circularProgressLevelBoost.setBoost((int)currentLevel.getAverageBoost());
        circularProgressLevelBoost.setBoostColor(FizzupTypes.stringToBoostColor(currentLevel.getBoostColor()));

        return res;
    }

    public void setLevels(List<Level> level) {
        // Null input is ignored, so the adapter keeps its current list and status; it
        // does not notify the list view either.
        if(level !=null)
        {
            this.levelsList = level;
            // Loaded moves getCount and getView from the loading row to the level rows, or to the
            // no-levels row when the list is empty.
            this.status = FriendsAndLevelsAdapter.FriendsAndLevelsAdapterStatus.Loaded;
        }
    }


}
