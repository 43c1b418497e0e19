/*
 * Holds the outcome of fetching recently unlocked quests: an error value and a list of member
 * quests, fixed at construction.
 */
package com.torlano.fizzup.model.apiweb.returnStructures;

import com.torlano.utils.errorManagement.Error;
import com.torlano.fizzup.model.core.quest.MemberQuest;

import java.util.List;

public class ResponseGetRecentlyUnlockedQuests {
    /**
     * The imported Error shadows java.lang.Error in this file, so this field holds the utils error
     * type rather than FizzupError.
     */
    private Error fizzupError;
    private List<MemberQuest> recentlyUnlockedQuests;

    public ResponseGetRecentlyUnlockedQuests(Error fizzupError, List<MemberQuest> recentlyUnlockedQuests) {
        this.fizzupError = fizzupError;
        this.recentlyUnlockedQuests = recentlyUnlockedQuests;
    }

    public Error getFizzupError() {
        return fizzupError;
    }

    public List<MemberQuest> getRecentlyUnlockedQuests() {
        return recentlyUnlockedQuests;
    }
}
