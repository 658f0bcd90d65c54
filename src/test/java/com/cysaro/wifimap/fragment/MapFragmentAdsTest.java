/*
 * Checks the banner over the map screen against the ads preference. setUp starts the test server
 * and clears preferences. It also sets an ad unit id and a Wi-Fi network. Each test then switches
 * ads on or off before building MainActivity, and tearDown takes that activity through pause, stop
 * and destroy.
 */
package com.cysaro.wifimap.fragment;

import static org.junit.Assert.*;

import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;

import com.cysaro.wifimap.R;
import com.cysaro.wifimap.TestSupport;
import com.cysaro.wifimap.activity.MainActivity;
import com.cysaro.wifimap.util.PreferencesHelper;
import com.cysaro.wifimap.util.Util;
import com.google.android.gms.ads.AdView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MapFragmentAdsTest {

    private PreferencesHelper prefs;
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
        prefs = TestSupport.freshPreferences();
        // The ad unit id the AdView in the banner container must carry once ads are on.
        prefs.setAdsBanner("stub-banner");
        TestSupport.network(ConnectivityManager.TYPE_WIFI);
    }

    /**
     * Each test must assign controller, or this throws a NullPointerException.
     */
    @After
    public void tearDown() {
        // leaves the EventBus to the next tests
        controller.pause().stop().destroy();
    }

    /**
     * The top margin of the content view is the room left for the banner: 0 without one.
     */
    private static int contentTopMargin(MainActivity main) {
        View content = main.findViewById(R.id.content);
        return ((ViewGroup.MarginLayoutParams) content.getLayoutParams()).topMargin;
    }

    @Test
    public void bannerIsShownAndLoadedWhenAdsAreOn() throws Exception {
        prefs.setIsAds("on");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // 52 dp in pixels at the test screen's density, the margin expected once the banner has
        // loaded.
        int loadedMargin = Util.convertDPToPixels(main, 52);
        // Loading finishes on later main-looper work, so the check waits for both the container
        // and the shifted margin.
        TestSupport.idleUntil("the banner", () -> main.findViewById(R.id.adview) != null
                && contentTopMargin(main) == loadedMargin);
        ViewGroup container = main.findViewById(R.id.adview);
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals("stub-banner", ((AdView) container.getChildAt(0)).getAdUnitId());
    }

    @Test
    public void noBannerWhenAdsAreOff() throws Exception {
        prefs.setIsAds("off");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // The checks run only after the map has been obtained, so a banner added during startup
        // would be seen.
        TestSupport.map(main);
        ViewGroup container = main.findViewById(R.id.adview);
        assertEquals(View.GONE, container.getVisibility());
        assertEquals(0, container.getChildCount());
        assertEquals(0, contentTopMargin(main));
    }
}
