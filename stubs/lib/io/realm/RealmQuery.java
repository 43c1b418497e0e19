// Stands in for the Realm database library: a query over one model class (or over a list or
// results), built from field conditions, groups, sort and distinct, run on the in-memory store.
package io.realm;

import java.util.ArrayDeque;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;

/**
 * Unlike Realm, a field name is checked only when the query runs, not as each condition is added,
 * and a value of any type can be compared with any field.
 */
public class RealmQuery<E> {

    private static final class Group {
        Predicate<Object> test;
        boolean or, not;
    }

    private final Realm realm;
    private final Supplier<List<E>> source;
    private final ArrayDeque<Group> groups = new ArrayDeque<>();
    private String[] sortFields;
    private Sort[] sortOrders;
    private String distinct;

    RealmQuery(Realm realm, Supplier<List<E>> source) {
        this.realm = realm;
        this.source = source;
        groups.push(new Group());
    }

    private RealmQuery<E> term(Predicate<Object> p) {
        Group g = groups.peek();
        if (g.not) p = p.negate();
        g.test = g.test == null ? p : g.or ? g.test.or(p) : g.test.and(p);
        g.or = g.not = false;
        return this;
    }

    /** True when any value at the path (several through a list) passes. */
    private RealmQuery<E> any(String path, Predicate<Object> p) {
        return term(o -> Store.values(o, path).stream().anyMatch(p));
    }

    public RealmQuery<E> equalTo(String field, Object value) {
        return any(field, v -> Store.eq(v, value));
    }

    public RealmQuery<E> notEqualTo(String field, Object value) {
        return any(field, v -> !Store.eq(v, value));
    }

    public RealmQuery<E> in(String field, Object[] values) {
        return any(field, v -> {
            for (Object x : values) if (Store.eq(v, x)) return true;
            return false;
        });
    }

    public RealmQuery<E> greaterThan(String field, Object value) {
        return any(field, v -> v != null && Store.cmp(v, value) > 0);
    }

    public RealmQuery<E> greaterThanOrEqualTo(String field, Object value) {
        return any(field, v -> v != null && Store.cmp(v, value) >= 0);
    }

    public RealmQuery<E> lessThan(String field, Object value) {
        return any(field, v -> v != null && Store.cmp(v, value) < 0);
    }

    public RealmQuery<E> lessThanOrEqualTo(String field, Object value) {
        return any(field, v -> v != null && Store.cmp(v, value) <= 0);
    }

    public RealmQuery<E> between(String field, Object from, Object to) {
        return any(field, v -> v != null && Store.cmp(v, from) >= 0 && Store.cmp(v, to) <= 0);
    }

    public RealmQuery<E> isNull(String field) {
        return any(field, v -> v == null);
    }

    public RealmQuery<E> isNotNull(String field) {
        return any(field, v -> v != null);
    }

    public RealmQuery<E> contains(String field, String value) {
        return any(field, v -> v != null && v.toString().contains(value));
    }

    public RealmQuery<E> beginsWith(String field, String value) {
        return any(field, v -> v != null && v.toString().startsWith(value));
    }

    public RealmQuery<E> and() {
        return this;
    }

    public RealmQuery<E> or() {
        groups.peek().or = true;
        return this;
    }

    public RealmQuery<E> not() {
        groups.peek().not = true;
        return this;
    }

    public RealmQuery<E> beginGroup() {
        groups.push(new Group());
        return this;
    }

    public RealmQuery<E> endGroup() {
        Predicate<Object> p = groups.pop().test;
        return term(p == null ? o -> true : p);
    }

    public RealmQuery<E> sort(String field) {
        return sort(field, Sort.ASCENDING);
    }

    public RealmQuery<E> sort(String field, Sort order) {
        return sort(new String[]{field}, new Sort[]{order});
    }

    public RealmQuery<E> sort(String field1, Sort order1, String field2, Sort order2) {
        return sort(new String[]{field1, field2}, new Sort[]{order1, order2});
    }

    public RealmQuery<E> sort(String[] fields, Sort[] orders) {
        sortFields = fields;
        sortOrders = orders;
        return this;
    }

    public RealmQuery<E> distinct(String field) {
        distinct = field;
        return this;
    }

    public RealmResults<E> findAll() {
        Predicate<Object> p = groups.peekLast().test;
        String[] f = sortFields;
        Sort[] s = sortOrders;
        String d = distinct;
        return new RealmResults<>(realm, () -> Store.run(source.get(), p, f, s, d));
    }

    public E findFirst() {
        List<E> l = Store.run(source.get(), groups.peekLast().test, sortFields, sortOrders, distinct);
        return l.isEmpty() ? null : l.get(0);
    }

    public long count() {
        return Store.run(source.get(), groups.peekLast().test, null, null, distinct).size();
    }
}
