/*
 * Tests the map plugin end to end through Host. Each test makes the loadMapWithKML call, opens the
 * screen it started and reads the map after mapOf has let the downloads finish. The maps classes
 * on the classpath record each drawn shape and the last camera move as text, so the checks compare
 * strings. The KML comes from test resources, or from temporary files written for each case.
 */
package io.dalvenex.github.gmaps.fluttergmaps;

import static example.FlutterHostExample.MAPS;
import static example.FlutterHostExample.mapOf;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Build;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import example.FlutterHostExample.Host;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FlutterGmapsPluginTest {
    /**
     * JUnit makes a new instance for every test, so each test gets a fresh host and no handlers or
     * started activities carry over.
     */
    private final Host host = Robolectric.buildActivity(Host.class).setup().get();

    private MapActivity loadMapWithKml(String kmlUrl) {
        Map<String, Object> arguments = new HashMap<>();
        arguments.put("kmlurl", kmlUrl);
        arguments.put("name", "Route 7");
        // A successful call answers "Android " plus the release, so a missing or failing handler
        // shows up here instead of at open.
        assertEquals("Android " + Build.VERSION.RELEASE, host.call(MAPS, "loadMapWithKML", arguments));
        return host.open(MapActivity.class);
    }

    @Test
    public void loadMapWithKmlOpensTheMapScreenTitledWithNameAndTheUpArrowClosesIt() {
        // An empty URL still opens the screen; this test checks only the title and the up arrow.
        MapActivity screen = loadMapWithKml("");
        assertEquals(1515, host.started.requestCode);
        assertEquals("Route 7", ((Toolbar) screen.findViewById(R.id.toolbar)).getTitle());
        // android.R.id.home is the menu item id of the toolbar's up arrow.
        shadowOf(screen).clickMenuItem(android.R.id.home);
        assertTrue(screen.isFinishing());
        // Any method other than loadMapWithKML on this channel answers notImplemented.
        assertEquals("notImplemented", host.call(MAPS, "getVersion", null));
    }

    @Test
    public void kmlIsDrawnAndTheCameraFitsThePointsOfTheFolder() throws InterruptedException {
        MapActivity screen = loadMapWithKml(getClass().getResource("/route.kml").toString());
        GoogleMap map = mapOf(screen);
        // The shapes are compared as sorted text, so the order in which they were drawn does not
        // matter.
        assertEquals("[line through [(28.6, 77.2), (28.55, 77.25), (28.5, 77.3)], marker at (28.0, 77.0), "
                        + "marker at (28.5, 77.3), marker at (28.6, 77.2)]",
                map.drawn.stream().map(String::valueOf).sorted().collect(Collectors.toList()).toString());
        // the point that lies in the Document itself is left out of the camera's bounds
        DisplayMetrics metrics = screen.getResources().getDisplayMetrics();
        // The box spans only the folder's points, (28.5, 77.2) to (28.6, 77.3); including the
        // point at (28.0, 77.0) would move the south and west edges to 28.0 and 77.0. The width
        // and height are the display size less 50 pixels each, with padding 1.
        assertEquals("fit (28.5, 77.2) to (28.6, 77.3) in " + (metrics.widthPixels - 50) + "x"
                + (metrics.heightPixels - 50) + " padding 1", map.camera.toString());
    }

    @Test
    public void kmlWithNoPointInASubFolderIsDrawnAndLeavesTheCameraAlone() throws Exception {
        // There are three cases: a bare placemark, a placemark inside a Document, and a Document
        // whose only Folder holds an empty Placemark; none has a point inside a folder.
        String point = "<Placemark><Point><coordinates>77.0,28.0</coordinates></Point></Placemark>";
        for (String kml : new String[]{point, "<Document>" + point + "</Document>",
                "<Document><Folder><Placemark/></Folder></Document>"}) {
            // Each case gets its own temporary file, deleted when the JVM exits, and its file: URI
            // is used as the kml url.
            File file = File.createTempFile("route", ".kml");
            file.deleteOnExit();
            Files.write(file.toPath(), ("<kml>" + kml + "</kml>").getBytes());
            MapActivity screen = loadMapWithKml(file.toURI().toString());
            GoogleMap map = mapOf(screen);
            // A case with a Point draws exactly one shape and the empty placemark draws nothing;
            // the kml text serves as the assertion message.
            assertEquals(kml, kml.contains("Point") ? 1 : 0, map.drawn.size());
            assertNull(kml, map.camera);
            // The screen stays open even when there is nothing to fit.
            assertFalse(kml, screen.isFinishing());
        }
    }

    @Test
    public void clickOnADrawnFeatureShowsAToast() throws InterruptedException {
        GoogleMap map = mapOf(loadMapWithKml(getClass().getResource("/route.kml").toString()));
        // No real tap reaches the map, so the listener the screen set is called directly, with any
        // drawn marker.
        map.onMarkerClickListener.onMarkerClick((Marker) map.drawn.stream().filter(Marker.class::isInstance).findAny().get());
        assertEquals("Feature clicked: ", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void blankUnreadableOrNonXmlKmlLeavesTheMapEmptyAndTheScreenOpen() throws InterruptedException {
        // This is a readable resource that is not KML, and its URL also gives the folder for the
        // missing file.
        String notXml = getClass().getResource("/robolectric.properties").toString();
        // The cases are an empty URL, a file: URL of a file that does not exist in that folder,
        // and a file that exists but is not XML.
        for (String kmlUrl : new String[]{"", notXml.replace("robolectric.properties", "missing.kml"), notXml}) {
            MapActivity screen = loadMapWithKml(kmlUrl);
            GoogleMap map = mapOf(screen);
            assertTrue(kmlUrl, map.drawn.isEmpty());
            assertNull(kmlUrl, map.camera);
            assertFalse(kmlUrl, screen.isFinishing());
        }
    }
}
