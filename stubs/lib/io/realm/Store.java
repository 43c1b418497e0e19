// Stands in for the Realm database library: the store behind Realm, with reflection on model fields,
// upserts by @PrimaryKey, JSON import, rollback and listeners. It is held in memory and written at each
// commit to its configuration's file in the app's files folder (JSON: class name -> rows of field values,
// a link as {"class", "row"}), from which it is read when the app starts again.
package io.realm;

import android.os.Handler;
import android.os.Looper;

import io.realm.annotations.Ignore;
import io.realm.annotations.LinkingObjects;
import io.realm.annotations.PrimaryKey;
import io.realm.exceptions.RealmException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.util.*;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Unlike Realm, which keeps each configuration in its own file and lets several be open at once,
 * one static store holds a single configuration at a time: open(name) drops what was stored and
 * reads the named file. Writes bump version so live results re-query, and a commit writes the
 * whole store out. Its write methods do not check for an open transaction, where Realm's own write
 * calls throw outside one.
 */
final class Store {
    static final Object LOCK = new Object();
    static final Map<Class<?>, List<Object>> tables = new LinkedHashMap<>();
    static long version;
    private static final List<Watch> watches = new ArrayList<>();
    /** Objects that writes stored, updated or deleted since the last commit: their listeners hear of that commit. */
    private static final Set<Object> written = Collections.newSetFromMap(new IdentityHashMap<>());
    private static final Map<Class<?>, Map<String, Field>> FIELDS = new HashMap<>();
    private static final Map<Class<?>, List<Field>> LINKS = new HashMap<>();
    /**
     * Every collection listener gets this one fixed change set, where Realm passes each commit's
     * own insertion, deletion and change ranges.
     */
    private static final OrderedCollectionChangeSet CHANGES = new OrderedCollectionChangeSet() {};
    private static final Pattern JSON_DATE = Pattern.compile("/Date\\((-?\\d+)[^)]*\\)/");

    private Store() {}

    // ---- reflection on model classes ----

