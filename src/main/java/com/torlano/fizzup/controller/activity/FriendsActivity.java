/*
 * Shows a FriendsFragment across the whole screen, with an action bar whose Up arrow closes the
 * activity; the fragment handles everything else on the screen.
 */
package com.torlano.fizzup.controller.activity;

import android.os.Bundle;
import android.view.MenuItem;

import com.torlano.fizzup.controller.fragment.FriendsFragment;
import com.torlano.fizzup.utils.popupUtils.PopupHandlerActivity;

/** The member's friends (FriendsFragment: followed members, search, cheers), opened from the profile's chat action. */
public class FriendsActivity extends PopupHandlerActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The fragment is placed only on a fresh start, because after recreation the fragment
        // manager restores the earlier one, and a second replace would swap it for a new instance
        // and lose its state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new FriendsFragment()).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
