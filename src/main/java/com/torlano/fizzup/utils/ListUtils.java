/*
 * Advances a list index by one, wrapping back to zero after the last element.
 */
package com.torlano.fizzup.utils;

import java.util.List;

public class ListUtils {

    public static int getNextIndex(List list, int currentIndex) {
        return (currentIndex + 1 < list.size()) ? currentIndex + 1 : 0;
    }
}
