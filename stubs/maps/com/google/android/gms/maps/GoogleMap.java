/*
 * Stand-in for com.google.android.gms.maps.GoogleMap of Google's Maps SDK (see MapView): the camera's point and
 * the markers on the map, told to its view whenever they change.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Keeps the camera target and the markers, and calls the view back on each change; unlike the Maps
 * SDK, moveCamera ignores the update's zoom.
 */
public final class GoogleMap {
    private final Runnable changed;
    private final List<Marker> markers = new ArrayList<>();
    private LatLng camera;

    GoogleMap(Runnable changed) {
        this.changed = changed;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, m -> {
            markers.remove(m);
            changed.run();
        });
        markers.add(marker);
        changed.run();
        return marker;
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.target;
        changed.run();
    }

    String describe() {
        StringBuilder text = new StringBuilder();
        if (camera != null) {
            text.append(String.format(Locale.ROOT, "%.5f, %.5f", camera.latitude, camera.longitude));
        }
        for (Marker m : markers) {
            text.append('\n').append(m.getTitle());
        }
        return text.toString();
    }
}
