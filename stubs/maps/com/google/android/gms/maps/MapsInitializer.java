/* Stand-in for com.google.android.gms.maps.MapsInitializer of Google's Maps SDK (see MapView): nothing to set up. */
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {
    private MapsInitializer() {
    }

    /** 0 is ConnectionResult.SUCCESS. */
    public static int initialize(Context context) {
        return 0;
    }
}
