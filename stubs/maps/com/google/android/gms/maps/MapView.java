/*
 * Stand-in for com.google.android.gms.maps.MapView of Google's Maps SDK, whose map is drawn by Google Play
 * services, which a device here doesn't have. A plain view: the map it hands out keeps the camera and the
 * markers, and the view shows them as text (the camera's point, then each marker's title).
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class MapView extends FrameLayout {
    private final TextView shown;
    private final GoogleMap map;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        shown = new TextView(context);
        shown.setGravity(Gravity.CENTER);
        addView(shown, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        map = new GoogleMap(this::show);
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    /** The map is ready at once; the callback comes on the main thread, as the real one's does. */
    public void getMapAsync(OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map));
    }

    private void show() {
        shown.setText(map.describe());
    }
}
