/*
 * Saves the connected Wi-Fi through the add screen and reads it back from the favourites table.
 * The screen must show the SSID without its quotes and take the position from the last latitude
 * and longitude in preferences. The typed password must be stored as the only entry of a JSON
 * array of tips.
 */
package com.cysaro.wifimap.activity;

import static org.junit.Assert.*;

import android.widget.EditText;
import android.widget.TextView;

import com.cysaro.wifimap.R;
import com.cysaro.wifimap.TestSupport;
import com.cysaro.wifimap.helper.database.Favorites;
import com.cysaro.wifimap.helper.database.FavoritesHelper;
import com.cysaro.wifimap.model.TipsWifi;
import com.cysaro.wifimap.util.PreferencesHelper;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WifiAddActivityTest {

    @Test
    public void savesConnectedWifiWithTypedPasswordAtLastPositionAsFavourite() throws Exception {
        PreferencesHelper prefs = TestSupport.freshPreferences();
        // These strings must reach the saved row unchanged, so the position comes from preferences
        // rather than a live fix.
        prefs.setLastLat("37.09024");
        prefs.setLastLng("-95.712891");
        TestSupport.network(android.net.ConnectivityManager.TYPE_WIFI);
        TestSupport.wifiName("Home_WiFi"); // WifiInfo.getSSID() adds the quotes

        WifiAddActivity add = Robolectric.buildActivity(WifiAddActivity.class).setup().get();
        // Shows the quote-free name, stripped by the screen itself.
        assertEquals("Home_WiFi", ((TextView) add.findViewById(R.id.wifi_name)).getText().toString());
        ((EditText) add.findViewById(R.id.edt_password)).setText("secret123");
        add.findViewById(R.id.btn_save).performClick();
        assertTrue(add.isFinishing());

        // A separate FavoritesHelper reads the table, so the row must have reached the database;
        // exactly one row proves a single save.
        List<Favorites> favorites = new FavoritesHelper(TestSupport.app()).getFavorites(0, 10);
        assertEquals(1, favorites.size());
        Favorites saved = favorites.get(0);
        assertEquals("Home_WiFi", saved.getName());
        assertEquals("Home_WiFi", saved.getSsid());
        assertEquals("37.09024", saved.getLat());
        assertEquals("-95.712891", saved.getLng());
        // The tips column holds JSON; Gson turns it back into TipsWifi objects.
        TipsWifi[] tips = new Gson().fromJson(saved.getTips(), TipsWifi[].class);
        assertEquals(1, tips.length);
        assertEquals("secret123", tips[0].getPassword());
    }
}
