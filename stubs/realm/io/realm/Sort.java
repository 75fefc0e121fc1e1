// Stand-in for Realm's Java API (io.realm): sort order of a query.
package io.realm;

public enum Sort {
    ASCENDING, DESCENDING
}
