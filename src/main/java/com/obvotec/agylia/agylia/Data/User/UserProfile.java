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

    public void setProfile(LinkedHashMap<String, Object> profile) {
        this.profile = profile;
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

    public void setRef(String ref) {
        this.ref = ref;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getForname() {
        return forname;
    }

    public void setForname(String forname) {
        this.forname = forname;
    }

    public String getSurname() {
        return surname;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }
}
