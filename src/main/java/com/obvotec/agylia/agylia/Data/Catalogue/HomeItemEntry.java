/*
 * Holds one entry of a home screen row as a Realm record: display text (title and detail), an
 * image, an action, a type, a ref and two timestamps, each with a plain getter and setter. No
 * field is checked or derived, so any of them can be null until it is set.
 */
package com.obvotec.agylia.agylia.Data.Catalogue;

import io.realm.RealmObject;
import java.util.Date;

/**
 * An entry shown in a home screen row.
 */
public class HomeItemEntry extends RealmObject {
    private String title;
    private String detail;
    private String image;
    private String action;
    private String type;
    private String ref;
    /**
     * java.util.Date values are points in time with no time zone of their own, so whoever shows
     * them picks the zone and format.
     */
    private Date modifiedDate;
    private Date createdDate;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRef() {
        return ref;
    }

    public void setRef(String ref) {
        this.ref = ref;
    }

    public Date getModifiedDate() {
        return modifiedDate;
    }

    public void setModifiedDate(Date modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    public Date getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(Date createdDate) {
        this.createdDate = createdDate;
    }
}
