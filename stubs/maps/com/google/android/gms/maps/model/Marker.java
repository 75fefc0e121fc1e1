/* Stand-in for com.google.android.gms.maps.model.Marker of Google's Maps SDK (see MapView): a pin on the map. */
package com.google.android.gms.maps.model;

import java.util.function.Consumer;

public final class Marker {
    private final MarkerOptions options;
    private final Consumer<Marker> removed;

    public Marker(MarkerOptions options, Consumer<Marker> removed) {
        this.options = options;
        this.removed = removed;
    }

    public String getTitle() {
        return options.title;
    }

    public void remove() {
        removed.accept(this);
    }
}
