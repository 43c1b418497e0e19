package com.torlano.fizzup.controller.adapter;

/**
 * Holds the loading status shared by the friends and levels adapters.
 */
public class FriendsAndLevelsAdapter {

	/**
	 * Loading shows a single placeholder row; Loaded shows the data or an empty-state row.
	 */
	public enum FriendsAndLevelsAdapterStatus {
		Loading,
		Loaded
	};

}
