package com.torlano.fizzup.model.reporting;

import android.util.Log;

/**
 * Reports a failure seen by a screen (low memory, a failed share ...): a message, its kind and a
 * numeric code (90 = memory warning), written to the log.
 */
public class FailReportManager {

    public enum ReportType { ERROR, CRASH }

    /** A security exception from Google's push registration (FizzupError's FizzupGoogleGCMSecurityException). */
    public static final int ExceptionSecurity = 1600;

    public static void sendFailReport(String message, ReportType type, int code) {
        Log.e("FailReport", type + " " + code + ": " + message);
    }
}
