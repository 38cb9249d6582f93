// Stand-in for Play services' maps.
package com.google.android.gms.maps.model;

import java.util.List;

public final class GroundOverlay extends Shape {
    private final GroundOverlayOptions options;

    public GroundOverlay(List<Object> map, GroundOverlayOptions options) {
        super(map);
        this.options = options;
    }

    @Override
    public String toString() {
        return "ground overlay over " + options.bounds;
    }
}
