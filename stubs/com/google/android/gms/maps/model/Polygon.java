// Stand-in for Play services' maps.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Polygon extends Shape {
    private final PolygonOptions options;
    public boolean clickable;

    public Polygon(List<Object> map, PolygonOptions options) {
        super(map);
        this.options = options;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    @Override
    public String toString() {
        return "polygon through " + options.points;
    }
}
