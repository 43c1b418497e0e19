/*
 * Holds the views of one program card, found by id once when the holder is created, so the profile
 * adapter can fill them on every bind.
 */
package com.torlano.fizzup.controller.profile;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torlano.fizzup.R;

/**
 * This class is a view holder for displaying one program on a recycler view.
 */
public class ProgramViewHolder extends RecyclerView.ViewHolder
{
    public TextView txtTitle, txtProgram, txtDescription;
    /**
     * imgCross comes from the id imageArrow; the adapter shows it, and makes the card clickable,
     * only for some of the member's own programs.
     */
    public ImageView imgBackground, imgCross;
    public View viewFilter;


    public ProgramViewHolder(View convertView)
    {
        super(convertView);

        imgBackground = (ImageView)convertView.findViewById(R.id.imageBackground);
        viewFilter = convertView.findViewById(R.id.viewFilter);
        txtTitle = (TextView)convertView.findViewById(com.torlano.utils.R.id.textTitle);
        txtProgram = (TextView)convertView.findViewById(R.id.textProgram);
        txtDescription = (TextView)convertView.findViewById(R.id.textDescription);
        imgCross = (ImageView)convertView.findViewById(R.id.imageArrow);
    }
}
