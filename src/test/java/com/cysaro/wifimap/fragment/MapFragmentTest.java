/*
 * Drives MainActivity's map fragment against the test server and Robolectric's location and
 * connectivity shadows. It covers online tile loading, the permission fallback, the offline cache,
 * place search, the location-settings dialog, teardown and long-press markers. setUp registers the
 * test object on the EventBus, so its three private subscribers record the progress percentages
 * and the hotspot lists the fragment posts. tearDown unregisters it and puts back the real
 * location binder if one was replaced. It also destroys any activity still held. start sets the
 * network and GPS fix, builds the activity and waits until the camera rests on the expected centre
 * at zoom 16.
 */
package com.cysaro.wifimap.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.ILocationManager;
import android.location.LocationManager;
import android.location.provider.IGeocodeCallback;
import android.net.ConnectivityManager;
import android.os.ServiceManager;
import android.support.v7.widget.RecyclerView;

import com.cysaro.wifimap.R;
import com.cysaro.wifimap.TestSupport;
import com.cysaro.wifimap.activity.MainActivity;
import com.cysaro.wifimap.helper.database.LocationUser;
import com.cysaro.wifimap.helper.database.LocationWifi;
import com.cysaro.wifimap.helper.database.LocationWifiHelper;
import com.cysaro.wifimap.model.WifiMap;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowToast;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.lang.reflect.Proxy;
import java.util.*;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MapFragmentTest {
    /**
     * A is the shared test position; B is a second, distant point used as a device fix, a saved
     * position and a search result.
     */
    static final LatLng A = new LatLng(TestSupport.LAT, TestSupport.LNG), B = new LatLng(34.0193772, -118.4964822);
    /**
     * Percentages in the order posted, so tests can assert the exact sequence; JUnit makes a new
     * instance, and so an empty list, per test.
     */
    final List<Integer> progress = new ArrayList<>();
    ArrayList<WifiMap> list;
    ArrayList<LocationWifi> offline;
    ActivityController<MainActivity> controller;
    GoogleMap map;
    ILocationManager location;

    /**
     * Each tag must match the one the fragment posts under, or the field stays empty or null.
     */
    @Subscriber(tag = "progressPercent")
    private void p(int percent) {
        progress.add(percent);
    }

    @Subscriber(tag = "attachWifiToBottomSheetBehavior")
    private void l(ArrayList<WifiMap> l) {
        list = l;
    }

    @Subscriber(tag = "attachWifiToBottomSheetBehaviorOffline")
    private void o(ArrayList<LocationWifi> l) {
        offline = l;
    }

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
        // Both the stored flag and the granted permission are on by default; tests that need
        // otherwise override them after this.
        TestSupport.freshPreferences().setIsPermission(true);
        shadowOf(TestSupport.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        // Restores the binder the search test replaced, so later tests reach the original location
        // service.
        if (location != null) ShadowServiceManager.addBinderService("location", ILocationManager.class, location);
        if (controller != null) controller.pause().stop().destroy();
    }

    void start(int network, LatLng fix, LatLng centre) throws Exception {
        TestSupport.network(network);
        TestSupport.gpsFix(fix.latitude, fix.longitude);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        map = TestSupport.map(controller.get());
        // The camera moves on later looper work; centre may differ from fix, as in the fallback
        // test.
        TestSupport.idleUntil("the position", () -> centre.equals(map.getCameraPosition().target));
        assertEquals(16f, map.getCameraPosition().zoom, 0);
    }

    /**
     * Sixteen consecutive ids from first, e.g. ids(101) is 101 through 116.
     */
    static Set<Integer> ids(int first) {
        Set<Integer> ids = new TreeSet<>();
        for (int i = first; i < first + 16; i++) ids.add(i);
        return ids;
    }

    static Set<Integer> listIds(List<WifiMap> list) {
        Set<Integer> ids = new TreeSet<>();
        for (WifiMap w : list) ids.add(w.getId());
        return ids;
    }

    /**
     * Each marker title is JSON; the chosen field maps to the marker's snippet, the distance text.
     * Equal keys overwrite, so size counts distinct values.
     */
    Map<String, String> markers(String key) throws Exception {
        Map<String, String> found = new TreeMap<>();
        for (Marker m : map.getMarkers()) found.put(new JSONObject(m.getTitle()).getString(key), m.getSnippet());
        return found;
    }

    @Test
    public void nearbyOnlineLoadsSixTilesAroundThePosition() throws Exception {
        start(ConnectivityManager.TYPE_MOBILE, A, A);
        TestSupport.idleUntil("16 markers", () -> map.getMarkers().size() == 16);
        // One post of 65, then a step of 5 for each of six tiles up to 100.
        assertEquals(Arrays.asList(65, 75, 80, 85, 90, 95, 100), progress);
        assertEquals(ids(101), listIds(list));
        // The posted list must be sorted by ascending distance.
        for (int i = 1; i < list.size(); i++) assertTrue(list.get(i - 1).getDistance() <= list.get(i).getDistance());
        Map<String, String> markers = markers("id");
        // Under a kilometre the snippet is in metres, e.g. "188 m"; above, kilometres with two
        // decimals, e.g. "1.98 Km".
        assertEquals("188 m", markers.get("101"));
        assertEquals("1.98 Km", markers.get("105"));
        assertEquals(16, markers.size());
    }

    @Test
    public void withoutThePermissionFlagTheFallbackPositionIsUsed() throws Exception {
        // The permission is still granted from setUp; only the stored flag is off. So although the
        // fix is at B, the camera must land on A.
        TestSupport.freshPreferences().setIsPermission(false);
        start(ConnectivityManager.TYPE_WIFI, B, A);
        TestSupport.idleUntil("the tiles", () -> progress.contains(100));
        assertEquals(ids(101), listIds(list));
    }

    /**
     * Only the location id, name, position and last value vary; the other columns are fixed
     * filler.
     */
    static void row(LocationWifiHelper db, long location, String name, String lat, String lng, String time) {
        db.createWifi(new LocationWifi(String.valueOf(location), "1", name, lat, lng, "200", "ssid", "bssid",
                "Cafe", "", "[]", time));
    }

    @Test
    public void offlineShowsCachedHotspotsOfSavedPositionsWithin10Km() throws Exception {
        LocationWifiHelper db = new LocationWifiHelper(TestSupport.app());
        // near and near2 lie close to A; far sits at B and must be left out.
        long near = db.createLocation(new LocationUser("37.1", "-95.7", "1"));
        long near2 = db.createLocation(new LocationUser("37.05", "-95.75", "2"));
        long far = db.createLocation(new LocationUser(String.valueOf(B.latitude), String.valueOf(B.longitude), "3"));
        row(db, near, "Cafe", "37.09144", "-95.711391", "1");
        row(db, near, "Hall", "37.10524", "-95.700891", "2");
        row(db, near2, "Diner", "37.09524", "-95.752891", "3");
        row(db, far, "Beach", "34.020577", "-118.494982", "4");
        // The network type is -1, the case the test names treat as offline.
        start(-1, A, A);
        TestSupport.idleUntil("3 markers", () -> map.getMarkers().size() == 3);
        List<String> names = new ArrayList<>();
        for (LocationWifi w : offline) names.add(w.getName());
        // Only the three rows of the two nearby positions come back, in the order inserted; Beach,
        // saved under B, is dropped.
        assertEquals(Arrays.asList("Cafe", "Hall", "Diner"), names);
        assertEquals(new HashSet<>(names), markers("name").keySet());
        assertEquals("188 m", markers("name").get("Cafe"));
        // Offline loading posts just 50 and 100, with no tile steps.
        assertEquals(Arrays.asList(50, 100), progress);
    }

    @Test
    public void offlineWithNoCacheNearbyToastsNoCacheWifi() throws Exception {
        LocationWifiHelper db = new LocationWifiHelper(TestSupport.app());
        // The only saved position is about 0.11 degrees of latitude from A, roughly 12 km, beyond
        // the 10 km radius.
        row(db, db.createLocation(new LocationUser("37.2", "-95.7", "1")), "Far", "37.2", "-95.7", "1");
        start(-1, A, A);
        assertEquals("No Cache Wi-Fi", ShadowToast.getTextOfLatestToast());
        // No offline list is posted when nothing is in range.
        assertNull(offline);
    }

    @Test
    public void placeSearchMovesToThePlaceAndLoadsItsTiles() throws Exception {
        start(ConnectivityManager.TYPE_WIFI, A, A);
        TestSupport.idleUntil("the tiles", () -> progress.contains(100));
        // SDK 35's blocking Geocoder.getFromLocationName asks the location service, which
        // ShadowGeocoder doesn't cover: play the device's geocoder there.
        Address address = new Address(Locale.US);
        address.setLatitude(B.latitude);
        address.setLongitude(B.longitude);
        // Keeps the real location service to forward every other call to, and for tearDown to
        // restore.
        location = ILocationManager.Stub.asInterface(ServiceManager.getService("location"));
        ShadowServiceManager.addBinderService("location", ILocationManager.class, (ILocationManager) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{ILocationManager.class}, (proxy, m, args) -> {
                    if (!m.getName().equals("forwardGeocode")) return m.invoke(location, args);
                    ((IGeocodeCallback) args[1]).onResults(Collections.singletonList(address));
                    return null;
                }));
        ShadowActivity activity = shadowOf(controller.get());
        assertTrue(activity.clickMenuItem(R.id.search));
        Intent search = activity.getNextStartedActivityForResult().intent;
        assertEquals(PlaceAutocomplete.ACTION_AUTOCOMPLETE, search.getAction());
        // The result carries only an address text; the geocoder above turns it into B.
        activity.receiveResult(search, Activity.RESULT_OK,
                new Intent().putExtra(PlaceAutocomplete.EXTRA_PLACE_ADDRESS, "Santa Monica"));
        // The search leaves one draggable marker at B, zooms to 17 and empties the list until B's
        // tiles arrive.
        assertEquals(1, map.getMarkers().size());
        assertEquals(B, map.getMarkers().get(0).getPosition());
        assertTrue(map.getMarkers().get(0).isDraggable());
        assertEquals(B, map.getCameraPosition().target);
        assertEquals(17f, map.getCameraPosition().zoom, 0);
        RecyclerView recycler = controller.get().findViewById(R.id.recyclerView);
        assertEquals(0, recycler.getAdapter().getItemCount());
        // A 100 more than one slot past the first 100 means a second load has run to completion.
        TestSupport.idleUntil("place B's tiles", () -> progress.lastIndexOf(100) > progress.indexOf(100) + 1);
        // The tiles around B give ids 201 through 216 instead of A's 101 through 116.
        assertEquals(ids(201), listIds(list));
        // a later fix of the device leaves the map on the place
        ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
        TestSupport.gpsFix(A.latitude, A.longitude);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(B, map.getCameraPosition().target);
        assertEquals(ids(201), listIds(list));
    }

    @Test
    public void acceptingTheLocationSettingsDialogStartsTheUpdates() throws Exception {
        // With GPS off, the fragment has to ask through a settings resolution, seen as an
        // IntentSender request.
        shadowOf(TestSupport.locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        TestSupport.network(ConnectivityManager.TYPE_WIFI);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        map = TestSupport.map(controller.get());
        ShadowActivity activity = shadowOf(controller.get());
        TestSupport.idleUntil("the settings dialog", () -> activity.getLastIntentSenderRequest() != null);
        shadowOf(TestSupport.locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        TestSupport.gpsFix(A.latitude, A.longitude);
        // The provider is enabled and a fix queued before RESULT_OK is fed back under the
        // request's own code, so the updates that start can get a position at once.
        activity.callOnActivityResult(activity.getLastIntentSenderRequest().requestCode, Activity.RESULT_OK, null);
        TestSupport.idleUntil("the position", () -> A.equals(map.getCameraPosition().target));
        TestSupport.idleUntil("the tiles", () -> progress.contains(100));
    }

    @Test
    public void aDestroyedMapStopsListening() throws Exception {
        start(-1, A, A);
        // Exactly one location listener while the map runs, none after destroy.
        assertEquals(1, shadowOf(TestSupport.locationManager()).getLocationUpdateListeners().size());
        controller.pause().stop().destroy();
        controller = null;
        assertTrue(shadowOf(TestSupport.locationManager()).getLocationUpdateListeners().isEmpty());
        // a destroyed fragment that still listened on the bus would fail to start the search
        ShadowLog.clear();
        EventBus.getDefault().post(true, "searchWifi");
        assertEquals(Collections.emptyList(), ShadowLog.getLogsForTag("EventBus"));
    }

    @Test
    public void longPressPutsADraggableMarkerAndDroppingItRecentresWithoutPermission() throws Exception {
        TestSupport.freshPreferences().setIsPermission(false);
        // Both the flag and the real permission are off; long press and drag must still work.
        shadowOf(TestSupport.app()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        start(-1, A, A);
        LatLng p = new LatLng(37.2, -95.6);
        // Two long presses leave one marker, at the second point, so each press replaces the
        // earlier marker.
        map.getOnMapLongClickListener().onMapLongClick(new LatLng(37.3, -95.5));
        map.getOnMapLongClickListener().onMapLongClick(p);
        assertEquals(1, map.getMarkers().size());
        Marker marker = map.getMarkers().get(0);
        assertTrue(marker.isDraggable());
        assertEquals(p, marker.getPosition());
        // Ending a drag moves the camera to the marker's position, p.
        map.getOnMarkerDragListener().onMarkerDragEnd(marker);
        assertEquals(p, map.getCameraPosition().target);
    }
}
