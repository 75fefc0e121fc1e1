/*
 * Holds one comment on a task as a plain object rather than a Realm record: the commenter's mail
 * and name, a timestamp string and the comment text. CommentsFragment sets all four fields before
 * posting a new comment and then appends it to the shown list.
 */
package com.obvotec.agylia.agylia.Data.Catalogue;
/**
 * A comment on a task.
 */
public class TaskComment {
    private String mail;
    /** UTC, "yyyy-MM-dd'T'HH:mm:ss'Z'". */
    private String timestamp;
    private String commenterName;
    private String comment;

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getCommenterName() {
        return commenterName;
    }

    public void setCommenterName(String commenterName) {
        this.commenterName = commenterName;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
