package com.torlano.fizzup.utils.realm;

/**
 * A Realm object refreshed from the server: the parser marks each object it receives as synced,
 * and RealmUtils.cleanUnsyncedItems removes the objects the server no longer sent.
 */
public interface SyncableRealmObject {

    boolean isSynced();

    void setSynced(boolean synced);
}
