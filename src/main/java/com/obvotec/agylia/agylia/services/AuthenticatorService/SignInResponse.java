package com.obvotec.agylia.agylia.services.AuthenticatorService;

import io.realm.RealmObject;

/**
 * The result of signing in, kept while the learner stays signed in.
 */
public class SignInResponse extends RealmObject {
    private String userName;
    private boolean isSSO;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public boolean isSSO() {
        return isSSO;
    }

    public void setSSO(boolean isSSO) {
        this.isSSO = isSSO;
    }
}
