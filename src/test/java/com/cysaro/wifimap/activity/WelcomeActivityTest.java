/*
 * Checks that the welcome screen's allow button asks for fine location, stores the user's answer
 * in preferences, finishes, and opens MainActivity whether the answer was a grant or a denial.
 * Each call of answer builds a new WelcomeActivity, while the preferences object from setUp stays
 * the same. That lets one test see the stored flag follow the most recent answer.
 */
package com.cysaro.wifimap.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.cysaro.wifimap.R;
import com.cysaro.wifimap.TestSupport;
import com.cysaro.wifimap.util.PreferencesHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    /**
     * Fresh preferences for every test, read after each answer to see what the activity stored.
     */
    private PreferencesHelper prefs;

    @Before
    public void setUp() throws Exception {
        prefs = TestSupport.freshPreferences();
    }

    /** Taps the button, answers the request it made, and returns the activity opened next. */
    private Intent answer(int result) {
        // setup() takes the activity through create, start and resume, so its views exist and the
        // button can be clicked.
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        welcome.findViewById(R.id.btn_allow).performClick();
        PermissionsRequest request = shadowOf(welcome).getLastRequestedPermission();
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.ACCESS_FINE_LOCATION));
        // The same answer fills two result slots, so every permission in a request of up to two
        // gets it.
        welcome.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{result, result});
        // The activity must finish itself as part of handling the answer, before the next activity
        // is read.
        assertTrue(welcome.isFinishing());
        return shadowOf(welcome).getNextStartedActivity();
    }

    @Test
    public void answeredPermissionIsStoredAndOpensMain() {
        Intent next = answer(PackageManager.PERMISSION_GRANTED);
        assertTrue(prefs.getIsPermission());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // A second, new WelcomeActivity answers with a denial; the flag must turn from true back
        // to false, and MainActivity still opens.
        next = answer(PackageManager.PERMISSION_DENIED);
        assertFalse(prefs.getIsPermission());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
