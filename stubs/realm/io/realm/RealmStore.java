// Stand-in for Realm's Java API (io.realm): the in-memory data behind every Realm opened under one
// configuration (folder and name). It lives for the process, so a fresh process starts empty. Rows are the
// model objects themselves, one list per model class; fields are read by reflection.
package io.realm;

import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

final class RealmStore {
    static final Map<String, RealmStore> STORES = new HashMap<>();
    private static final Map<Class<?>, Map<String, Field>> FIELDS = new HashMap<>();
    /** Bumped by every write, so that live results know to run their query again. */
    static long version;

    final byte[] key;
    Map<Class<?>, List<RealmObject>> tables = new LinkedHashMap<>();
    /** The tables as they were when the open write transaction began; null outside one. */
    private Map<Class<?>, List<RealmObject>> before;
    final List<Realm> instances = new ArrayList<>();
    // Like Realm, the store holds watched results and objects weakly: a listener fires only while
    // its results or object is still referenced.
    final List<WeakReference<RealmResults<?>>> watchedResults = new ArrayList<>();
    final List<WeakReference<RealmObject>> watchedObjects = new ArrayList<>();

    RealmStore(byte[] key) {
        this.key = key;
    }

    List<RealmObject> table(Class<?> type) {
        return tables.computeIfAbsent(type, t -> new ArrayList<>());
    }

    void begin() {
        if (before != null) {
            throw new IllegalStateException("The Realm is already in a write transaction.");
        }
        before = new LinkedHashMap<>();
        tables.forEach((type, rows) -> before.put(type, new ArrayList<>(rows)));
    }

    boolean inTransaction() {
        return before != null;
    }

    /** Rows added or removed in the transaction are put back; field values set on objects stay. */
    void cancel() {
        tables = before;
        before = null;
        version++;
    }

    /** Listeners run synchronously once the commit is done, so they may open a new transaction. */
    void commit() {
        before = null;
        version++;
        for (Realm realm : new ArrayList<>(instances)) {
            realm.notifyListeners();
        }
        for (WeakReference<RealmResults<?>> ref : new ArrayList<>(watchedResults)) {
            RealmResults<?> results = ref.get();
            if (results == null) watchedResults.remove(ref);
            else results.notifyIfChanged();
        }
        for (WeakReference<RealmObject> ref : new ArrayList<>(watchedObjects)) {
            RealmObject object = ref.get();
            if (object == null) watchedObjects.remove(ref);
            else object.notifyIfChanged();
        }
    }

    /**
     * Stores an object and, like Realm, every object it links to directly or through a list. A row
     * with the same primary key is updated in place (its fields take the new values), or, when
     * update is false, refused. Returns the stored object.
     */
    RealmObject store(RealmObject object, boolean update, Realm realm, Set<Object> seen) {
        if (!seen.add(object)) return object;
        List<RealmObject> rows = table(object.getClass());
        RealmObject stored = object;
        if (!containsSame(rows, object)) {
            Field primaryKey = primaryKey(object.getClass());
            RealmObject existing = null;
            if (primaryKey != null) {
                Object id = read(primaryKey, object);
                for (RealmObject row : rows) {
                    if (Objects.equals(read(primaryKey, row), id)) existing = row;
                }
                if (existing != null && !update) {
                    throw new IllegalArgumentException("Primary key value already exists: " + id);
                }
            }
            if (existing == null) {
                rows.add(object);
            } else {
                for (Field field : fields(object.getClass()).values()) {
                    if (!field.isAnnotationPresent(Ignore.class)) write(field, existing, read(field, object));
                }
                stored = existing;
            }
        }
        stored.realm = realm;
        for (Field field : fields(object.getClass()).values()) {
            Object value = read(field, object);
            if (value instanceof RealmObject) {
                store((RealmObject) value, update, realm, seen);
            } else if (value instanceof RealmList) {
                for (Object element : (RealmList<?>) value) {
                    if (element instanceof RealmObject) store((RealmObject) element, update, realm, seen);
                }
            }
        }
        version++;
        return stored;
    }

    static Set<Object> newSeenSet() {
        return Collections.newSetFromMap(new IdentityHashMap<>());
    }

    void remove(RealmObject object) {
        List<RealmObject> rows = tables.get(object.getClass());
        if (rows != null) rows.removeIf(row -> row == object);
        object.realm = null;
        version++;
    }

    void clear(Class<?> type) {
        for (RealmObject row : new ArrayList<>(table(type))) remove(row);
    }

    private static boolean containsSame(List<RealmObject> rows, RealmObject object) {
        for (RealmObject row : rows) {
            if (row == object) return true;
        }
        return false;
    }

    /** The persisted field values of an object, compared to tell whether it changed. */
    static List<Object> snapshot(Object object) {
        List<Object> values = new ArrayList<>();
        for (Field field : fields(object.getClass()).values()) {
            if (field.isAnnotationPresent(Ignore.class)) continue;
            Object value = read(field, object);
            values.add(value instanceof List ? new ArrayList<>((List<?>) value)
                    : value instanceof byte[] ? Arrays.toString((byte[]) value) : value);
        }
        return values;
    }

    /** The value of a query field; a name the model does not declare is refused, as in Realm. */
    static Object value(Object object, String name) {
        Field field = fields(object.getClass()).get(name);
        if (field == null) {
            throw new IllegalArgumentException("Invalid field '" + name + "' in " + object.getClass().getSimpleName());
        }
        return read(field, object);
    }

    private static Field primaryKey(Class<?> type) {
        for (Field field : fields(type).values()) {
            if (field.isAnnotationPresent(PrimaryKey.class)) return field;
        }
        return null;
    }

    /** The instance fields of a model class and its superclasses below RealmObject, by name. */
    private static synchronized Map<String, Field> fields(Class<?> type) {
        Map<String, Field> fields = FIELDS.get(type);
        if (fields == null) {
            fields = new LinkedHashMap<>();
            for (Class<?> c = type; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) continue;
                    field.setAccessible(true);
                    fields.putIfAbsent(field.getName(), field);
                }
            }
            FIELDS.put(type, fields);
        }
        return fields;
    }

    private static Object read(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void write(Field field, Object object, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
