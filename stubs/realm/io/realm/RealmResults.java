// Stand-in for Realm's Java API (io.realm): the live result of a query. It runs its query again
// whenever the stores have been written since it last looked, so it always shows current data.
// Its listeners are called after a commit that changed its rows or their fields.
package io.realm;

import java.lang.ref.WeakReference;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public class RealmResults<E> extends AbstractList<E> implements OrderedRealmCollection<E> {
    private final RealmQuery<E> query;
    private List<E> rows;
    private long version = -1;
    private final List<Object> listeners = new ArrayList<>();
    private List<Object> lastSeen;

    RealmResults(RealmQuery<E> query) {
        this.query = query;
    }

    private List<E> rows() {
        if (version != RealmStore.version) {
            rows = query.run();
            version = RealmStore.version;
        }
        return rows;
    }

    @Override
    public E get(int index) {
        return rows().get(index);
    }

    @Override
    public int size() {
        return rows().size();
    }

    /** Iterates over the rows as they are now, so deleting while iterating is safe. */
    @Override
    public Iterator<E> iterator() {
        return new ArrayList<>(rows()).iterator();
    }

    public RealmQuery<E> where() {
        return new RealmQuery<>(query.realm, () -> new ArrayList<>(rows()));
    }

    public RealmResults<E> sort(String field) {
        return where().sort(field).findAll();
    }

    /**
     * The rows are removed without checking for a write transaction, whereas Realm throws
     * IllegalStateException outside one.
     */
    public boolean deleteAllFromRealm() {
        List<E> doomed = new ArrayList<>(rows());
        for (E row : doomed) query.realm.store.remove((RealmObject) row);
        return !doomed.isEmpty();
    }

    /**
     * A null listener is not refused here, whereas Realm throws IllegalArgumentException for it.
     */
    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        watch(listener);
    }

    public void addChangeListener(OrderedRealmCollectionChangeListener<RealmResults<E>> listener) {
        watch(listener);
    }

    public void removeAllChangeListeners() {
        listeners.clear();
    }

    void removeListener(Object listener) {
        listeners.remove(listener);
    }

    private void watch(Object listener) {
        if (listeners.isEmpty()) {
            lastSeen = snapshot();
            List<WeakReference<RealmResults<?>>> watched = query.realm.store.watchedResults;
            watched.removeIf(ref -> ref.get() == this);
            watched.add(new WeakReference<>(this));
        }
        listeners.add(listener);
    }

    private List<Object> snapshot() {
        List<Object> seen = new ArrayList<>();
        for (E row : rows()) {
            seen.add(row);
            seen.add(RealmStore.snapshot(row));
        }
        return seen;
    }

    void notifyIfChanged() {
        if (listeners.isEmpty()) return;
        List<Object> now = snapshot();
        if (Objects.equals(now, lastSeen)) return;
        lastSeen = now;
        notifyListeners();
    }

    @SuppressWarnings("unchecked")
    void notifyListeners() {
        // This change set carries no insertion, deletion or change ranges, unlike Realm's, which
        // describes what changed.
        OrderedCollectionChangeSet changes = new OrderedCollectionChangeSet() {
        };
        for (Object listener : new ArrayList<>(listeners)) {
            if (listener instanceof RealmChangeListener) {
                ((RealmChangeListener<RealmResults<E>>) listener).onChange(this);
            } else {
                ((OrderedRealmCollectionChangeListener<RealmResults<E>>) listener).onChange(this, changes);
            }
        }
    }
}
