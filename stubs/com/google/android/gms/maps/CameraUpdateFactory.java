// Stand-in for Play services' maps.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    /**
     * The real factory needs the maps initialized first.
     */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int width, int height, int padding) {
        return new CameraUpdate("fit " + bounds + " in " + width + "x" + height + " padding " + padding);
    }
}
