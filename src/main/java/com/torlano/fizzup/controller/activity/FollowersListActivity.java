/*
 * Shows member names in a plain ListView built in code, filled by one asynchronous social API call
 * made in onCreate. The friends list and the adapter are appended in the same order, so a tapped
 * row's position indexes the matching Friend. That Friend is passed to ProfileActivity as a
 * serializable extra.
 */
package com.torlano.fizzup.controller.activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.torlano.fizzup.model.apiweb.callbackStructures.BasicCallbackObject;
import com.torlano.fizzup.model.apiweb.returnStructures.APIResponse;
import com.torlano.fizzup.model.applicationState.ApplicationState;
import com.torlano.fizzup.model.core.user.Friend;
import com.torlano.fizzup.model.core.user.User;
import com.torlano.fizzup.utils.SocialUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The followers of a member ("Memberkey", else the app member), or the members it follows when
 * BOOLFOLLOWINGFRIENDPROFILE is set; a tap opens that member's profile.
 */
public class FollowersListActivity extends FizzupActivity {
    public static final String BOOLFOLLOWERSPROFILE = "com.torlano.fizzup.BOOLFOLLOWERSPROFILE";
    public static final String BOOLFOLLOWINGFRIENDPROFILE = "com.torlano.fizzup.BOOLFOLLOWINGFRIENDPROFILE";

    private final List<Friend> friends = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(this);
        setContentView(list);
        ArrayAdapter<String> names = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(names);
        list.setOnItemClickListener((parent, view, position, id) -> {
            Bundle bundle = new Bundle();
            bundle.putSerializable(ProfileActivity.CURRENT_FRIEND, friends.get(position));
            ProfileActivity.show(this, bundle);
        });

        User user = (User) getIntent().getSerializableExtra("Memberkey");
        if (user == null) user = ApplicationState.sharedInstance().getAppMember();
        // With no member in the extra and none signed in, the list stays empty and no request is
        // made.
        if (user == null) return;
        BasicCallbackObject<APIResponse<List<Friend>>> callback = new BasicCallbackObject<APIResponse<List<Friend>>>() {
            @Override
            public void completionHandler(APIResponse<List<Friend>> response) {
                // Results that arrive after the screen has started finishing are dropped, so
                // nothing is added to a closing list.
                if (response == null || response.getData() == null || isFinishing()) return;
                friends.addAll(response.getData());
                for (Friend friend : response.getData()) names.add(friend.getName());
            }
        };
        // The followed list is requested with User.LimitShowInCounter as an extra argument, which
        // the followers request does not take.
        if (getIntent().getBooleanExtra(BOOLFOLLOWINGFRIENDPROFILE, false)) {
            SocialUtils.getFollowedContactList(user.getIdentifier(), User.LimitShowInCounter, 0, callback);
        } else {
            SocialUtils.getFollowersContactList(user.getIdentifier(), 0, callback);
        }
    }
}
