/*
 * Wraps the KISSmetrics SDK's shared instance and also forwards each recorded event to
 * AnalyticsManager. enable must run first to create that shared instance, because every other
 * method skips the SDK call while sharedAPI() returns null.
 */
package com.torlano.fizzup.utils;

import android.content.Context;
import android.os.Bundle;

import com.kissmetrics.sdk.KISSmetricsAPI;

import java.util.HashMap;

public class KissMetricsUtils {
	// KISS METRICS
	protected static void enable(Context ctx, String token) {
		KISSmetricsAPI.sharedAPI(token, ctx);
		KISSmetricsAPI.sharedAPI().autoRecordInstalls();
	}
	
    public static void record(String event, HashMap<String, String> info){
    	if(KISSmetricsAPI.sharedAPI() != null){
    		KISSmetricsAPI.sharedAPI().record(event, info);
    	}

        Bundle bundle = new Bundle();
        // A null map becomes empty, so the event is still logged, with an empty Bundle.
        info = info == null ? new HashMap<>() : info;
        for(String key : info.keySet()){
            // Every character other than a letter, digit or underscore becomes "_", and the result
            // is lowercased; for example, "Sign Up" becomes "sign_up".
            String key2 = key.replaceAll("[^a-zA-Z0-9_]", "_").toLowerCase();
            bundle.putString(key2, info.get(key));
        }
        String event2 = event.replaceAll("[^a-zA-Z0-9_]", "_").toLowerCase();
        AnalyticsManager.INSTANCE.logEvent(event2, bundle);
    }

    protected static void identify(String name){
    	if(KISSmetricsAPI.sharedAPI() != null){
    		KISSmetricsAPI.sharedAPI().identify(name);
    	}
    }

    protected static void set(HashMap<String, String> properties){
    	if(KISSmetricsAPI.sharedAPI() != null){
    		KISSmetricsAPI.sharedAPI().set(properties);
    	}
    }

    protected static void clearIdentity(){
    	if(KISSmetricsAPI.sharedAPI() != null){
    		KISSmetricsAPI.sharedAPI().clearIdentity();
    	}
    }
}
