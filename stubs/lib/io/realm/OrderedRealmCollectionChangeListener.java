// Stands in for the Realm database library: listener on results, told after a commit that changed them.
package io.realm;

public interface OrderedRealmCollectionChangeListener<T> {
    void onChange(T t, OrderedCollectionChangeSet changeSet);
}
