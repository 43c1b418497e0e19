// Stands in for the Realm database library: what changed in one object.
package io.realm;

public interface ObjectChangeSet {
    boolean isDeleted();
}
