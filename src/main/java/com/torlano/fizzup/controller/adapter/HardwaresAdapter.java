/*
 * Shows each hardware as a check box whose state is kept in a private copy of the given checks and
 * read back through isChecked. The checks list needs at least as many entries as hardwares,
 * because getView and isChecked index it by the same position.
 */
package com.torlano.fizzup.controller.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.torlano.fizzup.R;
import com.torlano.fizzup.model.core.trainingModels.TrainingHardware;

import java.util.ArrayList;
import java.util.List;

/**
 * The training hardware as a list of check boxes, ticked from the given checks (same positions); a tap ticks
 * or unticks. On a screen with a dark background (the sign-up steps) the labels are white.
 */
public class HardwaresAdapter extends BaseAdapter {

	private final LayoutInflater inflater;
	private final List<TrainingHardware> hardwares;
	private final List<Boolean> checks;
	private final boolean darkBackground;

	public HardwaresAdapter(Context context, List<TrainingHardware> hardwares, List<Boolean> checks, boolean darkBackground) {
		this.inflater = LayoutInflater.from(context);
		this.hardwares = hardwares;
		// Copied, so ticking never changes the caller's list; results are read through isChecked.
		this.checks = new ArrayList<>(checks);
		this.darkBackground = darkBackground;
	}

	public boolean isChecked(int position) {
		return checks.get(position);
	}

	@Override
	public int getCount() {
		return hardwares.size();
	}

	@Override
	public TrainingHardware getItem(int position) {
		return hardwares.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView : inflater.inflate(R.layout.hardware_cell, parent, false);
		CheckBox checkBox = view.findViewById(R.id.checkBoxHardware);
		// Removed before setChecked so a recycled view's old listener does not write this row's
		// state into its previous position.
		checkBox.setOnCheckedChangeListener(null);
		checkBox.setText(hardwares.get(position).getLabel());
		checkBox.setChecked(checks.get(position));
		// The flag is fixed for the adapter, so every cell gets the same color and no reset branch
		// is needed.
		if (darkBackground) {
			checkBox.setTextColor(Color.WHITE);
		}
		// Captures this position, so each tap updates only this row's entry.
		checkBox.setOnCheckedChangeListener((button, isChecked) -> checks.set(position, isChecked));
		return view;
	}
}
