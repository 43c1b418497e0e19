// Stands in for the Realm database library: sort order of queries and results.
package io.realm;

public enum Sort {
    ASCENDING, DESCENDING
}
