// Stands in for the Realm database library: the untyped Realm a migration receives; its schema
// lists the model classes the in-memory store holds.
package io.realm;

public class DynamicRealm {
    private final RealmSchema schema = new RealmSchema();

    private DynamicRealm() {}

    public static DynamicRealm getInstance(RealmConfiguration configuration) {
        return new DynamicRealm();
    }

    public RealmSchema getSchema() {
        return schema;
    }
}
