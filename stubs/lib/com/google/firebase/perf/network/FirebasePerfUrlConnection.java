// Stand-in for Firebase Performance Monitoring's URL instrumentation (not served by Maven Central): it hands
// the connection back as it is, since the monitoring service can't be reached here.
package com.google.firebase.perf.network;

public class FirebasePerfUrlConnection {
    public static Object instrument(Object connection) { return connection; }
}
