// Stand-in for Realm's Java API (io.realm): case handling of string conditions.
package io.realm;

public enum Case {
    SENSITIVE, INSENSITIVE
}
