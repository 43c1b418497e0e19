// Stand-in for the KISSmetrics analytics SDK (not served by Maven Central; its service can't be reached
// here). It keeps the identity, properties and recorded events in memory.
package com.kissmetrics.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KISSmetricsAPI {
    private static KISSmetricsAPI shared;

    final String apiKey;
    String identity;
    final Map<String, String> properties = new HashMap<>();
    final List<String> events = new ArrayList<>();

    private KISSmetricsAPI(String apiKey) { this.apiKey = apiKey; }

    public static synchronized KISSmetricsAPI sharedAPI(String apiKey, Context context) {
        if (shared == null) shared = new KISSmetricsAPI(apiKey);
        return shared;
    }

    public static KISSmetricsAPI sharedAPI() { return shared; }

    public void autoRecordInstalls() { events.add("Installed App"); }

    public void record(String event, Map<String, String> info) { events.add(event); }

    public void identify(String name) { identity = name; }

    public void clearIdentity() { identity = null; properties.clear(); }

    public void set(Map<String, String> props) { properties.putAll(props); }
}
