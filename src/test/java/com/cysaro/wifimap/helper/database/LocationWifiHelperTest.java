/*
 * Tests LocationWifiHelper directly on the app database. getLocationWifi takes a comma-separated
 * text of location ids and returns only the rows saved under those ids. Each row's distance is in
 * kilometres from the last position stored in preferences. updateWifi must change only the row it
 * is given.
 */
package com.cysaro.wifimap.helper.database;

import static org.junit.Assert.*;

import com.cysaro.wifimap.TestSupport;
import com.cysaro.wifimap.util.PreferencesHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocationWifiHelperTest {

    @Test
    public void getLocationWifiReadsOnlyTheListedIdsWithTheirDistanceInKm() throws Exception {
        PreferencesHelper preferences = TestSupport.freshPreferences();
        preferences.setLastLat("37.09024");
        preferences.setLastLng("-95.712891");
        LocationWifiHelper db = new LocationWifiHelper(TestSupport.app());
        // Location 12 checks that asking for 1 does not also match 12.
        for (String location : new String[]{"1", "2", "3", "12"}) {
            db.createWifi(new LocationWifi(location, "10" + location, "w" + location, "37.09144", "-95.711391", "1",
                    "", "", "", "", "[]", location));
        }
        List<String> names = new ArrayList<>();
        // The id list mixes quotes, spaces and an empty entry; only locations 1 and 2 come back,
        // w2 before w1, the reverse of insertion.
        for (LocationWifi w : db.getLocationWifi("'1', 2 ,''")) names.add(w.getName());
        assertEquals(List.of("w2", "w1"), names);
        // An empty id list gives an empty result.
        assertTrue(db.getLocationWifi("").isEmpty());
        // From the stored last position to the hotspot point is about 0.188 km.
        assertEquals(0.188, db.getLocationWifi("12").get(0).getDistance(), 0.001);
    }

    @Test
    public void updateWifiRewritesOnlyThatRowOfItsLocation() throws Exception {
        TestSupport.freshPreferences();
        LocationWifiHelper db = new LocationWifiHelper(TestSupport.app());
        for (String name : new String[]{"a", "b"}) {
            // Two rows under the same location 5; reading back gives b first, so get(0) below is
            // b.
            db.createWifi(new LocationWifi("5", name, name, "37.09", "-95.71", "1", "", "", "", "", "[]", name));
        }
        LocationWifi b = db.getLocationWifi("5").get(0);
        b.setName("b2");
        db.updateWifi(b);
        List<String> names = new ArrayList<>();
        for (LocationWifi w : db.getLocationWifi("5")) names.add(w.getName());
        // Only b is renamed; a is unchanged and the order holds.
        assertEquals(List.of("b2", "a"), names);
    }
}
