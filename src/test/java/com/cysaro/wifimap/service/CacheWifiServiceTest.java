/*
 * Follows the path from pausing the map to the caching service. Pausing MainActivity starts a
 * service intent carrying the position. Running CacheWifiService on that intent saves one
 * LocationUser and caches the sixteen hotspots of the six tiles around it. A second run for the
 * same position goes through Probe, to know when the sixth tile has answered. It must add no
 * second location row and leave sixteen hotspots.
 */
package com.cysaro.wifimap.service;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import com.cysaro.wifimap.TestSupport;
import com.cysaro.wifimap.activity.MainActivity;
import com.cysaro.wifimap.helper.database.LocationUser;
import com.cysaro.wifimap.helper.database.LocationWifi;
import com.cysaro.wifimap.helper.database.LocationWifiHelper;
import com.cysaro.wifimap.model.WifiMap;
import com.google.android.gms.maps.GoogleMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class CacheWifiServiceTest {

    /** The service as it is, noting which tile last answered. */
    public static class Probe extends CacheWifiService {
        static volatile int tile;

        @Override
        public void getWifiSuccess(ArrayList<WifiMap> response, int getWifiCount) {
            tile = getWifiCount;
            super.getWifiSuccess(response, getWifiCount);
        }
    }

    @Test
    public void pausingTheMapCachesTheSixTilesOfThePositionOnce() throws Exception {
        TestSupport.server();
        TestSupport.freshPreferences().setIsPermission(true);
        shadowOf(TestSupport.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Offline, the map loads nothing itself; the service's requests still reach the server.
        TestSupport.network(-1);
        TestSupport.gpsFix(TestSupport.LAT, TestSupport.LNG);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        GoogleMap map = TestSupport.map(controller.get());
        // Only latitude is compared to know the camera has reached the fix.
        TestSupport.idleUntil("the position", () -> map.getCameraPosition().target.latitude == TestSupport.LAT);
        // The pause itself starts the caching service; the intent is then read from the
        // application's started services.
        controller.pause();
        Intent start = shadowOf(TestSupport.app()).getNextStartedService();
        assertEquals("com.cysaro.action.open.service", start.getAction());
        assertEquals(TestSupport.LAT, start.getDoubleExtra("latitude", 0), 0);
        assertEquals(TestSupport.LNG, start.getDoubleExtra("longitude", 0), 0);

        LocationWifiHelper db = new LocationWifiHelper(TestSupport.app());
        // Start id 1 here and 2 for the second run; flags are 0 both times.
        Robolectric.buildService(CacheWifiService.class, start).create().startCommand(0, 1);
        // One location row is saved for the paused position, holding its latitude as text.
        List<LocationUser> users = db.getLocationUser();
        assertEquals(1, users.size());
        assertEquals(String.valueOf(TestSupport.LAT), users.get(0).getLatitude());
        String id = String.valueOf(users.get(0).getId());
        // Tiles answer on later looper work, so this waits until all sixteen rows exist for that
        // location id.
        TestSupport.idleUntil("16 cached", () -> db.getLocationWifi(id).size() == 16);
        Set<String> cached = new TreeSet<>();
        for (LocationWifi w : db.getLocationWifi(id)) cached.add(w.getWifiid());
        Set<String> expected = new TreeSet<>();
        for (int i = 101; i <= 116; i++) expected.add(String.valueOf(i));
        assertEquals(expected, cached);

        // Again for the same position: once the sixth tile answers, tiles 1-5 were cached anew.
        Robolectric.buildService(Probe.class, start).create().startCommand(0, 2);
        // The same position reuses its row instead of adding a second.
        assertEquals(1, db.getLocationUser().size());
        TestSupport.idleUntil("the sixth tile", () -> Probe.tile == 6);
        // Still sixteen after re-caching, so the old rows were replaced, not added to.
        assertEquals(16, db.getLocationWifi(id).size());
        controller.stop().destroy();
    }
}
