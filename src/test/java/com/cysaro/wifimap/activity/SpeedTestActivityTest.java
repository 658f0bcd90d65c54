/*
 * Runs SpeedTestActivity against the stub server and checks the measured speed, the gauge, the
 * ping, the again button, the up button and the interstitial ad. assertMeasured waits until the
 * KB/s text is set and every task of the AsyncTask pool has finished. It then lets one second of
 * looper time pass so the gauge settles before comparing. The ads preference is set before the
 * activity is built, and the test reads the private interstitialAd field through reflection to see
 * whether an ad was made.
 */
package com.cysaro.wifimap.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.widget.TextView;

import com.cysaro.wifimap.R;
import com.cysaro.wifimap.TestSupport;
import com.cysaro.wifimap.util.PreferencesHelper;
import com.google.android.gms.ads.InterstitialAd;
import com.ntt.customgaugeview.library.GaugeView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SpeedTestActivityTest {

    private PreferencesHelper prefs;

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
        prefs = TestSupport.freshPreferences();
    }

    /** Waits for the download's result and checks the KB/s shown as text and on the gauge. */
    private static void assertMeasured(SpeedTestActivity speed) throws InterruptedException {
        TextView kbs = speed.findViewById(R.id.speed_kbs);
        GaugeView gauge = speed.findViewById(R.id.gauge_view);
        // every run's download has ended, so no needle of a run still measuring is left
        ThreadPoolExecutor downloads = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // Equal completed and total task counts mean no download of any run is still in progress.
        TestSupport.idleUntil("the speed", () -> kbs.length() > 0
                && downloads.getCompletedTaskCount() == downloads.getTaskCount());
        double shown = Double.parseDouble(kbs.getText().toString());
        assertTrue(kbs.getText() + " KB/s", shown > 0);
        // the random needle has stopped: it keeps the measured value
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The gauge's target must equal the number shown, within 0.01.
        assertEquals(Double.parseDouble(kbs.getText().toString()), gauge.getTargetValue(), 0.01);
        TextView ping = speed.findViewById(R.id.time_ping);
        TestSupport.idleUntil("the ping", () -> ping.length() > 0);
        assertTrue(ping.getText().toString().matches("[0-9.]+ ms"));
    }

    private static InterstitialAd interstitial(SpeedTestActivity speed) throws ReflectiveOperationException {
        // Private field, read by reflection; renaming it in the activity breaks this helper.
        Field field = SpeedTestActivity.class.getDeclaredField("interstitialAd");
        field.setAccessible(true);
        return (InterstitialAd) field.get(speed);
    }

    @Test
    public void measuresDownloadAndPingRunsAgainAndUpGoesBack() throws Exception {
        prefs.setIsAds("off");
        SpeedTestActivity speed = Robolectric.buildActivity(SpeedTestActivity.class).setup().get();
        assertTrue(((GaugeView) speed.findViewById(R.id.gauge_view)).isShowRangeValues());
        assertMeasured(speed);

        ((TextView) speed.findViewById(R.id.speed_kbs)).setText("");
        ((TextView) speed.findViewById(R.id.time_ping)).setText("");
        // pressed twice: the first press's needle stops with the second's result too
        speed.findViewById(R.id.btn_speed_test_again).performClick();
        speed.findViewById(R.id.btn_speed_test_again).performClick();
        // Both texts were emptied first, so this waits for a fresh result instead of accepting the
        // first run's.
        assertMeasured(speed);
        // With ads off, the field is still null after three runs.
        assertNull(interstitial(speed));

        // android.R.id.home is the toolbar's up arrow, and it must finish the activity.
        shadowOf(speed).clickMenuItem(android.R.id.home);
        assertTrue(speed.isFinishing());
    }

    @Test
    public void finishedTestLoadsInterstitialWhenAdsAreOn() throws Exception {
        prefs.setIsAds("on");
        // The unit id is stored in preferences and must reach the ad unchanged.
        prefs.setAdsInterstitial("stub-interstitial");
        SpeedTestActivity speed = Robolectric.buildActivity(SpeedTestActivity.class).setup().get();
        assertMeasured(speed);
        InterstitialAd ad = interstitial(speed);
        assertEquals("stub-interstitial", ad.getAdUnitId());
        assertNotNull(ad.getAdListener());
    }
}
