package com.torlano.fizzup.model.go;

import android.content.Context;

import com.torlano.utils.DateUtils;

import java.util.Date;

/**
 * Date arithmetic of the friend, level and popup screens: whole days between two dates, and how
 * long ago a date was, as a short ("3 days ago", abbreviated) or long text; no date gives "".
 */
public class FizzupCalculator {

    public static long getDaysBetweenDates(Date first, Date second) {
        return DateUtils.getDaysBetweenDates(first, second);
    }

    public static String diffDateShortString(Context context, Date date) {
        if (date == null) return "";
        return android.text.format.DateUtils.getRelativeTimeSpanString(date.getTime(), System.currentTimeMillis(),
                android.text.format.DateUtils.DAY_IN_MILLIS, android.text.format.DateUtils.FORMAT_ABBREV_RELATIVE).toString();
    }

    public static String diffDateLongString(Context context, Date date) {
        if (date == null) return "";
        return android.text.format.DateUtils.getRelativeTimeSpanString(date.getTime(), System.currentTimeMillis(),
                android.text.format.DateUtils.DAY_IN_MILLIS).toString();
    }
}
