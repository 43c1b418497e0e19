/*
 * Declares only a two-value load status passed to the friends adapter.
 */
package com.torlano.fizzup.controller.adapter.social;

public class FriendsAndLevelsAdapter {

    public enum FriendsAndLevelsAdapterStatus{
        Loading,
        Loaded,
    }
}
