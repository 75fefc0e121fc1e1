package com.obvotec.agylia.agylia.Data.Catalogue;

import io.realm.RealmObject;
import java.util.Date;

/**
 * A session of an event item.
 */
public class Session extends RealmObject {
    public static final String SESSIONSTATE_ATTENDED = "Attended";
    public static final String SESSIONSTATE_ATTENDING = "Attending";
    public static final String SESSIONSTATE_NOT_ATTENDED = "NotAttended";

    private String id;
    private String status;
    private String enrolment;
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

    public void setId(String id) {
        this.id = id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getEnrolment() {
        return enrolment;
    }

    public void setEnrolment(String enrolment) {
        this.enrolment = enrolment;
    }

    public Integer getAvailableSeats() {
        return availableSeats;
    }

    public void setAvailableSeats(Integer availableSeats) {
        this.availableSeats = availableSeats;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public Date getEnrolmentDeadline() {
        return enrolmentDeadline;
    }

    public void setEnrolmentDeadline(Date enrolmentDeadline) {
        this.enrolmentDeadline = enrolmentDeadline;
    }

    public Date getCancellationDeadline() {
        return cancellationDeadline;
    }

    public void setCancellationDeadline(Date cancellationDeadline) {
        this.cancellationDeadline = cancellationDeadline;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
