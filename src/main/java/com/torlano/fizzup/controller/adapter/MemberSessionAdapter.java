/*
 * Presents a workout session as one flat list in which each active section takes a header row
 * followed by one row per exercise it holds. Row positions are mapped to sections by walking the
 * sections and adding each one's exercise count plus one for its header. getCurrentSection,
 * isSection and getIndexInSection all share this walk, and getIndex runs it in reverse. An
 * exercise row takes its exercise from the session's flat exercise list after subtracting the
 * header rows above it. It is highlighted when it matches the activity's current group and
 * exercise.
 */
package com.torlano.fizzup.controller.adapter;

import android.content.Context;
import androidx.core.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlano.fizzup.R;
import com.torlano.fizzup.controller.activity.NextSession;
import com.torlano.fizzup.model.core.trainingInstances.MemberSection;
import com.torlano.fizzup.model.core.trainingInstances.MemberSessionSequential;
import com.torlano.fizzup.model.core.trainingModels.TrainingExercise;
import com.torlano.fizzup.model.go.GifAnimation;

import java.util.List;

public class MemberSessionAdapter extends BaseAdapter
{
	/**
	 * Set by getCount to the total row count, headers plus exercises, not only the number of
	 * sections.
	 */
	int numberOfSections = 0;
	LayoutInflater inflater;
	NextSession context;
	MemberSessionSequential currentMemberSession;
	
	public MemberSessionAdapter(NextSession ctx, MemberSessionSequential memberSessionSequential) {
		inflater = LayoutInflater.from(ctx);
		this.context = ctx;
		this.currentMemberSession = memberSessionSequential;
	}

	public int getCountExerciseInSection(MemberSection memberSection) {
		return memberSection.trainingExercises.size();
	}

	@Override
	public int getCount() {
		// One header per active section plus one row per exercise; sections of 2 and 3 exercises
		// give 2 + 5 = 7. A null session or a null or empty section list gives 0.
		int res = 0;
		if (this.currentMemberSession != null && this.currentMemberSession.getActiveSectionsContainingExercises() != null
				&& this.currentMemberSession.getActiveSectionsContainingExercises().size() > 0)
		{
			res = this.currentMemberSession.getActiveSectionsContainingExercises().size();

			for (MemberSection memberSection : this.currentMemberSession.getActiveSectionsContainingExercises())
				res += getCountExerciseInSection(memberSection);
		}

		this.numberOfSections = res;
		return res;
		
	}

