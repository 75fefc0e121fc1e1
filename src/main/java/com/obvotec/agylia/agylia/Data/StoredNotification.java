/*
 * Holds one received push message as a Realm record for the notification list: its text, a date
 * string, a numeric id, the item it points to and whether it has been read.
 */
package com.obvotec.agylia.agylia.Data;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A push message kept for the notification list.
 */
public class StoredNotification extends RealmObject {
    /** Unique per message. */
    @PrimaryKey
    private String primaryKey;
    private String message;
    private String date;
    /**
     * A plain int kept apart from primaryKey; Realm does not require it to be unique.
     */
    private int id;
    /** Id of the item the message points to, or "". */
    private String contentRef = "";
    /**
     * Defaults to false, so a new record counts as unread until setRead(true) is called.
     */
    private boolean read;

    public String getPrimaryKey() {
        return primaryKey;
    }

    public void setPrimaryKey(String primaryKey) {
        this.primaryKey = primaryKey;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContentRef() {
        return contentRef;
    }

    public void setContentRef(String contentRef) {
        this.contentRef = contentRef;
    }

    public boolean getRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
