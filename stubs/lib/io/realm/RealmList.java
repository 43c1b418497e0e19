// Stands in for the Realm database library: the list type of model fields (a plain ArrayList here;
// stored objects get their own list, as Realm's managed lists are).
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {

    public RealmQuery<E> where() {
        return new RealmQuery<>(null, () -> new ArrayList<>(this));
    }
}
