// Stand-in for Play services' maps: it keeps what is drawn on it, its listeners and the last
// camera move, and logs each drawing and move under the tag GoogleMap.
package com.google.android.gms.maps;

import android.util.Log;
import android.view.View;

import com.google.android.gms.maps.model.*;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    /**
     * These public fields record the shapes, the camera and the listeners; the real GoogleMap
     * exposes none of them.
     */
    public final List<Object> drawn = new ArrayList<>();
    public CameraUpdate camera;
    public OnMarkerClickListener onMarkerClickListener;
    public OnPolygonClickListener onPolygonClickListener;
    public OnPolylineClickListener onPolylineClickListener;
    public InfoWindowAdapter infoWindowAdapter;

    GoogleMap() {
    }

    private <T> T draw(T shape) {
        drawn.add(shape);
        Log.i("GoogleMap", "drawn " + shape);
        return shape;
    }

    public Marker addMarker(MarkerOptions options) {
        return draw(new Marker(drawn, options));
    }

    public Polyline addPolyline(PolylineOptions options) {
        return draw(new Polyline(drawn, options));
    }

    public Polygon addPolygon(PolygonOptions options) {
        return draw(new Polygon(drawn, options));
    }

    public GroundOverlay addGroundOverlay(GroundOverlayOptions options) {
        return draw(new GroundOverlay(drawn, options));
    }

    public void moveCamera(CameraUpdate update) {
        camera = update;
        Log.i("GoogleMap", "camera " + update);
    }

    /**
     * No tap ever reaches this listener here, so a caller has to invoke it.
     */
    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public void setOnPolygonClickListener(OnPolygonClickListener listener) {
        onPolygonClickListener = listener;
    }

    public void setOnPolylineClickListener(OnPolylineClickListener listener) {
        onPolylineClickListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnPolygonClickListener {
        void onPolygonClick(Polygon polygon);
    }

    public interface OnPolylineClickListener {
        void onPolylineClick(Polyline polyline);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }
}
