/*
 * Checks SplashScreenActivity's start-up against the stub config. It covers what the activity
 * stores from the served settings, when it opens the next screen, and how it handles a newer
 * build, a forced update and a failed or malformed fetch. setUp serves build 1, no forced update
 * and ads off, so each test edits the config before it builds the activity. started() runs only
 * the messages already due and never moves the looper clock, so a screen it returns opened without
 * the three-second wait. updateDialog() waits for the latest dialog to appear.
 */
package com.cysaro.wifimap.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.cysaro.wifimap.TestSupport;
import com.cysaro.wifimap.util.PreferencesHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

    /**
     * The shared stub server; a test edits its config before the activity fetches it.
     */
    private StubServer server;
    private PreferencesHelper prefs;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        prefs = TestSupport.freshPreferences();
    }

    /** Runs what is due on the main looper, without moving its clock, until an activity is started. */
    private static Intent started(SplashScreenActivity splash) throws InterruptedException {
        // Bounded by 20 s of real time, while the looper's clock stays put.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Intent next = shadowOf(splash).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(10);
        }
        // Null means no screen opened within 20 s without the looper clock moving.
        return null;
    }

    private AlertDialog updateDialog() throws InterruptedException {
        TestSupport.idleUntil("the update dialog", () -> ShadowDialog.getLatestDialog() != null);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void firstStartStoresServedSettingsAndOpensWelcomeAfterThreeSeconds() throws Exception {
        server.putConfig("is_ads", 1);
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // The banner stays empty until the fetched config is stored, so its first non-empty value
        // marks the store.
        TestSupport.idleUntil("the stored config", () -> !prefs.getAdsBanner().isEmpty());
        assertEquals("stub-banner", prefs.getAdsBanner());
        assertEquals("stub-interstitial", prefs.getAdsInterstitial());
        // is_ads 1 is stored as the string on.
        assertEquals("on", prefs.getIsAds());
        assertEquals("http://127.0.0.1:8765/update", prefs.getUpdateUrl());
        // The config is stored, but the next screen waits for the delay.
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Three seconds of looper time release the delayed start; with no permission stored, the
        // next screen is WelcomeActivity.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void newerBuildAsksToUpdateAndCancelOpensMainWhenPermissionIsStored() throws Exception {
        // Build 2 with force_update still 0 brings up the update dialog with both buttons.
        server.putConfig("build", 2);
        prefs.setIsPermission(true);
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        AlertDialog dialog = updateDialog();
        assertEquals(View.VISIBLE, dialog.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
        assertEquals(View.VISIBLE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        // Declining goes on to MainActivity with no looper time passing, because permission is
        // already stored.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void forcedUpdateOffersOnlyYesWhichOpensTheUpdateUrl() throws Exception {
        // force_update 1 makes the dialog non-cancelable and hides the negative button, leaving
        // only yes.
        server.putConfig("build", 5);
        server.putConfig("force_update", 1);
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        AlertDialog dialog = updateDialog();
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(splash).getNextStartedActivity();
        // Yes opens the served update URL in a view intent and finishes the splash.
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals("http://127.0.0.1:8765/update", next.getDataString());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void failedFetchOrMalformedConfigOpensTheAppAtOnce() throws Exception {
        // With the server stopped the fetch fails. The app must still move on without the delay
        // and store no banner.
        TestSupport.stopServer();
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        Intent next = started(splash);
        assertNotNull("nothing opened without waiting 3 s", next);
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("", prefs.getAdsBanner());

        // server() restarts the stub with the default config, and the null then takes away the
        // build value; this malformed config must also open the app at once.
        TestSupport.server().putConfig("build", null);
        next = started(Robolectric.buildActivity(SplashScreenActivity.class).setup().get());
        assertNotNull("a config without build left the splash open", next);
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
    }
}
