/*
 * Robolectric tests of how MainActivity passes location fixes to its listeners and how MapActivity
 * shows a GeoLocation. setUp builds a fresh MainActivity for each test; fix drives Android's
 * LocationManager, the stub LocationClient turns each fix into a BDLocation, and the anonymous
 * listener records what MainActivity forwards. openMap sends the GeoLocation through a parcelled
 * Intent, so GeoLocation's parcel code runs as well. Markers and map status are read back from the
 * stub BaiduMap, and TCAgent calls are counted in the log through TestSupport.logged.
 */
package com.pellelix.xh;

import static com.pellelix.xh.TestSupport.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.Parcel;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MapLocationTest {

    private ActivityController<MainActivity> controller;
    private MainActivity main;
    /**
     * Every GeoLocation that reaches the listener, in order of arrival.
     */
    private final List<GeoLocation> updates = new ArrayList<>();

    /** Stands for the native side's listener, which receives what locationUpdated forwards. */
    private final GeoLocationListener listener = new GeoLocationListener(1) {
        @Override
        public synchronized void locationUpdated(GeoLocation location) {
            updates.add(location);
        }
    };

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
    }

    /** Feeds a GPS fix to Android's LocationManager, as the device would. */
    private void fix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        // The stub LocationClient asked for updates on the main looper, so idling it delivers the
        // fix before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private MapActivity openMap(GeoLocation location) {
        main.startMapActivity("Here", location);
        // startMapActivity only asks Android to start the activity; the shadow hands back the
        // Intent it was given.
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Writing the Intent out and reading it back makes the GeoLocation extra go through
        // writeToParcel and CREATOR rather than reach MapActivity as the same object.
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        return Robolectric.buildActivity(MapActivity.class, Intent.CREATOR.createFromParcel(parcel)).setup().get();
    }

    private static GeoLocation location(boolean valid) {
        GeoLocation location = new GeoLocation();
        location.setValid(valid);
        location.setLatitude(39.9);
        location.setLongitude(116.4);
        return location;
    }

    private static BaiduMap map(MapActivity activity) {
        return ((MapView) activity.findViewById(R.id.mapView)).getMap();
    }

    @Test
    public void mapShowsMarkerAtConvertedPosition() {
        MapActivity activity = openMap(location(true));
        assertEquals("Here", ((TextView) activity.findViewById(R.id.titleView)).getText().toString());
        BaiduMap map = map(activity);
        MarkerOptions marker = (MarkerOptions) map.getOverlays().get(0);
        // The marker is not at the input 39.9, 116.4: MapActivity converts the coordinates first,
        // and these values pin the converted result to within 1e-6.
        assertEquals(39.906349, marker.getPosition().latitude, 1e-6);
        assertEquals(116.406380, marker.getPosition().longitude, 1e-6);
        // The map must be centred on the marker's own LatLng object, not merely an equal one, at
        // zoom 16.
        assertSame(marker.getPosition(), map.getMapStatus().target);
        assertEquals(16f, map.getMapStatus().zoom, 0f);
        // The logged coordinate is the raw input with eight decimals, not the converted one.
        assertEquals(1, logged("TCAgent", "onEvent map_create null {coordinate=39.90000000,116.40000000}"));
    }

    @Test
    public void invalidLocationGetsNoMarker() {
        BaiduMap map = map(openMap(location(false)));
        assertTrue(map.getOverlays().isEmpty());
        // With an invalid location no status is set, so the stub map still holds null.
        assertNull(map.getMapStatus());
        // The map_create event is logged with the coordinate even though the location is invalid.
        assertEquals(1, logged("TCAgent", "coordinate=39.90000000,116.40000000"));
    }

    @Test
    public void oneFixPerStartReachesEachListenerOnce() {
        main.addLocationListener(listener);
        // The second add must not make a second entry: one fix reaching the listener twice would
        // give two updates.
        main.addLocationListener(listener);
        main.startLocationClient();
        fix(30.5, 114.3);
        // Only the first fix after a start is passed on, so this one is dropped and updates stays
        // at one.
        fix(31.0, 115.0);
        assertEquals(1, updates.size());
        assertTrue(updates.get(0).isValid());
        assertEquals(30.5, updates.get(0).getLatitude(), 0);
        assertEquals(114.3, updates.get(0).getLongitude(), 0);
    }

    @Test
    public void removedListenerGetsNothing() {
        main.addLocationListener(listener);
        main.removeLocationListener(listener);
        main.startLocationClient();
        fix(30.5, 114.3);
        assertTrue(updates.isEmpty());
    }

    @Test
    public void pauseStopsAndResumeRestartsTheClient() {
        main.addLocationListener(listener);
        main.startLocationClient();
        controller.pause();
        fix(30.5, 114.3);
        // While paused, the fix reaches no listener.
        assertTrue(updates.isEmpty());
        // Resuming restarts the client with no further startLocationClient call, and the listener
        // is still registered.
        controller.resume();
        fix(30.5, 114.3);
        assertEquals(1, updates.size());
    }

    @Test
    public void destroyStopsTheClient() {
        main.addLocationListener(listener);
        main.startLocationClient();
        // After destroy no fix arrives, whatever the looper still holds.
        controller.pause().stop().destroy();
        fix(30.5, 114.3);
        assertTrue(updates.isEmpty());
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(owner);
    }

    @Test
    public void onlyListedLocationTypesAreValid() throws Exception {
        main.addLocationListener(listener);
        // The test expects the first four types to give valid fixes and 62 and 167 to give invalid
        // ones; 61 is the type the stub client uses for GPS.
        int[] types = {61, 65, 66, 161, 62, 167};
        for(int type : types) {
            main.startLocationClient();
            LocationClient client = field(main, "locationClient");
            List<BDLocationListener> listeners = field(client, "listeners");
            // Calls the Baidu listener directly, bypassing LocationManager, since the stub client
            // only ever builds type 61 fixes.
            listeners.get(0).onReceiveLocation(new BDLocation(type, 1, 2));
        }
        // One slot per update; with one update per start there should be six, and fewer would make
        // the index checks below throw.
        boolean[] valid = new boolean[updates.size()];
        for(int i = 0; i < valid.length; i++) {
            valid[i] = updates.get(i).isValid();
        }
        assertTrue(valid[0] && valid[1] && valid[2] && valid[3]);
        assertFalse(valid[4] || valid[5]);
    }
}
