// Stand-in for Play services' maps.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Polygon extends Shape {
    public Polygon(List<Object> map, PolygonOptions options) {
        super(map, "polygon through " + options.points);
    }
}
