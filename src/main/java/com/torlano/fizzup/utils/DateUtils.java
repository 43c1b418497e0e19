/*
 * Static date helpers for the fizzup module: four of them pass their arguments unchanged to
 * com.torlano.utils.DateUtils and return its result, and monthToNumber maps a month name to its
 * number by looking it up in the MONTHS list.
 */
package com.torlano.fizzup.utils;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * The fizzup module's date helpers; the formats are those of com.torlano.utils.DateUtils.
 */
public class DateUtils {

    /**
     * The order of this list is the month numbering: a month's number is its index plus one, so
     * "jan" at index 0 gives 1.
     */
    private static final List<String> MONTHS = Arrays.asList("jan", "feb", "mar", "apr", "may", "jun", "jul", "aug", "sep", "oct", "nov", "dec");

    public static SimpleDateFormat dateFormatterForJSONSerialization() {
        return com.torlano.utils.DateUtils.dateFormatterForJSONSerialization();
    }

    public static SimpleDateFormat dateFormatterForJSONSerializationWithoutHours() {
        return com.torlano.utils.DateUtils.dateFormatterForJSONSerializationWithoutHours();
    }

    public static long daysBetweenDates(Date first, Date second) {
        return com.torlano.utils.DateUtils.getDaysBetweenDates(first, second);
    }

    public static boolean isDateToday(Date date) {
        return com.torlano.utils.DateUtils.isDateToday(date);
    }

    /** "Jan" (as Date.toString() writes it) gives 1, ... "Dec" 12; 0 when unknown. */
    public static int monthToNumber(String month) {
        // Only the first three letters count, lower-cased, so "September" becomes "sep", which is
        // index 8 and gives 9; a null name, a name of one or two letters, or "xyz" (indexOf gives
        // -1) all give 0.
        return month == null || month.length() < 3 ? 0 : MONTHS.indexOf(month.substring(0, 3).toLowerCase()) + 1;
    }
}
