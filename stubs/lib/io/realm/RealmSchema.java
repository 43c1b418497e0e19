// Stands in for the Realm database library: the classes of a schema, by name, for migrations.
package io.realm;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Unlike Realm, which throws, create here replaces a class of an existing name.
 */
public class RealmSchema {
    private final Map<String, RealmObjectSchema> classes = new LinkedHashMap<>();

    RealmSchema() {
        synchronized (Store.LOCK) {
            for (Class<?> c : Store.tables.keySet()) {
                RealmObjectSchema s = create(c.getSimpleName());
                for (java.lang.reflect.Field f : Store.fields(c).values()) s.addField(f.getName(), f.getType());
            }
        }
    }

    public boolean contains(String className) {
        return classes.containsKey(className);
    }

    public RealmObjectSchema get(String className) {
        return classes.get(className);
    }

    public RealmObjectSchema create(String className) {
        RealmObjectSchema s = new RealmObjectSchema();
        classes.put(className, s);
        return s;
    }
}
