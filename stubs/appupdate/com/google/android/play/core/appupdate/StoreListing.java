/*
 * Stand-in for the app store's listing of the app, which the app-update stand-in asks: the version code
 * published for the running application, none (so no update) unless a test publishes one.
 */
package com.google.android.play.core.appupdate;

import android.content.Context;

import java.util.Map;
import java.util.WeakHashMap;

public final class StoreListing {
    private static final Map<Context, Integer> PUBLISHED = new WeakHashMap<>();

    private StoreListing() {
    }

    /** Lists the version code in the store for the application of the context. */
    public static synchronized void publish(Context context, int versionCode) {
        PUBLISHED.put(context.getApplicationContext(), versionCode);
    }

    static synchronized Integer versionCode(Context context) {
        return PUBLISHED.get(context.getApplicationContext());
    }
}
