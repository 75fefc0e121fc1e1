// Stand-in for Realm's Java API (io.realm): the change set handed to collection listeners. The
// app's listeners read none of its members, so it carries none.
package io.realm;

public interface OrderedCollectionChangeSet {
}
