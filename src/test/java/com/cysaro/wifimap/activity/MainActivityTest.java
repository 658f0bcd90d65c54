/*
 * Drives MainActivity under Robolectric against the stub server and checks its nearby list, drawer
 * items and header buttons. setUp serves the default stub config and resets the preferences
 * singleton. It then stores location permission as given and grants it, records LAT, LNG as the
 * last position, and puts the device on Wi-Fi named Home_WiFi; a test may switch the network
 * before starting the activity. Lists come either from the served tiles or from a list posted
 * under the tag attachWifiToBottomSheetBehavior. rows() lays the list out so every position has a
 * bound holder, and row() and text() then read one view at one position.
 */
package com.cysaro.wifimap.activity;

import static android.net.ConnectivityManager.TYPE_MOBILE;
import static android.net.ConnectivityManager.TYPE_WIFI;
import static com.cysaro.wifimap.TestSupport.LAT;
import static com.cysaro.wifimap.TestSupport.LNG;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cysaro.wifimap.R;
import com.cysaro.wifimap.TestSupport;
import com.cysaro.wifimap.helper.database.Favorites;
import com.cysaro.wifimap.helper.database.FavoritesHelper;
import com.cysaro.wifimap.model.WifiMap;
import com.cysaro.wifimap.util.PreferencesHelper;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.simple.eventbus.EventBus;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private PreferencesHelper prefs;

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
        prefs = TestSupport.freshPreferences();
        prefs.setIsPermission(true);
        // Same point as the fallback position, so tests without a GPS fix still measure distances
        // from LAT, LNG.
        prefs.setLastLat("" + LAT);
        prefs.setLastLng("" + LNG);
        shadowOf(TestSupport.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        TestSupport.wifiName("Home_WiFi");
        TestSupport.network(TYPE_WIFI);
    }

    @Test
    public void nearbyListShowsWifiHeaderThenServedHotspotsNearestFirst() throws Exception {
        TestSupport.gpsFix(LAT, LNG);
        MainActivity a = start();
        ProgressBar bar = a.findViewById(R.id.progressBar);
        // The hidden bar marks the end of loading; at that moment progress must read 100.
        TestSupport.idleUntil("six tiles", () -> bar.getVisibility() == View.GONE);
        assertEquals(100, bar.getProgress());
        RecyclerView rv = rows(a);
        // 17 rows: the Wi-Fi header at position 0, then 16 hotspots, the last of them at position
        // 16.
        assertEquals(17, rv.getAdapter().getItemCount());
        assertEquals("Home_WiFi", text(rv, 0, R.id.wifi_name));
        assertEquals("Main Street Cafe", text(rv, 1, R.id.title));
        assertEquals("Main_Street_Cafe", text(rv, 1, R.id.snippet));
        // Distance and address share one text joined by " | ". Under 1 km it shows whole metres;
        // from 1 km up it shows kilometres with at most two decimals, as 1.98 Km.
        assertEquals("188 m | 100 Main St, Coffeyville, KS 67337", text(rv, 1, R.id.distance));
        assertEquals("598 m | 151 Maple Ave, Coffeyville, KS 67337", text(rv, 4, R.id.distance));
        assertEquals("1.98 Km | 168 Broadway, Coffeyville, KS 67337", text(rv, 5, R.id.distance));
        assertEquals("Fitness Center", text(rv, 16, R.id.title));
    }

    @Test
    public void headerOnlyOnWifiAndDistanceInMetresUnderOneKm() {
        // On mobile data the header row still takes position 0, but its Wi-Fi block is hidden, so
        // hotspots start at position 1.
        TestSupport.network(TYPE_MOBILE);
        MainActivity a = start();
        ArrayList<WifiMap> list = new ArrayList<>();
        // 0.0089 degrees of latitude is just under 1 km and shows in metres; 0.009 is just over
        // and shows as 1 Km, which tests the switch between the two units.
        list.add(wifi("Near", 0.0089));
        list.add(wifi("Far", 0.009));
        EventBus.getDefault().post(list, "attachWifiToBottomSheetBehavior");
        RecyclerView rv = rows(a);
        assertEquals(View.GONE, row(rv, 0).findViewById(R.id.infoWifi).getVisibility());
        assertEquals("990 m | Near St", text(rv, 1, R.id.distance));
        assertEquals("1 Km | Far St", text(rv, 2, R.id.distance));

        // Back on Wi-Fi, posting the same list again rebuilds the rows, and the header now shows
        // the connected SSID.
        TestSupport.network(TYPE_WIFI);
        EventBus.getDefault().post(list, "attachWifiToBottomSheetBehavior");
        rv = rows(a);
        assertEquals(View.VISIBLE, row(rv, 0).findViewById(R.id.infoWifi).getVisibility());
        assertEquals("Home_WiFi", text(rv, 0, R.id.wifi_name));
    }

    @Test
    public void headerButtonsStartSpeedTestAndAddWifi() {
        MainActivity a = start();
        // An empty list still yields the header row, so its buttons can be clicked.
        EventBus.getDefault().post(new ArrayList<WifiMap>(), "attachWifiToBottomSheetBehavior");
        View header = row(rows(a), 0);
        header.findViewById(R.id.btn_speed_test).performClick();
        // getNextStartedActivity removes the intent it returns, so the second check sees only the
        // start made by the add-Wifi click.
        assertEquals(SpeedTestActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        header.findViewById(R.id.btn_add_wifi).performClick();
        assertEquals(WifiAddActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void drawerSearchOpensPlaceAutocomplete() throws Exception {
        MainActivity a = start();
        // Blocks until the map fragment hands over its map, so the drawer is used with the map
        // ready.
        TestSupport.map(a);
        ((NavigationView) a.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_search, 0);
        // The search is started for a result, so its intent is read from the for-result queue.
        assertEquals(PlaceAutocomplete.ACTION_AUTOCOMPLETE,
                shadowOf(a).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void drawerFavoritesListsSavedWifiNewestFirst() {
        MainActivity a = start();
        FavoritesHelper db = new FavoritesHelper(a);
        // Times are strings and the later one must come first. Old Cafe is nearer yet listed
        // second, so the order follows time, not distance.
        db.addWifi(favorite("Old Cafe", 0.0089, "1600000000"));
        db.addWifi(favorite("New Bar", 0.009, "1700000000"));
        ((NavigationView) a.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_favorites, 0);
        RecyclerView rv = rows(a);
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("New Bar", text(rv, 0, R.id.title));
        assertEquals("New Bar_ssid", text(rv, 0, R.id.snippet));
        // Favorite rows show the distance alone, with no address after it.
        assertEquals("1 Km", text(rv, 0, R.id.distance));
        assertEquals("Old Cafe", text(rv, 1, R.id.title));
        assertEquals("990 m", text(rv, 1, R.id.distance));
    }

    /**
     * setup() runs create, start, resume and visible, so the activity is on screen when returned.
     */
    static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static WifiMap wifi(String name, double dLat) {
        WifiMap w = new WifiMap();
        w.setName(name);
        w.setLat(LAT + dLat);
        w.setLng(LNG);
        w.setAddress(name + " St");
        return w;
    }

    private static Favorites favorite(String name, double dLat, String time) {
        Favorites f = new Favorites();
        f.setName(name);
        f.setSsid(name + "_ssid");
        f.setLat("" + (LAT + dLat));
        f.setLng("" + LNG);
        f.setTime(time);
        return f;
    }

    /** Tall enough to bind every row. */
    static RecyclerView rows(Activity a) {
        // Measured exactly 1000 by 20000 px and laid out, so the RecyclerView binds holders for
        // every row of these short lists. Without this layout, row() finds no holder.
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 20000);
        return rv;
    }

    static View row(RecyclerView rv, int position) {
        // findViewHolderForAdapterPosition gives null for a position without a bound holder, so
        // call rows() again after each list change.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(RecyclerView rv, int position, int id) {
        return ((TextView) row(rv, position).findViewById(id)).getText().toString();
    }
}
