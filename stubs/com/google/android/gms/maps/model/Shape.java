// Stand-in for Play services' maps: one thing drawn on a map.
package com.google.android.gms.maps.model;

import java.util.List;

abstract class Shape {
    private final List<Object> map;
    public boolean visible = true;
    public float zIndex;

    Shape(List<Object> map) {
        this.map = map;
    }

    public void remove() {
        map.remove(this);
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
    }
}
