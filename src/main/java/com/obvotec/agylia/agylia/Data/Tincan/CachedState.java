/*
 * Stores one xAPI state document on the device as a Realm record: the activity, state and
 * registration it belongs to, its body and MIME type, and when it was updated. The primary key is
 * built from the first three by generateKey, so the record for a given activity, state and
 * registration can be found by key. updateKey must be called after those fields are set, since the
 * setters do not touch key.
 */
package com.obvotec.agylia.agylia.Data.Tincan;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import java.util.Date;

/**
 * An xAPI state document kept on the device.
 */
public class CachedState extends RealmObject {
    @PrimaryKey
    private String key;
    private String activityId;
    private String stateId;
    private String registration;
    private String stateBody;
    private String stateMimeType;
    private Date updatedOn;

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getStateId() {
        return stateId;
    }

    public void setStateId(String stateId) {
        this.stateId = stateId;
    }

    public String getRegistration() {
        return registration;
    }

    public void setRegistration(String registration) {
        this.registration = registration;
    }

    public String getStateBody() {
        return stateBody;
    }

    public void setStateBody(String stateBody) {
        this.stateBody = stateBody;
    }

    public String getStateMimeType() {
        return stateMimeType;
    }

    public void setStateMimeType(String stateMimeType) {
        this.stateMimeType = stateMimeType;
    }

    public Date getUpdatedOn() {
        return updatedOn;
    }

    public void setUpdatedOn(Date updatedOn) {
        this.updatedOn = updatedOn;
    }

    /** Sets key from activityId, stateId and registration. */
    public void updateKey() {
        key = generateKey(activityId, stateId, registration);
    }

    public static String generateKey(String activityId, String stateId, String registration) {
        // Joins the three parts with "|"; a null part becomes the text "null", e.g. ("a", "s",
        // null) gives "a|s|null".
        return activityId + "|" + stateId + "|" + registration;
    }
}
