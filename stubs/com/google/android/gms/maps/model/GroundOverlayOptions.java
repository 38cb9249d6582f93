// Stand-in for Play services' maps: what is set on an image laid over the map.
package com.google.android.gms.maps.model;

public final class GroundOverlayOptions {
    LatLngBounds bounds;
    private BitmapDescriptor image;
    private float bearing;
    private float zIndex;
    private boolean visible = true;

    public GroundOverlayOptions positionFromBounds(LatLngBounds bounds) {
        // There is no check for an earlier position, which makes the real one throw.
        this.bounds = bounds;
        return this;
    }

    public GroundOverlayOptions image(BitmapDescriptor image) {
        this.image = image;
        return this;
    }

    public GroundOverlayOptions bearing(float bearing) {
        this.bearing = bearing;
        return this;
    }

    public GroundOverlayOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public GroundOverlayOptions visible(boolean visible) {
        this.visible = visible;
        return this;
    }
}
