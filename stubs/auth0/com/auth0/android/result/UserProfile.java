/*
 * Stand-in for com.auth0.android.result.UserProfile of Auth0's Android SDK (2.x), which can't be had here:
 * the profile the stand-in platform server answers at /userinfo. The standard claims have getters; every
 * other claim lands in getExtraInfo().
 */
package com.auth0.android.result;

import org.json.JSONObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UserProfile {
    private final String name;
    private final String nickname;
    private final String email;
    private final String givenName;
    private final String familyName;
    private final Map<String, Object> extraInfo;

    private UserProfile(String name, String nickname, String email, String givenName, String familyName,
                       Map<String, Object> extraInfo) {
        this.name = name;
        this.nickname = nickname;
        this.email = email;
        this.givenName = givenName;
        this.familyName = familyName;
        this.extraInfo = extraInfo;
    }

    /** Reads a userinfo answer: name, nickname, email, given_name, family_name, and the rest as extra info. */
    public static UserProfile fromJson(JSONObject json) {
        Map<String, Object> extra = new HashMap<>();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = json.opt(key);
            if (value != null && value != JSONObject.NULL) extra.put(key, value);
        }
        return new UserProfile((String) extra.remove("name"), (String) extra.remove("nickname"),
                (String) extra.remove("email"), (String) extra.remove("given_name"),
                (String) extra.remove("family_name"), extra);
    }

    public String getName() {
        return name;
    }

    public String getNickname() {
        return nickname;
    }

    public String getEmail() {
        return email;
    }

    public String getGivenName() {
        return givenName;
    }

    public String getFamilyName() {
        return familyName;
    }

    public Map<String, Object> getExtraInfo() {
        return Collections.unmodifiableMap(extraInfo);
    }
}
