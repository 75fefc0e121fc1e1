/*
 * Keeps one xAPI statement body as a Realm record until it is sent, with the time it was cached;
 * it has no primary key, so identical bodies can be stored twice.
 */
package com.obvotec.agylia.agylia.Data.Tincan;

import io.realm.RealmObject;
import java.util.Date;

/**
 * An xAPI statement waiting to be sent.
 */
public class CachedStatement extends RealmObject {
    private String statementBody;
    private Date cachedOn;

    public String getStatementBody() {
        return statementBody;
    }

    public void setStatementBody(String statementBody) {
        this.statementBody = statementBody;
    }

    public Date getCachedOn() {
        return cachedOn;
    }

    public void setCachedOn(Date cachedOn) {
        this.cachedOn = cachedOn;
    }
}
