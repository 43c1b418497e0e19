/*
 * Shows the member's challenges in a list that is read once, at creation, from the legacy SQLite
 * database. The quest dictionary for the favorite language supplies the category names and quests.
 * MemberQuest.get supplies the member's own quest records, and both are handed to QuestsAdapter.
 * The up button finishes the screen.
 */
package com.torlano.fizzup.controller.activity;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.ListView;

import com.torlano.fizzup.R;
import com.torlano.fizzup.controller.adapter.QuestsAdapter;
import com.torlano.fizzup.model.applicationState.ApplicationState;
import com.torlano.fizzup.model.core.localization.Language;
import com.torlano.fizzup.model.core.quest.MemberQuest;
import com.torlano.fizzup.model.core.quest.Quest;
import com.torlano.fizzup.model.database.FizzupDatabase;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The member's challenges (the profile's challenge count opens it): the quests of each active category, those
 * the member has done marked as such.
 */
public class ChallengeListActivity extends FizzupActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_challenge_list);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        SQLiteDatabase db = FizzupDatabase.getLegacyDatabase();
        HashMap<String, Object> quests = Quest.getQuestDictionary(db, Language.getFavorite());
        // The categories entry is stored as Object in the dictionary, so it is cast here. A
        // missing key gives null.
        @SuppressWarnings("unchecked")
        ArrayList<String> categories = (ArrayList<String>) quests.get(Quest.QuestDictionaryCategoriesKey);
        ListView listView = findViewById(R.id.listViewChallenges);
        listView.setAdapter(new QuestsAdapter(this, quests, categories, MemberQuest.get(db, ApplicationState.sharedInstance().getAppMember())));
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Finishing, rather than navigating to a parent, returns to whichever screen opened this
        // one.
        finish();
        return true;
    }
}
