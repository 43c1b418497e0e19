/*
 * Hosts the blog home screen: a portrait-locked activity whose layout holds a container for
 * BlogHomeFragment. It fills that container with a new fragment on first creation and gives the
 * action bar a black background, the blog tab label as title and an up arrow that closes the
 * screen.
 */
package com.torlano.fizzup.controller.activity.blog;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import com.torlano.fizzup.R;
import com.torlano.fizzup.controller.activity.FizzupActivity;
import com.torlano.fizzup.controller.fragment.BlogHomeFragment;

public class BlogHomeActivity extends FizzupActivity {

    private BlogHomeFragment blogHomeFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blog_home);

        // Locks only this activity to portrait.
        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // A new fragment is added only on first creation; after re-creation following a
        // configuration change, the fragment restored by the manager is reused.
        if (savedInstanceState == null) {
            blogHomeFragment = new BlogHomeFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.blogHomeFragment, blogHomeFragment)
                    .commit();
        } else {
            blogHomeFragment = (BlogHomeFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.blogHomeFragment);
        }

        // getSupportActionBar returns null when the theme supplies no action bar, so all title and
        // styling calls are skipped in that case.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.tabbar_blog_label));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
            getSupportActionBar().show();
        }

    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation finishes this activity, returning to whatever lies beneath it on the back
        // stack; returning true marks the event as handled.
        finish();
        return true;
    }



}
