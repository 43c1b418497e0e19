// Stands in for the Realm database library: marker of stored model classes.
package io.realm;

public interface RealmModel {
}
