// Stands in for the Realm database library: listener told after a commit that changed an object or results.
package io.realm;

public interface RealmChangeListener<T> {
    void onChange(T t);
}
