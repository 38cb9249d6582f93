// Stand-in for Play services' maps.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Polyline extends Shape {
    public Polyline(List<Object> map, PolylineOptions options) {
        super(map, "line through " + options.points);
    }
}
