// Stands in for the Realm database library: field attributes used by schema migrations.
package io.realm;

public enum FieldAttribute {
    INDEXED, PRIMARY_KEY, REQUIRED
}
