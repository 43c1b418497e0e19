/*
 * Shows one row per training exercise from the list passed in. Each row is labelled with the
 * exercise name and, when present, its phonetic name after a double-slash separator.
 */
package com.torlano.fizzup.controller.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torlano.fizzup.R;
import com.torlano.fizzup.model.core.trainingModels.TrainingExercise;

import java.util.List;

public class TrainingExercisesAdapter extends BaseAdapter
{
    LayoutInflater inflater;
    
    Context context;

    List<TrainingExercise> trainingExerciseList;

    public TrainingExercisesAdapter(Context ctx, List<TrainingExercise> trainingExerciseList)
    {
        this.context = ctx;
        this.inflater = LayoutInflater.from(ctx);
        this.trainingExerciseList = trainingExerciseList;
    }

    @Override
    public int getCount()
    {
        // The list is held by reference, so the count follows its current size.
        return this.trainingExerciseList.size();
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
        theView = this.inflater.inflate(R.layout.training_exercise_cell, null);

        TextView textViewTitle = (TextView) theView.findViewById(R.id.textViewTitle);

        TrainingExercise currentExercise = this.trainingExerciseList.get(position);

        String text = currentExercise.getName();

        // A name Squat with phonetic name skwot reads Squat // skwot; with no phonetic name only
        // the name is shown.
        if (currentExercise.getPhoneticName() != null)
            text += " // " + currentExercise.getPhoneticName();

        textViewTitle.setText(text);

        return theView;
    }
}
