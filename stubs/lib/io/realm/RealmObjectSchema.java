// Stands in for the Realm database library: one class of a schema (field names, their types or
// linked classes, and which are required), as migrations edit it.
package io.realm;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Unlike Realm, edits only record names and flags without touching stored objects, and adding a
 * field that already exists overwrites it instead of throwing.
 */
public class RealmObjectSchema {
    private final Map<String, Object> fields = new LinkedHashMap<>();
    private final Set<String> required = new HashSet<>();

    RealmObjectSchema() {}

    public RealmObjectSchema addField(String name, Class<?> type, FieldAttribute... attributes) {
        fields.put(name, type);
        if (type.isPrimitive() || Arrays.asList(attributes).contains(FieldAttribute.REQUIRED)) required.add(name);
        return this;
    }

    public RealmObjectSchema addRealmObjectField(String name, RealmObjectSchema objectSchema) {
        fields.put(name, objectSchema);
        return this;
    }

    public RealmObjectSchema addRealmListField(String name, RealmObjectSchema objectSchema) {
        fields.put(name, Collections.singletonList(objectSchema));
        return this;
    }

    public RealmObjectSchema removeField(String name) {
        fields.remove(name);
        required.remove(name);
        return this;
    }

    public RealmObjectSchema setRequired(String name, boolean isRequired) {
        if (isRequired) required.add(name);
        else required.remove(name);
        return this;
    }

    public RealmObjectSchema setNullable(String name, boolean isNullable) {
        return setRequired(name, !isNullable);
    }
}
