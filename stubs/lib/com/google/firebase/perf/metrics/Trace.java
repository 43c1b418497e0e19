// Stand-in for a Firebase Performance Monitoring trace: measures its duration and keeps its attributes.
package com.google.firebase.perf.metrics;

import java.util.HashMap;
import java.util.Map;

public class Trace {
    final String name;
    final Map<String, String> attributes = new HashMap<>();
    long start;
    long duration = -1;

    public Trace(String name) { this.name = name; }

    public void start() { start = System.nanoTime(); }

    public void stop() { duration = System.nanoTime() - start; }

    public void putAttribute(String attribute, String value) { attributes.put(attribute, value); }
}
