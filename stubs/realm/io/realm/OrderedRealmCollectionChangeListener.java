// Stand-in for Realm's Java API (io.realm): a collection listener that also gets the change set.
package io.realm;

public interface OrderedRealmCollectionChangeListener<T> {
    void onChange(T t, OrderedCollectionChangeSet changeSet);
}
