package com.obvotec.agylia.agylia.Data.Tincan;

import io.realm.RealmObject;

/**
 * Where the signed-in learner's xAPI statements and states go: the LRS endpoint (ending in "/") and the
 * Basic credentials the sign-in handed out.
 */
public class LrsConfig extends RealmObject {
    private String endpoint;
    private String username;
    private String password;

    public String getEndpoint() {
        return endpoint;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }
}
