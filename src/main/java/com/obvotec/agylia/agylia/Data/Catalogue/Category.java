/*
 * Holds one catalogue category as a Realm record, with plain getters and setters for its id, name,
 * catalogue visibility and index. Realm keys the table on primaryKey rather than on id, so each
 * stored category needs its own primaryKey value.
 */
package com.obvotec.agylia.agylia.Data.Catalogue;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A catalogue category.
 */
public class Category extends RealmObject {
    /** Set from id before the category is stored. */
    @PrimaryKey
    private String primaryKey;
    private String id;
    private String name;
    private boolean showInCatalogue;
    /**
     * A Java int, so a category whose index was never set reads as 0.
     */
    private int index;

    public String getPrimaryKey() {
        return primaryKey;
    }

    public void setPrimaryKey(String primaryKey) {
        this.primaryKey = primaryKey;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean getShowInCatalogue() {
        return showInCatalogue;
    }

    public void setShowInCatalogue(boolean showInCatalogue) {
        this.showInCatalogue = showInCatalogue;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
