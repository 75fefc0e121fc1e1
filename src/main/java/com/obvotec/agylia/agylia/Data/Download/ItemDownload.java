package com.obvotec.agylia.agylia.Data.Download;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * The version of an item that was downloaded; one record per item.
 */
public class ItemDownload extends RealmObject {
    @PrimaryKey
    private String itemId;
    private int contentVersion;

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public int getContentVersion() {
        return contentVersion;
    }

    public void setContentVersion(int contentVersion) {
        this.contentVersion = contentVersion;
    }
}
