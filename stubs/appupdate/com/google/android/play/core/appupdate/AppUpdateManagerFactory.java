/*
 * Stand-in for the Play app-update library (com.google.android.play:app-update), whose store can't be reached
 * here: the manager it makes answers from the store listing kept by StoreListing.
 */
package com.google.android.play.core.appupdate;

import android.content.Context;

public final class AppUpdateManagerFactory {
    private AppUpdateManagerFactory() {
    }

    public static AppUpdateManager create(Context context) {
        return new AppUpdateManager(context.getApplicationContext());
    }
}
