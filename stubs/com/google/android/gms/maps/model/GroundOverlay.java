// Stand-in for Play services' maps.
package com.google.android.gms.maps.model;

import java.util.List;

/**
 * Play services makes overlays only through GoogleMap; this public constructor takes a plain list
 * as the map.
 */
public final class GroundOverlay extends Shape {
    public GroundOverlay(List<Object> map, GroundOverlayOptions options) {
        super(map, "ground overlay over " + options.bounds);
    }
}
