package com.torlano.utils;

import java.util.List;

public class ListUtils {
    /**
     * An empty list gives 0 even though no index 0 exists.
     */
    public static int getNextIndex(List list, int currentIndex) {
        // Wrap around to the first index past the end of the list
        int nextIndex = currentIndex + 1;

        if (nextIndex >= list.size()) {
            nextIndex = 0;
        }

        return nextIndex;
    }
}
