package com.torlano.fizzup.utils.realm;

import io.realm.Realm;
import io.realm.RealmModel;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.annotations.PrimaryKey;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * Shortcuts over Realm used by the parsers and screens.
 */
public final class RealmUtils {

    private RealmUtils() {
    }

    /**
     * Runs the transaction on the default Realm of this thread, then closes it.
     */
    public static void executeTransaction(Realm.Transaction transaction) {
        Realm realm = Realm.getDefaultInstance();
        try {
            executeTransaction(realm, transaction);
        } finally {
            realm.close();
        }
    }

    /**
     * Runs the transaction on the given Realm, inside the write transaction already open if any.
     */
    public static void executeTransaction(Realm realm, Realm.Transaction transaction) {
        if (realm.isInTransaction()) {
            transaction.execute(realm);
        } else {
            realm.executeTransaction(transaction);
        }
    }

    /**
     * All objects of a class, read from this thread's default Realm, which stays open for them.
     */
    public static <E extends RealmModel> RealmResults<E> findAll(Class<E> clazz) {
        return findAll(Realm.getDefaultInstance(), clazz);
    }

    public static <E extends RealmModel> RealmResults<E> findAll(Realm realm, Class<E> clazz) {
        return realm.where(clazz).findAll();
    }

    public static <E extends RealmModel> E findWithId(Class<E> clazz, Object id) {
        return findWithId(Realm.getDefaultInstance(), clazz, id);
    }

    /**
     * The object whose primary key equals id, or null.
     */
    public static <E extends RealmModel> E findWithId(Realm realm, Class<E> clazz, Object id) {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(PrimaryKey.class)) {
                    return realm.where(clazz).equalTo(field.getName(), id).findFirst();
                }
            }
        }
        throw new IllegalArgumentException(clazz.getName() + " has no primary key");
    }

    /**
     * Deletes the objects of the class that the last sync did not mark (optionally only those whose
     * field equals value), then clears the mark of the synced ones for the next sync. Runs in the
     * caller's write transaction.
     */
    public static <E extends RealmModel> void cleanUnsyncedItems(Realm realm, Class<E> clazz, List<? extends SyncableRealmObject> syncedObjects) {
        cleanUnsyncedItems(realm, clazz, syncedObjects, null, null);
    }

    public static <E extends RealmModel> void cleanUnsyncedItems(Realm realm, Class<E> clazz, List<? extends SyncableRealmObject> syncedObjects, String field, Object value) {
        RealmQuery<E> query = realm.where(clazz).equalTo("synced", false);
        if (field != null) {
            query = query.equalTo(field, value);
        }
        query.findAll().deleteAllFromRealm();
        for (SyncableRealmObject object : syncedObjects) {
            object.setSynced(false);
        }
    }

    /**
     * Stores the objects of the array (created or updated by primary key) and deletes the stored
     * objects of the class that the array no longer holds.
     */
    public static <E extends RealmModel> void insertSyncedJsonArray(Realm realm, final Class<E> clazz, final JSONArray array) {
        executeTransaction(realm, r -> {
            r.where(clazz).findAll().setValue("synced", false);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                if (object != null) {
                    try {
                        r.createOrUpdateObjectFromJson(clazz, new JSONObject(object.toString()).put("synced", true));
                    } catch (JSONException e) {
                        throw new IllegalArgumentException(e);
                    }
                }
            }
            r.where(clazz).equalTo("synced", false).findAll().deleteAllFromRealm();
        });
    }

    public static <E extends RealmModel> void insertJsonArray(final Class<E> clazz, final JSONArray array) {
        executeTransaction(realm -> realm.createOrUpdateAllFromJson(clazz, array));
    }

    /**
     * An API date ("yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd") in the "/Date(ms)/" form that Realm reads
     * from JSON; "" when the text is no such date.
     */
    public static String convertToRealmSupportedDate(String date) {
        for (String pattern : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"}) {
            try {
                return "/Date(" + new SimpleDateFormat(pattern, Locale.US).parse(date).getTime() + ")/";
            } catch (ParseException | NullPointerException ignored) {
                // try the next pattern
            }
        }
        return "";
    }
}
