// Stand-in for Realm's Java API (io.realm): the base class of stored models. An object is managed
// while it is in a store; getRealm() then gives the Realm that last stored or queried it. Its
// fields here are transient so that Gson and Java serialization of a model leave them out.
package io.realm;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public abstract class RealmObject {
    transient Realm realm;
    private transient List<RealmChangeListener<RealmObject>> listeners;
    private transient List<Object> lastSeen;

    public Realm getRealm() {
        return realm;
    }

    /** Called after each commit that changed this object's fields or deleted it. */
    @SuppressWarnings("unchecked")
    public <E extends RealmObject> void addChangeListener(RealmChangeListener<E> listener) {
        if (realm == null) {
            throw new IllegalArgumentException("Only objects stored in a Realm can have listeners.");
        }
        if (listeners == null) {
            listeners = new ArrayList<>();
            lastSeen = RealmStore.snapshot(this);
            realm.store.watchedObjects.add(new WeakReference<>(this));
        }
        listeners.add((RealmChangeListener<RealmObject>) (RealmChangeListener<?>) listener);
    }

    void notifyIfChanged() {
        if (listeners == null) return;
        List<Object> now = realm == null ? null : RealmStore.snapshot(this);
        if (Objects.equals(now, lastSeen)) return;
        lastSeen = now;
        for (RealmChangeListener<RealmObject> listener : new ArrayList<>(listeners)) listener.onChange(this);
    }
}
