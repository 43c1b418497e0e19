// Stands in for the Realm database library: listener on one object, told after a commit that changed or deleted it.
package io.realm;

public interface RealmObjectChangeListener<T extends RealmModel> {
    void onChange(T t, ObjectChangeSet changeSet);
}
