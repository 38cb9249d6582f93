// Stand-in for Play services' maps.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Polyline extends Shape {
    private final PolylineOptions options;
    public boolean clickable;

    public Polyline(List<Object> map, PolylineOptions options) {
        super(map);
        this.options = options;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    @Override
    public String toString() {
        return "line through " + options.points;
    }
}
