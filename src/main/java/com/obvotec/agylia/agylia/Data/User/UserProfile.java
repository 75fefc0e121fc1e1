/*
 * Holds the signed-in learner's profile as a Realm record: a username, ref, email, name, forname
 * and surname, plus a map of profile fields that Realm skips. Only username has a setter; the
 * other stored fields are read through getters.
 */
package com.obvotec.agylia.agylia.Data.User;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import java.io.Serializable;
import java.util.LinkedHashMap;

/**
 * The signed-in learner's profile.
 */
public class UserProfile extends RealmObject implements Serializable {
    /** The profile fields. Realm does not store the map: RealmDB keeps it as UserProfileEntry rows. */
    @Ignore
    private LinkedHashMap<String, Object> profile = new LinkedHashMap<>();
    private String username;
    private String ref;
    private String email;
    private String name;
    private String forname;
    private String surname;

    public LinkedHashMap<String, Object> getProfile() {
        return profile;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getRef() {
        return ref;
    }

    public String getEmail() {
        return email;
    }

    public String getName() {
        return name;
    }

    public String getForname() {
        return forname;
    }

    public String getSurname() {
        return surname;
    }
}
