// Stands in for the Realm database library: a Realm is a per-thread, reference-counted handle on
// the store (see Store) of its configuration's file, with write transactions that commit or roll back.
package io.realm;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class Realm implements Closeable {

    public interface Transaction {
        void execute(Realm realm);
    }

    private static final ThreadLocal<Realm> LOCAL = new ThreadLocal<>();
    /** Write transactions of all threads take turns, as Realm's write lock makes them. */
    private static final ReentrantLock WRITE = new ReentrantLock();
    private static RealmConfiguration defaultConfiguration;
    private int count;
    private Object[] undo;

    private Realm() {}

    public static void init(Context context) {
        Store.init(context.getFilesDir());
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static RealmConfiguration getDefaultConfiguration() {
        return defaultConfiguration;
    }

    public static Realm getDefaultInstance() {
        return getInstance(defaultConfiguration != null ? defaultConfiguration : new RealmConfiguration.Builder().build());
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        Store.open(configuration.getRealmFileName());
        // One handle a thread, whatever the configuration, where Realm keeps a separate cached
        // instance for each configuration's file.
        Realm r = LOCAL.get();
        if (r == null || r.count == 0) LOCAL.set(r = new Realm());
        r.count++;
        return r;
    }

    @Override
    public void close() {
        if (count > 0 && --count == 0) {
            if (undo != null) cancelTransaction();
            Store.unwatch(this);
        }
    }

    public boolean isClosed() {
        return count == 0;
    }

    public void beginTransaction() {
        if (undo != null) throw new IllegalStateException("The Realm is already in a write transaction");
        WRITE.lock();
        undo = Store.snapshot();
    }

    public void commitTransaction() {
        boolean held = undo != null;
        undo = null;
        try {
            Store.committed();
        } finally {
            if (held) WRITE.unlock();
        }
    }

    public void cancelTransaction() {
        Object[] u = undo;
        undo = null;
        if (u != null) {
            try {
                Store.restore(u);
            } finally {
                WRITE.unlock();
            }
        }
    }

    public boolean isInTransaction() {
        return undo != null;
    }

    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (Throwable e) {
            if (isInTransaction()) cancelTransaction();
            throw e;
        }
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, () -> Store.all(clazz));
    }

    public <E extends RealmModel> E createObject(Class<E> clazz) {
        return Store.manage(Store.create(clazz));
    }

    public <E extends RealmModel> E createObject(Class<E> clazz, Object primaryKeyValue) {
        E o = Store.create(clazz);
        java.lang.reflect.Field pk = Store.pk(clazz);
        // A class without a primary key just drops the value here, while Realm throws.
        if (pk != null) Store.set(pk, o, Store.conv(pk.getType(), primaryKeyValue));
        return Store.manage(o);
    }

    public <E extends RealmModel> E copyToRealm(E object) {
        // Same call as copyToRealmOrUpdate here, whereas Realm's copyToRealm throws when an object
        // with that primary key is already stored.
        return Store.manage(object);
    }

    public <E extends RealmModel> List<E> copyToRealm(Iterable<E> objects) {
        List<E> out = new ArrayList<>();
        for (E o : objects) out.add(Store.manage(o));
        return out;
    }

    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        return Store.manage(object);
    }

    public <E extends RealmModel> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        return copyToRealm(objects);
    }

    public void insert(RealmModel object) {
        Store.manage(object);
    }

    public void insert(Collection<? extends RealmModel> objects) {
        for (RealmModel o : objects) Store.manage(o);
    }

    public void insertOrUpdate(RealmModel object) {
        Store.manage(object);
    }

    public void insertOrUpdate(Collection<? extends RealmModel> objects) {
        insert(objects);
    }

    /** A detached deep copy, as Realm returns: later changes to it are not stored. */
    public <E extends RealmModel> E copyFromRealm(E object) {
        synchronized (Store.LOCK) {
            return Store.copy(object, new IdentityHashMap<>());
        }
    }

    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> objects) {
        synchronized (Store.LOCK) {
            IdentityHashMap<Object, Object> done = new IdentityHashMap<>();
            List<E> out = new ArrayList<>();
            for (E o : objects) out.add(Store.copy(o, done));
            return out;
        }
    }

    public <E extends RealmModel> E createObjectFromJson(Class<E> clazz, JSONObject json) {
        // Same call as the OrUpdate form, while Realm's createObjectFromJson throws on a primary
        // key already stored.
        return Store.fromJson(clazz, json);
    }

    public <E extends RealmModel> E createOrUpdateObjectFromJson(Class<E> clazz, JSONObject json) {
        return Store.fromJson(clazz, json);
    }

    public <E extends RealmModel> void createAllFromJson(Class<E> clazz, JSONArray json) {
        createOrUpdateAllFromJson(clazz, json);
    }

    public <E extends RealmModel> void createOrUpdateAllFromJson(Class<E> clazz, JSONArray json) {
        for (int i = 0; i < json.length(); i++) {
            JSONObject o = json.optJSONObject(i);
            if (o != null) Store.fromJson(clazz, o);
        }
    }

    public void delete(Class<? extends RealmModel> clazz) {
        Store.delete(Store.all(clazz));
    }

    public void deleteAll() {
        List<Object> everything = new ArrayList<>();
        synchronized (Store.LOCK) {
            for (List<Object> t : Store.tables.values()) everything.addAll(t);
        }
        Store.delete(everything);
    }
}