	@Override
	public Object getItem(int index) {
		return null;
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	/**
	 * Removes the header rows at and before the row's section, so the session-wide list must hold
	 * the exercises in row order. With sections of 2 and 3 exercises, row 4 is in section 1, the
	 * offset is 2, and it maps to exercise 2, the first of the second section.
	 */
	public TrainingExercise getCurrentTrainingExercise(int i) {
		int offset = getCurrentSection(i) + 1;
		return this.currentMemberSession.trainingExercises.get(i - offset);
	}

	public int getCurrentTrainingExerciseSessionId(int i) {
		int indexExerciseSessionId = 0;
		// The row's own section holds its task, at the row's place after the section's header.
		MemberSection memberSection = this.currentMemberSession.getActiveSectionsContainingExercises().get(getCurrentSection(i));
		indexExerciseSessionId = memberSection.tasks.get(getIndexInSection(i) - 1).getIdTrainingSessionExercises();
		return indexExerciseSessionId;
	}

	@Override
	public View getView(int index, View oldView, ViewGroup parent) {
		// oldView is never reused; each call inflates a new row.
		View theView = new View(context);
		
		if (isSection(index)) {
			theView = inflater.inflate(R.layout.bluesectioncell, null);

			TextView textViewTitle = (TextView) theView.findViewById(R.id.textViewTitle);
            MemberSection section = this.currentMemberSession.getActiveSectionsContainingExercises().get(getCurrentSection(index));
			String sectionText = getDisplayedText(section);
			textViewTitle.setText(sectionText);
		} else {

			MemberSection currentSection = this.currentMemberSession.getActiveSectionsContainingExercises().get(getCurrentSection(index));
			int firstCalibration = 0;
			TrainingExercise trainingExercise = null;
			int offset = getCurrentSection(index) + 1;
			List<TrainingExercise> trainingExercises = this.currentMemberSession.trainingExercises;
			// A row past the end of the flat list leaves the exercise null, so the title shows
			// NULL and no icon is loaded.
			if (trainingExercises.size() > index - offset) {
				trainingExercise = trainingExercises.get(index - offset);
				firstCalibration = (currentSection.getFirstCalibrationValueForTrainingExerciseId(trainingExercise.getIdentifier()));
			}
			// The calibration layout is used only in a calibration_end section with a non-zero
			// first value for this exercise; without an exercise the value stays 0.
			if (currentSection.getType().equals("calibration_end") && firstCalibration != 0) {
				theView = inflater.inflate(R.layout.membersession_listview_trainingexercisecell_firstcalibration, null);
				TextView textViewFirstCalibrationValue = (TextView) theView.findViewById(R.id.textViewFirstCalibrationValue);
				// Values below 2 take the singular string, so 1 reads singular and 2 or more
				// plural.
				if (firstCalibration < 2)
					textViewFirstCalibrationValue.setText(context.getString(R.string.previous_evaluation_singular, firstCalibration));
				else
					textViewFirstCalibrationValue.setText(context.getString(R.string.previous_evaluation, firstCalibration));
			} else
				theView = inflater.inflate(R.layout.membersession_listview_trainingexercisecell, null);


			TextView textViewTitle = (TextView) theView.findViewById(R.id.textViewTitle);
			if (trainingExercise != null && trainingExercise.getName() != null)
				textViewTitle.setText(trainingExercise.getName());
			else
				textViewTitle.setText("NULL");

			ImageView icon = (ImageView) theView.findViewById(R.id.exerciseIcon);
			loadAnimation(parent.getContext(), trainingExercise, icon);

			// Both the activity's current group and its current exercise id must match this row's
			// section and exercise.
			if (context.getCurrentGroup() == getCurrentSection(index) && trainingExercise != null && trainingExercise.getIdentifier() == context.getCurrentTrainingExercisesId())
				theView.setBackgroundColor(ContextCompat.getColor(context, R.color.fizzup_current_index_background_color));
		}

		return theView;
	}

	@Override
    public boolean isEnabled(int position)
    {
        if(isSection(position))
            return false;
        return true;
    }

	public int getIndex(int indexSection, int indexInsideSection) {
		int res = 0;
		//Find the global index from the section difference
		for (int i=0; i<indexSection; i++) {
			res += this.currentMemberSession.getActiveSectionsContainingExercises().get(i).getTrainingExercisesList().size() + 1;
		}
        // With no rounds the row is one past the header; otherwise indexes at or beyond the
        // exercise count wrap back once, also placed one past the header.
        if (this.currentMemberSession.getActiveSectionsContainingExercises().get(indexSection).getNbRounds() == 0)
            res += indexInsideSection + 1;
        else{
            int nbExercises = this.currentMemberSession.getActiveSectionsContainingExercises().get(indexSection).getTrainingExercisesList().size();
            // With 3 exercises and rounds set, inside index 4 becomes 1; after an earlier section
            // of 2 exercises the result is 3 + 1 + 1 = 5.
            int index = (indexInsideSection < nbExercises) ? indexInsideSection : indexInsideSection-nbExercises;
			res += index + 1;
        }

		return res;
	}

	/*
	 * Returns the number of section corresponding to the layout index i.
	 * In a SectionedView, both section and cell count as one item
	 */
	private int getCurrentSection(int index) {
		int res = 0;
		int temp = 0;
		// Counts the sections whose end boundary is at or before the row. With sections of 2 and 3
		// exercises the boundaries are 3 and 7, so rows 0 to 2 give 0 and rows 3 to 6 give 1.
		for (MemberSection memberSection : this.currentMemberSession.getActiveSectionsContainingExercises()) {
			temp = memberSection.trainingExercises.size() + temp + 1;
			if (temp<=index)
				res++;
		}
		return res;
	}

	/*
	 * Returns whether the layout item i is a section
	 */
	public boolean isSection(int index) {
		boolean res = false;
		int temp = 0;
		// Row 0 counts as a header without consulting the sections; later headers sit exactly on
		// the running boundaries.
		if (index == 0) {
			return true;
		} else {
			for (MemberSection memberSection : this.currentMemberSession.getActiveSectionsContainingExercises()) {

				temp = memberSection.trainingExercises.size() + temp + 1;
				if (temp == index)
					return true;
			}
		}
		return res;
	}

	/*
	 * Returns the index of the cell i relative to its section
	 */
	private int getIndexInSection(int index) {
		int res = 0;
		int temp = 0;
		int currentSection = getCurrentSection(index);
		// Each section's header takes the row before its exercises, so the result is 1-based for
		// exercises in every section.
		if (currentSection == 0) {
			return index;
		} else {
			for (int i=0; i<currentSection; i++) {
                temp = this.currentMemberSession.getActiveSectionsContainingExercises().get(i).trainingExercises.size() + temp + 1;
			}
			// With sections of 2 and 3 exercises, row 5 lies in section 1 past boundary 3, so it
			// is exercise 2 of that section.
			res = index - temp;
		}
		return res;
	}
	
	private String getDisplayedText(MemberSection memberSection) {
		String text = memberSection.getSectionLabel();
		int NbRounds = memberSection.getNbRounds();
		String s="";
		// Rounds are appended only for more than one round and a non-null label. The circuit slug
		// uses the rounds word, simple uses series, and any other slug leaves the word empty. A
		// label Core with 3 circuit rounds becomes CORE, the double_point string, 3 and the rounds
		// word, all upper-cased.
		if (NbRounds>1 && text != null) {
			if (memberSection.getExecutionModeSlug().equals("circuit"))
				s=context.getString(R.string.rounds);
			else if (memberSection.getExecutionModeSlug().equals("simple"))
				s=context.getString(R.string.series);
			text+=context.getString(R.string.double_point) + NbRounds + " " + s;
		}
		// A null label falls back to the literal workout, which stays lower-case.
		return (text != null) ? text.toUpperCase() : "workout";
	}

	/**
	 * A null exercise leaves the ImageView as inflated; if the GIF helper has no icon after
	 * loading, the drawable is cleared to null.
	 */
	public static void loadAnimation(Context context, TrainingExercise trainingExercise, ImageView imageView)
	{
		if (trainingExercise != null)
		{
			GifAnimation gif = new GifAnimation(context, imageView);
			gif.loadIcon(trainingExercise, true);
			imageView.setImageDrawable(gif.getIcon() == null ? null : gif.getIcon().getDrawable());
		}
	}
}
