// Stand-in for Play services' maps: one thing drawn on a map, told in words.
package com.google.android.gms.maps.model;

import java.util.List;

/**
 * Setters only store fields and remove() only drops this from the list, while Play services
 * redraws the map.
 */
abstract class Shape {
    private final List<Object> map;
    private final String description;
    public boolean visible = true;
    public boolean clickable;
    public float zIndex;

    Shape(List<Object> map, String description) {
        this.map = map;
        this.description = description;
    }

    public void remove() {
        map.remove(this);
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
    }

    @Override
    public String toString() {
        return description;
    }
}
