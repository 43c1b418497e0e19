// Stands in for the Realm database library: live query results; reads re-run the query after any
// write to the store (results watched from a looper thread: once that thread hears of the write, as
// Realm's auto-refresh), iteration walks a snapshot, and listeners hear of committed changes.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.function.Supplier;

public class RealmResults<E> extends AbstractList<E> {
    final Realm realm;
    private final Supplier<List<E>> source;
    List<E> cache;
    private long seen;
    /** Watched from a looper thread: as Realm's auto-refresh, other threads' commits show once that thread is told. */
    boolean held;

    RealmResults(Realm realm, Supplier<List<E>> source) {
        this.realm = realm;
        this.source = source;
    }

    List<E> data() {
        synchronized (Store.LOCK) {
            if (cache == null || (seen != Store.version && !held)) {
                cache = source.get();
                seen = Store.version;
            }
            return cache;
        }
    }

    @Override
    public E get(int index) {
        return data().get(index);
    }

    @Override
    public int size() {
        return data().size();
    }

    @Override
    public Iterator<E> iterator() {
        return new ArrayList<>(data()).iterator();
    }

    public E first() {
        return get(0);
    }

    public E last() {
        return get(size() - 1);
    }

    public boolean isLoaded() {
        return true;
    }

    public boolean isValid() {
        return realm == null || !realm.isClosed();
    }

    public RealmQuery<E> where() {
        return new RealmQuery<>(realm, () -> new ArrayList<>(data()));
    }

    public RealmResults<E> sort(String field) {
        return sort(field, Sort.ASCENDING);
    }

    public RealmResults<E> sort(String field, Sort order) {
        return sort(new String[]{field}, new Sort[]{order});
    }

    public RealmResults<E> sort(String field1, Sort order1, String field2, Sort order2) {
        return sort(new String[]{field1, field2}, new Sort[]{order1, order2});
    }

    public RealmResults<E> sort(String[] fields, Sort[] orders) {
        return new RealmResults<>(realm, () -> Store.run(data(), null, fields, orders, null));
    }

    public boolean deleteAllFromRealm() {
        List<E> l = new ArrayList<>(data());
        Store.delete(l);
        return !l.isEmpty();
    }

    public boolean deleteFirstFromRealm() {
        List<E> l = data();
        if (l.isEmpty()) return false;
        Store.delete(Collections.singletonList(l.get(0)));
        return true;
    }

    /** Sets one field on every object of these results. */
    public void setValue(String field, Object value) {
        for (E e : new ArrayList<>(data())) Store.setField(e, field, value);
    }

    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        Store.watch(this, listener, realm);
    }

    public void addChangeListener(OrderedRealmCollectionChangeListener<RealmResults<E>> listener) {
        Store.watch(this, listener, realm);
    }

    public void removeChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        Store.unwatch(this, listener);
    }

    public void removeChangeListener(OrderedRealmCollectionChangeListener<RealmResults<E>> listener) {
        Store.unwatch(this, listener);
    }

    public void removeAllChangeListeners() {
        Store.unwatch(this, null);
    }
}
