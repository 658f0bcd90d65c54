/*
 * Tests ViewWifiActivity from two entry points. The first reaches it from MainActivity by clicking
 * a marker's info window, which needs the stub server, Wi-Fi, location permission and a GPS fix.
 * That path finds the marker by the JSON its title carries and builds the details screen from the
 * intent MainActivity started. The second starts the activity directly with an intent holding a
 * hotspot's JSON and a list of tips. It checks the tip rows and their copy and share sheets, using
 * looper time to get past the holder's one-second tap guard. Both reuse MainActivityTest's row
 * helpers.
 */
package com.cysaro.wifimap.activity;

import static com.cysaro.wifimap.activity.MainActivityTest.row;
import static com.cysaro.wifimap.activity.MainActivityTest.rows;
import static com.cysaro.wifimap.activity.MainActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.cocosw.bottomsheet.BottomSheet;
import com.cysaro.wifimap.R;
import com.cysaro.wifimap.TestSupport;
import com.cysaro.wifimap.helper.database.Favorites;
import com.cysaro.wifimap.helper.database.FavoritesHelper;
import com.cysaro.wifimap.model.TipsWifi;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class ViewWifiActivityTest {

    @Before
    public void setUp() throws Exception {
        // Both tests store permission as given; only the first also grants the system permission.
        TestSupport.freshPreferences().setIsPermission(true);
    }

    @Test
    public void mapInfoWindowOpensDetailsThatSaveOneFavorite() throws Exception {
        TestSupport.server();
        TestSupport.network(ConnectivityManager.TYPE_WIFI);
        TestSupport.wifiName("Home_WiFi");
        shadowOf(TestSupport.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        TestSupport.gpsFix(TestSupport.LAT, TestSupport.LNG);
        MainActivity main = MainActivityTest.start();
        GoogleMap map = TestSupport.map(main);
        AtomicReference<Marker> marker = new AtomicReference<>();
        View bar = main.findViewById(R.id.progressBar);
        // Markers carry the hotspot as JSON in their title, so id 104 is found by substring. The
        // wait also needs the bar hidden, the sign that loading has ended.
        TestSupport.idleUntil("Sunrise Bakery's marker", () -> {
            for (Marker m : map.getMarkers()) {
                // The trailing comma stops id 104 from matching longer ids such as 1040.
                if (m.getTitle() != null && m.getTitle().contains("\"id\":104,")) {
                    marker.set(m);
                }
            }
            return marker.get() != null && bar.getVisibility() == View.GONE;
        });
        // The map's own listeners are invoked directly in place of a tap.
        map.getOnMarkerClickListener().onMarkerClick(marker.get());
        View window = marker.get().getInfoWindowView();
        assertEquals("Sunrise Bakery", tv(window, R.id.tv_name));
        assertEquals("598 m | 151 Maple Ave, Coffeyville, KS 67337", tv(window, R.id.tv_snippet));

        map.getOnInfoWindowClickListener().onInfoWindowClick(marker.get());
        // The intent MainActivity started is passed on to build the details activity.
        ViewWifiActivity details = Robolectric.buildActivity(ViewWifiActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        View top = details.getWindow().getDecorView();
        assertEquals("Sunrise Bakery", tv(top, R.id.tv_name));
        assertEquals("Sunrise_Bakery", tv(top, R.id.tv_ssid));
        // On this screen the category field holds the distance alone, without the address.
        assertEquals("598 m", tv(top, R.id.tv_category));
        assertEquals("151 Maple Ave, Coffeyville, KS 67337", tv(top, R.id.tv_address));
        RecyclerView tips = rows(details);
        // Two tips come for hotspot 104, with john_d first.
        assertEquals(2, tips.getAdapter().getItemCount());
        assertEquals("john_d", text(tips, 0, R.id.name));
        assertEquals("welcome104", text(tips, 0, R.id.password));
        assertEquals("kim", text(tips, 1, R.id.name));

        // Two taps must leave exactly one saved row, so a second tap neither adds a duplicate nor
        // removes the first.
        details.findViewById(R.id.btn_favorite).performClick();
        details.findViewById(R.id.btn_favorite).performClick();
        List<Favorites> saved = new FavoritesHelper(details).getFavorites(0, 10);
        assertEquals(1, saved.size());
        assertEquals("104", saved.get(0).getWifiid());
        assertEquals("Sunrise Bakery", saved.get(0).getName());
    }

    @Test
    public void tipRowsShowPasswordOrOpenAndTheirSheetsCopyOrShare() {
        ArrayList<TipsWifi> tipList = new ArrayList<>();
        tipList.add(new TipsWifi("lee", "pw101", 1555027200L));
        tipList.add(new TipsWifi("alex", "", 1555027200L));
        Intent intent = new Intent(TestSupport.app(), ViewWifiActivity.class)
                .putExtra("wifiJsonString", "{\"id\":1,\"name\":\"Cafe\"}")
                .putParcelableArrayListExtra("tips", tipList);
        ViewWifiActivity a = Robolectric.buildActivity(ViewWifiActivity.class, intent).setup().get();
        RecyclerView rv = rows(a);
        assertEquals("pw101", text(rv, 0, R.id.password));
        // An empty password shows as open Wi-Fi, with a no-password note in place of the label.
        assertEquals("WiFi Open", text(rv, 1, R.id.password));
        assertEquals("No password required", text(rv, 1, R.id.tvPassword));

        row(rv, 1).findViewById(R.id.more).performClick();
        BottomSheet sheet = (BottomSheet) ShadowDialog.getLatestDialog();
        // An open tip's sheet offers only share, since there is no password to copy.
        assertEquals(1, sheet.getMenu().size());
        assertEquals(R.id.bottomSheetShare, sheet.getMenu().getItem(0).getItemId());
        sheet.dismiss();

        // Uptime past 1 s: the holder drops taps within 1 s of the last.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        View more = row(rv, 0).findViewById(R.id.more);
        more.performClick();
        // Copy puts the password on the clipboard and shows it in a toast.
        pick(R.id.bottomSheetCoppy);
        ClipboardManager clipboard = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("pw101", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied : pw101", ShadowToast.getTextOfLatestToast());

        // No looper time has passed since the last tap, so this one falls inside the 1 s guard and
        // no share is started.
        more.performClick();
        pick(R.id.bottomSheetShare);
        assertNull(shadowOf(a).getNextStartedActivity());
        // One more second of uptime lets the next tap through.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        more.performClick();
        pick(R.id.bottomSheetShare);
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text must end with the app's store link string.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(a.getString(R.string.url_google_play)));
    }

    private static String tv(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Taps the item of the bottom sheet that is shown. */
    private static void pick(int itemId) {
        // The sheet shows its items in a GridView, so the item is found by menu id rather than by
        // a fixed position.
        GridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.bottom_sheet_gridview);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            Object item = grid.getAdapter().getItem(i);
            if (item instanceof MenuItem && ((MenuItem) item).getItemId() == itemId) {
                grid.performItemClick(null, i, i);
                return;
            }
        }
        // Reached only when the shown sheet lacks the item.
        fail("no sheet item " + itemId);
    }
}
