// Stands in for the Realm database library: what changed in results (handed to listeners; no detail is kept).
package io.realm;

public interface OrderedCollectionChangeSet {
}
