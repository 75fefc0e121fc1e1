package com.obvotec.agylia.agylia.Data.Catalogue;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * An entry of a curriculum: one item, its place and the items it waits for.
 */
public class Entire extends RealmObject {
    /** Id of the curriculum item that holds this entry. */
    private String parent;
    private String itemId;
    private int index;
    private RealmList<String> prerequisiteIDs = new RealmList<>();

    public String getParent() {
        return parent;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }

    public String getItemId() {
        return itemId;
    }

    public int getIndex() {
        return index;
    }

    public RealmList<String> getPrerequisiteIDs() {
        return prerequisiteIDs;
    }
}
