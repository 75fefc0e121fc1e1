/*
 * Holds one session of an event item as a Realm record, read through getters only: its id, status,
 * enrolment, seat count, start and end, two deadlines, location and description. The three public
 * constants spell out the attendance states as strings.
 */
package com.obvotec.agylia.agylia.Data.Catalogue;

import io.realm.RealmObject;
import java.util.Date;

/**
 * A session of an event item.
 */
public class Session extends RealmObject {
    /**
     * Plain strings, so a comparison with String.equals matches only the exact spelling, e.g.
     * "NotAttended" and not "Not Attended".
     */
    public static final String SESSIONSTATE_ATTENDED = "Attended";
    public static final String SESSIONSTATE_ATTENDING = "Attending";
    public static final String SESSIONSTATE_NOT_ATTENDED = "NotAttended";

    private String id;
    private String status;
    private String enrolment;
    /**
     * Integer rather than int, so the seat count can be null; auto-unboxing a null Integer throws
     * NullPointerException.
     */
    private Integer availableSeats;
    private Date startDate;
    private Date endDate;
    private Date enrolmentDeadline;
    private Date cancellationDeadline;
    private String location;
    private String description;

    public String getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }

    public String getEnrolment() {
        return enrolment;
    }

    public Integer getAvailableSeats() {
        return availableSeats;
    }

    public Date getStartDate() {
        return startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public Date getEnrolmentDeadline() {
        return enrolmentDeadline;
    }

    public Date getCancellationDeadline() {
        return cancellationDeadline;
    }

    public String getLocation() {
        return location;
    }

    public String getDescription() {
        return description;
    }
}
