// Stand-in for Play services' maps.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker extends Shape {
    private final MarkerOptions options;
    private String title;
    private String snippet;

    public Marker(List<Object> map, MarkerOptions options) {
        super(map, "marker at " + options.position);
        this.options = options;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public void setIcon(BitmapDescriptor icon) {
        // Changes the options, not a drawn icon as in the real Marker.
        options.icon(icon);
    }
}