    static Map<String, Field> fields(Class<?> c) {
        synchronized (FIELDS) {
            Map<String, Field> m = FIELDS.get(c);
            if (m != null) return m;
            m = new LinkedHashMap<>();
            List<Field> links = new ArrayList<>();
            for (Class<?> k = c; k != null && k != RealmObject.class && k != Object.class; k = k.getSuperclass()) {
                for (Field f : k.getDeclaredFields()) {
                    int mod = f.getModifiers();
                    if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic() || f.isAnnotationPresent(Ignore.class)) continue;
                    f.setAccessible(true);
                    if (f.isAnnotationPresent(LinkingObjects.class)) links.add(f);
                    else m.putIfAbsent(f.getName(), f);
                }
            }
            FIELDS.put(c, m);
            LINKS.put(c, links);
            return m;
        }
    }

    private static List<Field> links(Class<?> c) {
        synchronized (FIELDS) {
            fields(c);
            return LINKS.get(c);
        }
    }

    static Field field(Class<?> c, String name) {
        Field f = fields(c).get(name);
        if (f == null) throw new IllegalArgumentException("Invalid field '" + name + "' in class " + c.getSimpleName());
        return f;
    }

    static Field pk(Class<?> c) {
        for (Field f : fields(c).values()) if (f.isAnnotationPresent(PrimaryKey.class)) return f;
        return null;
    }

    static Object get(Field f, Object o) {
        try {
            return f.get(o);
        } catch (IllegalAccessException e) {
            throw new RealmException(e.toString(), e);
        }
    }

    static void set(Field f, Object o, Object v) {
        // A null for a primitive field is dropped and the old value kept, where Realm throws when
        // null is set on a required field, as in JSON import.
        if (v == null && f.getType().isPrimitive()) return;
        try {
            f.set(o, v);
        } catch (IllegalAccessException e) {
            throw new RealmException(e.toString(), e);
        }
    }

    static <E> E create(Class<E> c) {
        try {
            Constructor<E> k = c.getDeclaredConstructor();
            k.setAccessible(true);
            return k.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RealmException("Cannot create " + c.getName() + ": " + e, e);
        }
    }

    private static boolean isList(Field f) {
        return RealmList.class.isAssignableFrom(f.getType());
    }

    private static boolean fresh(Object v) {
        return v instanceof RealmObject && !((RealmObject) v).managed && !((RealmObject) v).deleted;
    }

    /** Values at a field path ("a.b"); a path through a list gives one value per element. */
    static List<Object> values(Object o, String path) {
        List<Object> cur = Collections.singletonList(o);
        for (String part : path.split("\\.")) {
            List<Object> next = new ArrayList<>();
            for (Object x : cur) {
                Object v = x == null ? null : get(field(x.getClass(), part), x);
                if (v instanceof List) next.addAll((List<?>) v);
                else next.add(v);
            }
            cur = next;
        }
        return cur;
    }

    static Object first(Object o, String path) {
        List<Object> l = values(o, path);
        return l.isEmpty() ? null : l.get(0);
    }

    // ---- comparisons ----

    private static boolean integral(Object n) {
        return n instanceof Long || n instanceof Integer || n instanceof Short || n instanceof Byte;
    }

    static int cmp(Object a, Object b) {
        if (a == null || b == null) return a == b ? 0 : a == null ? -1 : 1;
        if (a instanceof Number && b instanceof Number) {
            return integral(a) && integral(b) ? Long.compare(((Number) a).longValue(), ((Number) b).longValue())
                    : Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof Date && b instanceof Date) return ((Date) a).compareTo((Date) b);
        if (a instanceof Comparable && a.getClass() == b.getClass()) {
            @SuppressWarnings("unchecked") Comparable<Object> ca = (Comparable<Object>) a;
            return ca.compareTo(b);
        }
        // Mismatched types, such as a string against a date, fall back to comparing their strings,
        // where Realm rejects a query value whose type does not match the field.
        return String.valueOf(a).compareTo(String.valueOf(b));
    }

    static boolean eq(Object a, Object b) {
        if (a == null || b == null) return a == b;
        if (a instanceof Number && b instanceof Number) return cmp(a, b) == 0;
        return a.equals(b);
    }

    static <E> List<E> run(List<E> src, Predicate<Object> p, String[] sortFields, Sort[] orders, String distinct) {
        synchronized (LOCK) {
            List<E> out = new ArrayList<>();
            for (E e : src) if (p == null || p.test(e)) out.add(e);
            if (distinct != null) {
                List<E> kept = new ArrayList<>();
                List<Object> seen = new ArrayList<>();
                for (E e : out) {
                    Object v = first(e, distinct);
                    if (seen.stream().noneMatch(s -> eq(s, v))) {
                        seen.add(v);
                        kept.add(e);
                    }
                }
                out = kept;
            }
            if (sortFields != null) {
                out.sort((a, b) -> {
                    for (int i = 0; i < sortFields.length; i++) {
                        int c = cmp(first(a, sortFields[i]), first(b, sortFields[i]));
                        if (c != 0) return orders != null && i < orders.length && orders[i] == Sort.DESCENDING ? -c : c;
                    }
                    return 0;
                });
            }
            return out;
        }
    }

    // ---- storing ----

    static List<Object> table(Class<?> c) {
        return tables.computeIfAbsent(c, k -> new ArrayList<>());
    }

    @SuppressWarnings("unchecked")
    static <E> List<E> all(Class<E> c) {
        synchronized (LOCK) {
            return new ArrayList<>((List<E>) table(c));
        }
    }

    static Object find(Class<?> c, Field pk, Object key) {
        for (Object x : table(c)) if (eq(get(pk, x), key)) return x;
        return null;
    }

    private static void add(Object o) {
        RealmObject ro = (RealmObject) o;
        ro.managed = true;
        ro.deleted = false;
        table(o.getClass()).add(o);
        for (Field f : links(o.getClass())) {
            Class<?> src = (Class<?>) ((ParameterizedType) f.getGenericType()).getActualTypeArguments()[0];
            String name = f.getAnnotation(LinkingObjects.class).value();
            set(f, o, new RealmResults<Object>(null, () -> run(new ArrayList<Object>(all(src)), x -> values(x, name).stream().anyMatch(v -> v == o), null, null, null)));
        }
        version++;
    }

    static <E> E manage(E o) {
        synchronized (LOCK) {
            return manage(o, new IdentityHashMap<>());
        }
    }

    /** Stores o (or, if an object with its primary key is stored, copies o's fields into that one). */
    @SuppressWarnings("unchecked")
    private static <E> E manage(E o, Map<Object, Object> done) {
        if (!(o instanceof RealmObject) || ((RealmObject) o).managed) return o;
        if (done.containsKey(o)) return (E) done.get(o);
        Field pk = pk(o.getClass());
        Object t = pk == null ? null : find(o.getClass(), pk, get(pk, o));
        boolean isNew = t == null;
        // The caller's own object becomes the stored one and is returned, whereas Realm's
        // copyToRealm stores a copy and leaves the argument unmanaged.
        if (isNew) t = o;
        done.put(o, t);
        written.add(t);
        if (isNew) add(o);
        for (Field f : fields(o.getClass()).values()) {
            Object v = get(f, o);
            if (isList(f)) {
                RealmList<Object> l = new RealmList<>();
                if (v != null) for (Object e : (List<?>) v) l.add(manage(e, done));
                Object cur = get(f, t);
                if (cur != null && cur != v) {
                    ((RealmList<Object>) cur).clear();
                    ((RealmList<Object>) cur).addAll(l);
                } else set(f, t, l);
            } else if (!isNew || v instanceof RealmObject) set(f, t, manage(v, done));
        }
        version++;
        return (E) t;
    }

    /** After a commit: objects set on stored objects by their setters are stored as Realm does. */
    private static void normalize() {
        // Realm's setters on managed objects store an unmanaged linked object as soon as the
        // setter runs; here that waits until commit, so queries inside the transaction do not yet
        // find it.
        Map<Object, Object> done = new IdentityHashMap<>();
        for (List<Object> t : new ArrayList<>(tables.values())) {
            for (Object o : new ArrayList<>(t)) {
                for (Field f : fields(o.getClass()).values()) {
                    Object v = get(f, o);
                    if (fresh(v)) set(f, o, manage(v, done));
                    else if (isList(f) && v == null) set(f, o, new RealmList<>());
                    else if (v instanceof RealmList) {
                        @SuppressWarnings("unchecked") List<Object> l = (List<Object>) v;
                        for (int i = 0; i < l.size(); i++) if (fresh(l.get(i))) l.set(i, manage(l.get(i), done));
                    }
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    static <E> E copy(E o, Map<Object, Object> done) {
        if (!(o instanceof RealmObject)) return o;
        if (done.containsKey(o)) return (E) done.get(o);
        E c = (E) create(o.getClass());
        done.put(o, c);
        for (Field f : fields(o.getClass()).values()) {
            Object v = get(f, o);
            if (isList(f)) {
                RealmList<Object> l = new RealmList<>();
                if (v != null) for (Object e : (List<?>) v) l.add(copy(e, done));
                v = l;
            }
            set(f, c, copy(v, done));
        }
        return c;
    }

    static void delete(Collection<?> objects) {
        synchronized (LOCK) {
            Set<Object> gone = Collections.newSetFromMap(new IdentityHashMap<>());
            for (Object o : objects) {
                // Unmanaged or already deleted objects are skipped without error, where Realm's
                // deleteFromRealm throws IllegalStateException for an object that is not managed
                // or no longer valid.
                if (o instanceof RealmObject && ((RealmObject) o).managed) gone.add(o);
            }
            if (gone.isEmpty()) return;
            written.addAll(gone);
            for (Object o : gone) {
                ((RealmObject) o).managed = false;
                ((RealmObject) o).deleted = true;
            }
            for (List<Object> t : tables.values()) {
                t.removeIf(gone::contains);
                for (Object x : t) {
                    for (Field f : fields(x.getClass()).values()) {
                        Object v = get(f, x);
                        if (v instanceof RealmObject && gone.contains(v)) set(f, x, null);
                        else if (v instanceof RealmList) ((List<?>) v).removeIf(gone::contains);
                    }
                }
            }
            version++;
        }
    }

    static void setField(Object o, String name, Object v) {
        synchronized (LOCK) {
            Field f = field(o.getClass(), name);
            set(f, o, v instanceof RealmObject ? manage(v) : conv(f.getType(), v));
            written.add(o);
            version++;
        }
    }

    // ---- JSON ----

    static <E> E fromJson(Class<E> c, JSONObject j) {
        synchronized (LOCK) {
            try {
                return json(c, j);
            } catch (JSONException | RuntimeException e) {
                if (e instanceof RealmException) throw (RealmException) e;
                throw new RealmException("Could not map JSON to " + c.getSimpleName() + ": " + e, e);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static <E> E json(Class<E> c, JSONObject j) throws JSONException {
        Map<String, Field> fs = fields(c);
        Field pk = pk(c);
        E made = create(c);
        E o = pk == null ? null : (E) find(c, pk, j.has(pk.getName()) ? conv(pk.getType(), j.opt(pk.getName())) : get(pk, made));
        boolean isNew = o == null;
        if (isNew) o = made;
        else written.add(o);
        for (Iterator<String> it = j.keys(); it.hasNext(); ) {
            String k = it.next();
            Field f = fs.get(k);
            if (f == null) continue;
            Object v = j.opt(k);
            if (v == null || v == JSONObject.NULL) {
                set(f, o, null);
            } else if (isList(f)) {
                JSONArray a = j.getJSONArray(k);
                Class<?> et = (Class<?>) ((ParameterizedType) f.getGenericType()).getActualTypeArguments()[0];
                RealmList<Object> l = new RealmList<>();
                for (int i = 0; i < a.length(); i++) {
                    l.add(RealmModel.class.isAssignableFrom(et) ? json(et, a.getJSONObject(i)) : conv(et, a.get(i)));
                }
                Object cur = get(f, o);
                if (cur != null) {
                    ((RealmList<Object>) cur).clear();
                    ((RealmList<Object>) cur).addAll(l);
                } else set(f, o, l);
            } else if (RealmModel.class.isAssignableFrom(f.getType())) {
                set(f, o, json(f.getType(), j.getJSONObject(k)));
            } else {
                set(f, o, conv(f.getType(), v));
            }
        }
        version++;
        return isNew ? manage(o, new IdentityHashMap<>()) : o;
    }

    /** Converts a JSON or caller value to a field's type, as Realm's JSON import does. */
    static Object conv(Class<?> t, Object v) {
        if (v == null || v == JSONObject.NULL) return null;
        if (t == String.class) return v.toString();
        if (t == Date.class) return v instanceof Date ? v : v instanceof Number ? new Date(((Number) v).longValue()) : date(v.toString());
        if (t == boolean.class || t == Boolean.class) {
            if (v instanceof Boolean) return v;
            // Numbers and the string "1" pass as booleans here, where Realm's JSON import reads
            // booleans with org.json's getBoolean, which takes only booleans and the strings true
            // and false and throws otherwise.
            if (v instanceof Number) return ((Number) v).intValue() != 0;
            String s = v.toString().trim();
            return s.isEmpty() ? null : "true".equalsIgnoreCase(s) || "1".equals(s);
        }
        boolean num = t.isPrimitive() || Number.class.isAssignableFrom(t);
        if (!num) return v;
        Number n;
        if (v instanceof Number) n = (Number) v;
        else {
            String s = v.toString().trim();
            // A blank string gives null, so a primitive field keeps its value, where Realm's JSON
            // import throws on a blank number.
            if (s.isEmpty()) return null;
            try {
                n = Long.valueOf(s);
            } catch (NumberFormatException e) {
                try {
                    n = Double.valueOf(s);
                } catch (NumberFormatException e2) {
                    throw new RealmException("Not a number: '" + s + "'", e2);
                }
            }
        }
        if (t == int.class || t == Integer.class) return n.intValue();
        if (t == long.class || t == Long.class) return n.longValue();
        if (t == double.class || t == Double.class) return n.doubleValue();
        if (t == float.class || t == Float.class) return n.floatValue();
        if (t == short.class || t == Short.class) return n.shortValue();
        if (t == byte.class || t == Byte.class) return n.byteValue();
        return n;
    }

    /** Realm's JSON dates: "/Date(ms)/", milliseconds, or ISO 8601 (local time when no zone). */
    static Date date(String s) {
        s = s.trim();
        if (s.isEmpty()) return null;
        Matcher m = JSON_DATE.matcher(s);
        if (m.find()) return new Date(Long.parseLong(m.group(1)));
        if (s.matches("-?\\d+")) return new Date(Long.parseLong(s));
        try {
            return Date.from(OffsetDateTime.parse(s.replace(' ', 'T')).toInstant());
        } catch (RuntimeException ignored) {
        }
        try {
            return Date.from(LocalDateTime.parse(s.replace(' ', 'T')).atZone(ZoneId.systemDefault()).toInstant());
        } catch (RuntimeException ignored) {
        }
        try {
            return Date.from(LocalDate.parse(s).atStartOfDay(ZoneId.systemDefault()).toInstant());
        } catch (RuntimeException e) {
            throw new RealmException("Could not parse date '" + s + "'", e);
        }
    }

    // ---- transactions ----

    private static final class Box {
        final RealmList<Object> list;
        final List<Object> items;

        Box(RealmList<Object> list) {
            this.list = list;
            this.items = new ArrayList<>(list);
        }
    }

    /** Everything a cancelled transaction puts back: the tables and each stored object's fields. */
    @SuppressWarnings("unchecked")
    static Object[] snapshot() {
        synchronized (LOCK) {
            Map<Class<?>, List<Object>> t = new LinkedHashMap<>();
            Map<Object, Object[]> values = new IdentityHashMap<>();
            for (Map.Entry<Class<?>, List<Object>> e : tables.entrySet()) {
                t.put(e.getKey(), new ArrayList<>(e.getValue()));
                for (Object o : e.getValue()) {
                    Collection<Field> fs = fields(o.getClass()).values();
                    Object[] a = new Object[fs.size()];
                    int i = 0;
                    for (Field f : fs) {
                        Object v = get(f, o);
                        a[i++] = v instanceof RealmList ? new Box((RealmList<Object>) v) : v;
                    }
                    values.put(o, a);
                }
            }
            version++;
            return new Object[]{t, values};
        }
    }

    @SuppressWarnings("unchecked")
    static void restore(Object[] snap) {
        synchronized (LOCK) {
            written.clear();
            // Objects stored during the cancelled transaction end up unmanaged but still valid,
            // where Realm makes them invalid once the transaction is cancelled.
            for (List<Object> t : tables.values()) for (Object o : t) ((RealmObject) o).managed = false;
            tables.clear();
            tables.putAll((Map<Class<?>, List<Object>>) snap[0]);
            for (Map.Entry<Object, Object[]> e : ((Map<Object, Object[]>) snap[1]).entrySet()) {
                Object o = e.getKey();
                ((RealmObject) o).managed = true;
                ((RealmObject) o).deleted = false;
                int i = 0;
                for (Field f : fields(o.getClass()).values()) {
                    Object v = e.getValue()[i++];
                    if (v instanceof Box) {
                        Box b = (Box) v;
                        b.list.clear();
                        b.list.addAll(b.items);
                        v = b.list;
                    }
                    set(f, o, v);
                }
            }
            version++;
        }
    }

    // ---- change listeners ----

    private static final class Watch {
        final Object target, listener;
        final Realm realm;
        final Handler handler;
        Object last;

        Watch(Object target, Object listener, Realm realm) {
            this.target = target;
            this.listener = listener;
            this.realm = realm;
            Looper looper = Looper.myLooper();
            // Without a looper the handler is null and the listener is called on whichever thread
            // commits, where Realm refuses to add a listener on a thread without a looper and
            // throws IllegalStateException.
            this.handler = looper == null ? null : new Handler(looper);
        }
    }

    private static final class Id {
        final Object o;

        Id(Object o) {
            this.o = o;
        }

        @Override
        public boolean equals(Object x) {
            return x instanceof Id && ((Id) x).o == o;
        }

        @Override
        public int hashCode() {
            return System.identityHashCode(o);
        }
    }

    /** What a listener compares between commits: the objects and their field values. */
    private static Object print(Object t) {
        List<Object> l = new ArrayList<>();
        if (t instanceof RealmResults) {
            for (Object o : ((RealmResults<?>) t).data()) l.add(print(o));
            return l;
        }
        l.add(new Id(t));
        l.add(((RealmObject) t).deleted);
        for (Field f : fields(t.getClass()).values()) {
            Object v = get(f, t);
            if (v instanceof List) {
                List<Object> ids = new ArrayList<>();
                for (Object e : (List<?>) v) ids.add(e instanceof RealmObject ? new Id(e) : e);
                v = ids;
            } else if (v instanceof RealmObject) v = new Id(v);
            else if (v instanceof Date) v = ((Date) v).getTime();
            l.add(v);
        }
        return l;
    }

    static void watch(Object target, Object listener, Realm realm) {
        synchronized (LOCK) {
            Watch w = new Watch(target, listener, realm);
            w.last = print(target);
            watches.add(w);
            if (target instanceof RealmResults && w.handler != null) ((RealmResults<?>) target).held = true;
        }
    }

    static void unwatch(Object target, Object listener) {
        synchronized (LOCK) {
            watches.removeIf(w -> w.target == target && (listener == null || w.listener == listener));
            if (target instanceof RealmResults) ((RealmResults<?>) target).held = watches.stream().anyMatch(w -> w.target == target && w.handler != null);
        }
    }

    static void unwatch(Realm realm) {
        synchronized (LOCK) {
            watches.removeIf(w -> w.realm == realm);
        }
    }

    // ---- the file ----

    private static File folder, open;

    /** Realm.init: the app's files folder; the next Realm opened reads its file again, as a new process does. */
    static void init(File filesFolder) {
        synchronized (LOCK) {
            folder = filesFolder;
            open = null;
        }
    }

    /** Makes the store that of a configuration's file (files folder / name), read from it unless it is the one open. */
    static void open(String name) {
        synchronized (LOCK) {
            if (folder == null || new File(folder, name).equals(open)) return;
            for (List<Object> t : tables.values()) for (Object o : t) ((RealmObject) o).managed = false;
            tables.clear();
            open = new File(folder, name);
            if (open.exists()) read(open);
            version++;
        }
    }

    private static void read(File file) {
        try {
            JSONObject root = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            Map<String, List<Object>> rows = new HashMap<>();
            for (Iterator<String> it = root.keys(); it.hasNext(); ) {
                String name = it.next();
                // Rows are keyed by the full Java class name, where Realm names tables by the
                // model's simple name, so a model class moved or renamed makes this read fail with
                // RealmException.
                Class<?> c = Class.forName(name, true, Store.class.getClassLoader());
                List<Object> made = new ArrayList<>();
                for (int i = 0; i < root.getJSONArray(name).length(); i++) made.add(create(c));
                for (Object o : made) add(o);
                rows.put(name, made);
            }
            for (Map.Entry<String, List<Object>> t : rows.entrySet()) {
                for (int i = 0; i < t.getValue().size(); i++) {
                    Object o = t.getValue().get(i);
                    JSONObject row = root.getJSONArray(t.getKey()).getJSONObject(i);
                    for (Field f : fields(o.getClass()).values()) {
                        if (row.has(f.getName())) set(f, o, in(f.getGenericType(), row.get(f.getName()), rows));
                    }
                }
            }
        } catch (IOException | JSONException | ClassNotFoundException e) {
            throw new RealmException("Could not read " + file + ": " + e, e);
        }
    }

    private static Object in(Type type, Object v, Map<String, List<Object>> rows) throws JSONException {
        if (v == JSONObject.NULL) return null;
        Class<?> c = (Class<?>) (type instanceof ParameterizedType ? ((ParameterizedType) type).getRawType() : type);
        if (RealmList.class.isAssignableFrom(c)) {
            RealmList<Object> l = new RealmList<>();
            for (int i = 0; i < ((JSONArray) v).length(); i++) l.add(in(((ParameterizedType) type).getActualTypeArguments()[0], ((JSONArray) v).get(i), rows));
            return l;
        }
        if (RealmModel.class.isAssignableFrom(c)) return rows.get(((JSONObject) v).getString("class")).get(((JSONObject) v).getInt("row"));
        return conv(c, v);
    }

    private static void write() {
        if (open == null) return;
        Map<Object, JSONObject> refs = new IdentityHashMap<>();
        JSONObject root = new JSONObject();
        try {
            for (Map.Entry<Class<?>, List<Object>> t : tables.entrySet()) {
                for (int i = 0; i < t.getValue().size(); i++) refs.put(t.getValue().get(i), new JSONObject().put("class", t.getKey().getName()).put("row", i));
            }
            for (Map.Entry<Class<?>, List<Object>> t : tables.entrySet()) {
                JSONArray rows = new JSONArray();
                for (Object o : t.getValue()) {
                    JSONObject row = new JSONObject();
                    for (Field f : fields(t.getKey()).values()) row.put(f.getName(), out(get(f, o), refs));
                    rows.put(row);
                }
                root.put(t.getKey().getName(), rows);
            }
            File tmp = new File(open.getPath() + ".tmp");
            open.getParentFile().mkdirs();
            Files.write(tmp.toPath(), root.toString().getBytes(StandardCharsets.UTF_8));
            Files.move(tmp.toPath(), open.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException | JSONException e) {
            throw new RealmException("Could not write " + open + ": " + e, e);
        }
    }

    private static Object out(Object v, Map<Object, JSONObject> refs) {
        if (v == null || (v instanceof RealmObject && !refs.containsKey(v))) return JSONObject.NULL;
        if (v instanceof RealmObject) return refs.get(v);
        if (v instanceof Date) return ((Date) v).getTime();
        if (!(v instanceof List)) return v;
        JSONArray a = new JSONArray();
        for (Object e : (List<?>) v) a.put(out(e, refs));
        return a;
    }

    /** Ends a write: stores what setters linked and writes the file, then tells this thread's listeners, and each other thread once, to check. */
    static void committed() {
        List<Watch> ws;
        Set<Object> wrote = Collections.newSetFromMap(new IdentityHashMap<>());
        synchronized (LOCK) {
            normalize();
            write();
            version++;
            wrote.addAll(written);
            written.clear();
            ws = new ArrayList<>(watches);
            for (Watch w : ws) if (w.handler != null && w.handler.getLooper() == Looper.myLooper()) refresh(w);   // this thread's own commit
        }
        Map<Looper, List<Watch>> others = new LinkedHashMap<>();
        for (Watch w : ws) {
            if (w.handler != null && w.handler.getLooper() != Looper.myLooper()) others.computeIfAbsent(w.handler.getLooper(), k -> new ArrayList<>()).add(w);
            else fire(w, wrote);   // this thread's own commit is told at once, as Realm does
        }
        for (List<Watch> l : others.values()) l.get(0).handler.post(() -> {   // another thread's results are brought up to date once, then all its listeners told in the same pass
            synchronized (LOCK) {
                for (Watch w : l) refresh(w);
            }
            for (Watch w : l) fire(w, wrote);
        });
    }

    private static void refresh(Watch w) {
        if (w.target instanceof RealmResults) ((RealmResults<?>) w.target).cache = null;
    }

    /** Tells the listener of a commit that changed its objects' values or wrote any of them, as Realm does. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void fire(Watch w, Set<Object> wrote) {
        synchronized (LOCK) {
            if (!watches.contains(w) || (w.realm != null && w.realm.isClosed())) return;
            refresh(w);
            Object now = print(w.target);
            boolean touched = w.target instanceof RealmResults ? ((RealmResults<?>) w.target).data().stream().anyMatch(wrote::contains) : wrote.contains(w.target);
            if (now.equals(w.last) && !touched) return;
            w.last = now;
        }
        Object t = w.target;
        // Object listeners get a change set that answers only whether the object was deleted,
        // where Realm's also names the changed fields.
        if (w.listener instanceof RealmChangeListener) ((RealmChangeListener) w.listener).onChange(t);
        else if (w.listener instanceof OrderedRealmCollectionChangeListener) {
            ((OrderedRealmCollectionChangeListener) w.listener).onChange(t, CHANGES);
        } else ((RealmObjectChangeListener) w.listener).onChange((RealmModel) t, () -> ((RealmObject) t).deleted);
    }
}
