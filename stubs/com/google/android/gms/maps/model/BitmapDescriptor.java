// Stand-in for Play services' maps: an icon, made of a hue or a bitmap.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    public final Object source;

    BitmapDescriptor(Object source) {
        this.source = source;
    }
}
