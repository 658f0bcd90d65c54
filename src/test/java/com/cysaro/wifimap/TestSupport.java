package com.cysaro.wifimap;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.cysaro.wifimap.util.PreferencesHelper;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * What the tests share: the stubs/ server on the port the app's settings name, the device's
 * network and position, and a bounded wait on the main looper.
 */
public final class TestSupport {

    /** The stub data's first place, the map's fallback position. */
    public static final double LAT = 37.09024;
    public static final double LNG = -95.712891;

    private static StubServer server;

    private TestSupport() {
    }

    /** Starts the stubs/ server once, and serves its data file's config again. */
    public static synchronized StubServer server() throws IOException {
        if (server == null) {
            server = StubServer.start(8765, new File("stubs/data"));
        }
        server.putConfig("build", 1);
        server.putConfig("force_update", 0);
        server.putConfig("is_ads", 0);
        return server;
    }

    /** The app's hosts go down until server() starts them again. */
    public static synchronized void stopServer() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /**
     * A new PreferencesHelper for each test: the singleton keeps the first test's preferences
     * otherwise.
     */
    public static PreferencesHelper freshPreferences() throws ReflectiveOperationException {
        Field instance = PreferencesHelper.class.getDeclaredField("defaultInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        return PreferencesHelper.getInstance().init(app());
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** type is ConnectivityManager.TYPE_WIFI or TYPE_MOBILE; -1 leaves the device offline. */
    public static void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    public static void wifiName(String ssid) {
        WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
        shadowOf(wifiInfo).setSSID(ssid);
        shadowOf((WifiManager) app().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifiInfo);
    }

    public static LocationManager locationManager() {
        return (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
    }

    /** The GPS provider's fix, which the fused location stand-in hands on. */
    public static void gpsFix(double lat, double lng) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locationManager()).simulateLocation(fix);
    }

    /** Runs the main looper, and lets background work go on, until done holds or 20 s pass. */
    public static void idleUntil(String what, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out waiting for " + what);
    }

    /** The stand-in map that the map fragment of the activity shows. */
    public static GoogleMap map(FragmentActivity activity) throws InterruptedException {
        AtomicReference<GoogleMap> map = new AtomicReference<>();
        idleUntil("the map", () -> {
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                Fragment mapFragment = fragment.getChildFragmentManager().findFragmentById(R.id.map);
                if (mapFragment != null && map.get() == null) {
                    ((SupportMapFragment) mapFragment).getMapAsync(map::set);
                }
            }
            return map.get() != null;
        });
        return map.get();
    }
}
