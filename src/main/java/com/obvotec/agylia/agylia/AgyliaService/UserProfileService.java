package com.obvotec.agylia.agylia.AgyliaService;

import com.obvotec.agylia.agylia.AgyliaApplication;
import com.obvotec.agylia.agylia.Data.User.UserProfile;
import com.obvotec.agylia.agylia.RealmDB;
import com.obvotec.agylia.agylia.services.AuthenticatorService.SignInResponse;

/**
 * The signed-in learner, as RealmDB keeps them: the sign-in answer and the profile. Written in Java so that
 * callers may use both the getter and the property form (isSignedIn(), userUID, ...).
 */
public class UserProfileService {
    private final AgyliaApplication application;

    public UserProfileService(AgyliaApplication application) {
        this.application = application;
    }

    private RealmDB realmDB() {
        return application.getRealmDB();
    }

    public SignInResponse getUserFromRealm() {
        return realmDB().getSignedInUser();
    }

    public UserProfile getUserProfileFromRealm() {
        return realmDB().getSavedUser();
    }

    /** Signed in while a sign-in answer is stored. */
    public boolean isSignedIn() {
        return getUserFromRealm() != null;
    }

    /** The name the learner signed in with, or the profile's while no sign-in answer is stored. */
    public String getUsername() {
        SignInResponse user = getUserFromRealm();
        if (user != null) return user.getUserName();
        UserProfile profile = getUserProfileFromRealm();
        return profile == null ? null : profile.getUsername();
    }

    /** The platform's reference for the learner (the profile's ref), or the username until the profile is in. */
    public String getUserUID() {
        UserProfile profile = getUserProfileFromRealm();
        return profile != null && profile.getRef() != null ? profile.getRef() : getUsername();
    }

    public void saveUserProfileInfo(UserProfile profile) {
        realmDB().saveUser(profile);
    }

    public void storeUserSigninResponse(SignInResponse response) {
        realmDB().saveUser(response);
    }

    /** Stores the changed profile and its fields. */
    public void updateUser(UserProfile profile) {
        realmDB().updateUser(profile);
        realmDB().saveUserProfile(profile);
    }
}
