package com.torlano.fizzup.model.apiweb.base;

import com.torlano.fizzup.model.apiweb.errorManagement.FizzupError;

/**
 * Shared API state read by older screens: the error type of the last API call (FizzupNoError on
 * success). The base URL is FizzupConstants.APIBaseURL().
 */
public class FizzupAPIConstants {
    public static FizzupError.Type FizzupErrorLast = FizzupError.Type.FizzupNoError;
}
