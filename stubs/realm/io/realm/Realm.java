// Stand-in for Realm's Java API (io.realm): an in-memory object store. Every Realm opened under the
// same configuration (its folder, from Realm.init's context, and its name) works on one RealmStore, so
// data written through one instance is seen by the others for as long as the process lives. Stored objects are the instances the app handed in,
// not managed copies. Change listeners run synchronously right after each commit (see RealmStore).
package io.realm;

import android.content.Context;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Set;

public class Realm implements Closeable {
    final RealmStore store;
    private final List<RealmChangeListener<Realm>> listeners = new ArrayList<>();

    private Realm(RealmStore store) {
        this.store = store;
    }

    static String directory = "";

    /** Real Realm loads its native library here; the stand-in only takes the app's files folder, where Realm keeps its files. */
    public static void init(Context context) {
        directory = context.getFilesDir().getAbsolutePath();
    }

    /** Opening a store under another key than the one it was made with fails, as with a file. */
    public static Realm getInstance(RealmConfiguration configuration) {
        synchronized (RealmStore.STORES) {
            RealmStore store = RealmStore.STORES.get(configuration.path);
            if (store == null) {
                store = new RealmStore(configuration.key);
                RealmStore.STORES.put(configuration.path, store);
            } else if (!Arrays.equals(store.key, configuration.key)) {
                throw new IllegalArgumentException("Wrong key used to decrypt Realm '" + configuration.name + "'.");
            }
            Realm realm = new Realm(store);
            store.instances.add(realm);
            return realm;
        }
    }

    /** Drops the store of this configuration with all its data; true when there was one. */
    public static boolean deleteRealm(RealmConfiguration configuration) {
        synchronized (RealmStore.STORES) {
            return RealmStore.STORES.remove(configuration.path) != null;
        }
    }

    public interface Transaction {
        void execute(Realm realm);
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> type) {
        return new RealmQuery<>(this, () -> {
            List<E> rows = new ArrayList<>();
            for (RealmObject row : store.table(type)) {
                row.realm = this;
                rows.add(type.cast(row));
            }
            return rows;
        });
    }

    /** Runs the transaction and commits it; if it throws, its inserts and deletes are undone. */
    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
        } catch (Throwable e) {
            if (store.inTransaction()) store.cancel();
            throw e;
        }
        commitTransaction();
    }

    public void beginTransaction() {
        store.begin();
    }

    public void commitTransaction() {
        store.commit();
    }

    public void insert(RealmObject object) {
        store.store(object, false, this, RealmStore.newSeenSet());
    }

    public void insert(Collection<? extends RealmObject> objects) {
        Set<Object> seen = RealmStore.newSeenSet();
        for (RealmObject object : objects) store.store(object, false, this, seen);
    }

    public void insertOrUpdate(RealmObject object) {
        store.store(object, true, this, RealmStore.newSeenSet());
    }

    public <E extends RealmObject> List<E> copyToRealm(Iterable<E> objects) {
        List<E> stored = new ArrayList<>();
        Set<Object> seen = RealmStore.newSeenSet();
        for (E object : objects) {
            @SuppressWarnings("unchecked")
            E row = (E) store.store(object, false, this, seen);
            stored.add(row);
        }
        return stored;
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        return (E) store.store(object, true, this, RealmStore.newSeenSet());
    }

    public <E extends RealmObject> E createObject(Class<E> type) {
        try {
            E object = type.getDeclaredConstructor().newInstance();
            store.store(object, false, this, RealmStore.newSeenSet());
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot create " + type.getName(), e);
        }
    }

    public void delete(Class<? extends RealmObject> type) {
        store.clear(type);
    }

    public void deleteAll() {
        for (Class<?> type : new ArrayList<>(store.tables.keySet())) store.clear(type);
    }

    public boolean isEmpty() {
        for (List<RealmObject> rows : store.tables.values()) {
            if (!rows.isEmpty()) return false;
        }
        return true;
    }

    public void addChangeListener(RealmChangeListener<Realm> listener) {
        listeners.add(listener);
    }

    public void removeAllChangeListeners() {
        listeners.clear();
    }

    void notifyListeners() {
        for (RealmChangeListener<Realm> listener : new ArrayList<>(listeners)) listener.onChange(this);
    }

    /** The data stays in the store; only this instance stops receiving notifications. */
    @Override
    public void close() {
        listeners.clear();
        synchronized (RealmStore.STORES) {
            store.instances.remove(this);
        }
    }
}
