/*
 * Shows a map screen that downloads a KML file from the URL in its intent, draws it as a layer and
 * fits the camera to its points. onCreate reads the extras and requests the map. onMapReady stores
 * the map and starts DownloadKmlFile, whose onPostExecute builds a KmlLayer on mMap, adds it and
 * calls moveCameraToKml. The download waits for onMapReady because the layer cannot be built
 * before mMap is set.
 */
package io.dalvenex.github.gmaps.fluttergmaps;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.maps.android.data.Feature;
import com.google.maps.android.data.Layer;
import com.google.maps.android.data.kml.KmlContainer;
import com.google.maps.android.data.kml.KmlLayer;
import com.google.maps.android.data.kml.KmlPlacemark;
import com.google.maps.android.data.kml.KmlPoint;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.xmlpull.v1.XmlPullParserException;

public class MapActivity extends AppCompatActivity implements OnMapReadyCallback {

    private String kmlUrl = "";
    private String route = "";
    private GoogleMap mMap;

    /**
     * This fits the camera to Point placemarks found only in containers one level inside the first
     * top-level container. Points placed directly in that first container or nested deeper are
     * ignored. With no containers or no such points, the camera stays where it is.
     */
    private void moveCameraToKml(KmlLayer kmlLayer) {
        if (!kmlLayer.hasContainers()) {
            return;
        }
        //Retrieve the first container in the KML layer
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        boolean hasPoints = false;
        // Taking the first element without a check is fine here because hasContainers returned
        // true above; any later top-level containers are not visited.
        KmlContainer container = kmlLayer.getContainers().iterator().next();
        //Retrieve the nested containers within the first container
        for (KmlContainer cont : container.getContainers()) {
            //Include every point placemark in the bounds
            for (KmlPlacemark placemark : cont.getPlacemarks()) {
                // The type check guards the cast below, so placemarks with a LineString, a Polygon
                // or no geometry are skipped instead of throwing ClassCastException.
                if (placemark.getGeometry() != null && placemark.getGeometry().getGeometryType().equals("Point")) {
                    KmlPoint kmlPoint = (KmlPoint) placemark.getGeometry();
                    LatLng latLng = kmlPoint.getGeometryObject();
                    builder.include(latLng);
                    hasPoints = true;
                }
            }
        }

        // Without this check builder.build() would be called with no included points, which throws
        // IllegalStateException.
        if (!hasPoints) {
            return;
        }

        LatLngBounds bounds = builder.build();
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;

        int padding = 1; // offset from edges of the map in pixels

        // The bounds are fitted into a box 50 pixels smaller than the display in each direction,
        // e.g. a 1080x1920 screen gives 1030x1870, with a further 1-pixel padding inside that box.
        CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, width - 50, height - 50, padding);

        mMap.moveCamera(cu);
    }

    private void retrieveFileFromUrl() {
        new DownloadKmlFile(kmlUrl).execute();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        kmlUrl = getIntent().getStringExtra("kmlurl");
        route = getIntent().getStringExtra("name");
        getSupportActionBar().setTitle(route);

        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);


        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // An empty URL leaves the map blank and starts no download.
        if (!kmlUrl.isEmpty()) {
            retrieveFileFromUrl();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Non-static inner class, so onPostExecute can reach mMap and moveCameraToKml of the enclosing
     * activity. The URL comes from the constructor, and doInBackground ignores the params passed
     * to execute().
     */
    private class DownloadKmlFile extends AsyncTask<String, Void, byte[]> {
        private final String mUrl;

        public DownloadKmlFile(String url) {
            mUrl = url;
        }

        @Override
        protected byte[] doInBackground(String... params) {
            try (InputStream is = new URL(mUrl).openStream()) {
                ByteArrayOutputStream byteArrayOutputStream =
                        new ByteArrayOutputStream();
                int bufferSize = 16384;
                byte[] buffer = new byte[bufferSize];
                // Copies the stream in chunks of at most 16384 bytes until read returns -1; e.g. a
                // 40,000-byte file read in full chunks takes writes of 16384, 16384 and 7232
                // bytes.
                for (int len; (len = is.read(buffer, 0, buffer.length)) != -1; ) {
                    byteArrayOutputStream.write(buffer, 0, len);
                }
                byteArrayOutputStream.flush();
                return byteArrayOutputStream.toByteArray();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Returning null after an IOException tells onPostExecute the download failed;
            // try-with-resources closes the stream in either case.
            return null;
        }

        @Override
        protected void onPostExecute(byte[] byteArr) {
            // download failed
            if (byteArr == null) {
                return;
            }
            try {
                // Parsing runs here on the main thread. A malformed file raises
                // XmlPullParserException, which is caught below and leaves the map without a
                // layer.
                KmlLayer layer = new KmlLayer(mMap, new ByteArrayInputStream(byteArr), getApplicationContext());
                layer.addLayerToMap();
                layer.setOnFeatureClickListener(new Layer.OnFeatureClickListener() {
                    @Override
                    public void onFeatureClick(Feature feature) {
                        Toast.makeText(MapActivity.this, "Feature clicked: ", Toast.LENGTH_SHORT).show();
                    }
                });

                moveCameraToKml(layer);

            } catch (XmlPullParserException | IOException e) {
                e.printStackTrace();
            }
        }
    }
}
