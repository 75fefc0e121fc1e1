// Stand-in for Realm's Java API (io.realm): called after a commit that changed what it watches.
package io.realm;

public interface RealmChangeListener<T> {
    void onChange(T t);
}
