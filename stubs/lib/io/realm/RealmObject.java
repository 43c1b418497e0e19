// Stands in for the Realm database library: base class of stored models; marks whether an object
// is in the in-memory store or was deleted from it.
package io.realm;

import java.util.Collections;

/**
 * Unlike Realm, deleteFromRealm and listener registration take unmanaged objects without throwing,
 * and isLoaded is always true, even for objects of async queries.
 */
public abstract class RealmObject implements RealmModel {
    transient boolean managed, deleted;

    public final boolean isValid() {
        return !deleted;
    }

    public final boolean isManaged() {
        return managed || deleted;
    }

    public final boolean isLoaded() {
        return true;
    }

    public final void deleteFromRealm() {
        Store.delete(Collections.singletonList(this));
    }

    public final <E extends RealmModel> void addChangeListener(RealmObjectChangeListener<E> listener) {
        Store.watch(this, listener, null);
    }

    public final <E extends RealmModel> void addChangeListener(RealmChangeListener<E> listener) {
        Store.watch(this, listener, null);
    }

    public final void removeChangeListener(RealmObjectChangeListener<?> listener) {
        Store.unwatch(this, listener);
    }

    public final void removeChangeListener(RealmChangeListener<?> listener) {
        Store.unwatch(this, listener);
    }

    public final void removeAllChangeListeners() {
        Store.unwatch(this, null);
    }

    public static boolean isValid(RealmModel object) {
        return !(object instanceof RealmObject) || ((RealmObject) object).isValid();
    }

    public static boolean isManaged(RealmModel object) {
        return object instanceof RealmObject && ((RealmObject) object).isManaged();
    }

    public static void deleteFromRealm(RealmModel object) {
        Store.delete(Collections.singletonList(object));
    }
}
