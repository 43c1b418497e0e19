/*
 * Lists quests grouped by category, looking up each category name's quest list in questsMap.
 * Header rows appear only when there are at least two categories; with one category every row is a
 * quest taken straight from that category's list. Rows are resolved by the same running-total walk
 * in getCurrentSection, isSection and getIndexInSection. getView marks a quest as done when its
 * identifier matches one of the member's quests.
 */
package com.torlano.fizzup.controller.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torlano.fizzup.R;
import com.torlano.fizzup.model.analytics.FizzupKissMetrics;
import com.torlano.fizzup.model.core.quest.MemberQuest;
import com.torlano.fizzup.model.core.quest.Quest;
import com.torlano.fizzup.utils.RateAppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class QuestsAdapter extends BaseAdapter {
	LayoutInflater inflater;

	/**
	 * Values are read as ArrayList<Quest> by an unchecked cast, and each category in
	 * categoriesList must have an entry here.
	 */
	HashMap<String, Object> questsMap;

	ArrayList<String> categoriesList;

	Context context;

	List<MemberQuest> memberQuests;

	@Override
	public int getCount() {
		int res = 0;
		// Headers count only with at least two categories; categories A with 2 quests and B with 1
		// give 2 + 3 = 5 rows.
		if (this.categoriesList != null && this.categoriesList.size() > 1)
			res += this.categoriesList.size();

		if (this.categoriesList != null && this.questsMap != null) {
			for (String category : this.categoriesList) {
				res += ((ArrayList<Quest>) this.questsMap.get(category)).size();
			}
		}
		return res;
	}

	public QuestsAdapter(Context ctx,
			HashMap<String, Object> questsMap,
			ArrayList<String> categoriesList,
			List<MemberQuest> memberQuests) {
		this.context = ctx;
		this.inflater = LayoutInflater.from(ctx);
		this.questsMap = questsMap;
		this.categoriesList = categoriesList;
		this.memberQuests = memberQuests;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View theView;

		if (isSection(position)) {
			theView = inflater.inflate(R.layout.bluesectioncell, null);

			TextView textViewTitle = (TextView) theView
					.findViewById(R.id.textViewTitle);

            String titleSection = this.categoriesList.get(getCurrentSection(position));
            textViewTitle.setText(titleSection.toUpperCase());
		} else {
			Quest currentQuest = getQuest(position);

			// Done quests use the done layout and are disabled. Among undone quests only the
			// appreciative slug gets a click handler, which opens the rating flow and records the
			// event.
			if (this.checkIfQuestWasDone(currentQuest)) {
				theView = inflater.inflate(
						R.layout.quest_listview_achievementdonecell, null);
				theView.setEnabled(false);
				theView.setOnClickListener(null);
			} else {
				// Quest que l'on doit cliquer/accomplir

				if (currentQuest.getSlug().equalsIgnoreCase("appreciative")) {
					theView = inflater.inflate(
							R.layout.quest_listview_achievementcell, null);
					theView.setEnabled(true);
					theView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							RateAppUtils.rateApp(context);
                            FizzupKissMetrics.recordTriggerRateApp();
						}
					});
				} else {
					theView = inflater.inflate(
							R.layout.quest_listview_achievementcell, null);
					theView.setEnabled(false);
					theView.setOnClickListener(null);
				}

			}

			TextView textViewTitle = (TextView) theView
					.findViewById(R.id.questName);
			TextView textViewDescription = (TextView) theView
					.findViewById(R.id.questDescription);

			textViewTitle.setText(currentQuest.getTranslation().getTitle());

			textViewDescription.setText(currentQuest.getTranslation()
					.getDescription());

		}

		return theView;
	}

	private int getCurrentSection(int index) {
		int res = 0;
		// With a single category there are no header rows, so every row belongs to section 0.
		if (this.categoriesList.size() > 1) {
			int temp = 0;
			for (String category : this.categoriesList) {
				ArrayList<Quest> questsList = (ArrayList<Quest>) this.questsMap.get(category);
				temp = questsList.size() + temp + 1;
				if (temp <= index)
					res++;
			}
		}
		return res;
	}

	private int getIndexInSection(int index) {
		int res = 0;
		int temp = 0;
		int currentSection = getCurrentSection(index);
		if (currentSection == 0) {
			return index;
		} else {
			for (int i = 0; i < currentSection; i++) {
                String currentCategory = this.categoriesList.get(i);
                ArrayList<Quest> questsList = (ArrayList<Quest>) this.questsMap.get(currentCategory);
                temp = questsList.size() + temp + 1;
			}
			// For A with 2 quests and B with 1, row 4 lies in section 1 past boundary 3, giving 1,
			// which getQuest turns into list position 0.
			res = index - temp;
		}
		return res;

	}

	public boolean isSection(int index) {
		boolean res = false;
		int temp = 0;
		if (this.categoriesList.size() > 1) {
			if (index == 0) {
				return true;
			} else {
				for (String category : this.categoriesList) {
					ArrayList<Quest> questsList = (ArrayList<Quest>) this.questsMap.get(category);
					temp = questsList.size() + temp + 1;
					if (temp == index)
						return true;
				}
			}
		}
		return res;
	}

	public Quest getQuest(int position) {
		Quest res = null;

		// With headers, positions inside a section are 1-based, hence the minus one; with one
		// category the row index is used directly.
		if (this.categoriesList.size() > 1) {

			if (isSection(position))
				return null;
			else {
                String currentCategory = this.categoriesList.get(getCurrentSection(position));
				ArrayList<Quest> questsList = (ArrayList<Quest>) this.questsMap.get(currentCategory);
				res = questsList.get(getIndexInSection(position) - 1);
			}
		} else {
            ArrayList<Quest> questsList = (ArrayList<Quest>) this.questsMap.get(this.categoriesList.get(0));
            res = questsList.get(getIndexInSection(position));
		}
		return res;
	}

	private boolean checkIfQuestWasDone(Quest q) {
		boolean res = false;
		// Linear scan that stops at the first identifier match; an empty member list means no
		// quest counts as done.
		for (MemberQuest memberQuest : this.memberQuests) {
			if (memberQuest.getQuestID() == q.getIdentifier()) {
				res = true;
				break;
			}
		}
		return res;
	}

}
