/*
 * Holds a signed-in user's name, id, whether sign-in came through SSO and the LRS settings, as a
 * RealmObject whose fields Realm stores. Only userName and the SSO flag have setters.
 */
package com.obvotec.agylia.agylia.services.AuthenticatorService;

import com.obvotec.agylia.agylia.Data.Tincan.LrsConfig;

import io.realm.RealmObject;

/**
 * The result of signing in, kept while the learner stays signed in.
 */
public class SignInResponse extends RealmObject {
    private String userName;
    private String userId;
    private boolean isSSO;
    private LrsConfig lrsConfig;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isSSO() {
        return isSSO;
    }

    public void setSSO(boolean isSSO) {
        this.isSSO = isSSO;
    }

    public LrsConfig getLrsConfig() {
        return lrsConfig;
    }
}
