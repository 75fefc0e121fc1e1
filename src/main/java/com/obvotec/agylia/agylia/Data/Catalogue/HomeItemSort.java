package com.obvotec.agylia.agylia.Data.Catalogue;

import io.realm.RealmObject;

/**
 * How a home screen row is sorted.
 */
public class HomeItemSort extends RealmObject {
    private String key;
    /** Only "false" reverses the order. */
    private String ascending;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getAscending() {
        return ascending;
    }

    public void setAscending(String ascending) {
        this.ascending = ascending;
    }
}
