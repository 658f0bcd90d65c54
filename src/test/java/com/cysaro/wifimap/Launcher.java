package com.cysaro.wifimap;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cysaro.wifimap.activity.SplashScreenActivity;
import com.cysaro.wifimap.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

/**
 * Starts the app as a device would: the stubs/ server, then SplashScreenActivity from the launcher,
 * following each activity the app starts and printing the screen it reaches. It plays the host's
 * part only: a Wi-Fi connection, a GPS fix at -Dlat/-Dlng (default: the stub data's first place) and
 * the answer to the permission dialog. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void launch() throws Exception {
        StubServer server = StubServer.start(8765, new File("stubs/data"));
        Application app = RuntimeEnvironment.getApplication();
        TestSupport.network(ConnectivityManager.TYPE_WIFI);
        TestSupport.wifiName("Home_WiFi");
        TestSupport.gpsFix(Double.parseDouble(System.getProperty("lat", String.valueOf(TestSupport.LAT))),
                Double.parseDouble(System.getProperty("lng", String.valueOf(TestSupport.LNG))));

        Activity screen = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        print(screen);
        long end = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < end && !loaded(screen)) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next == null || next.getComponent() == null) {
                continue;
            }
            screen = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            print(screen);
            ShadowActivity.PermissionsRequest request = null;
            if (screen instanceof WelcomeActivity) {
                screen.findViewById(R.id.btn_allow).performClick();
                request = shadowOf(screen).getLastRequestedPermission();
            }
            if (request != null) {
                // The host's permission dialog, answered yes.
                shadowOf(app).grantPermissions(request.requestedPermissions);
                int[] granted = new int[request.requestedPermissions.length];
                screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
            }
        }
        print(screen);
        server.stop();
    }

    /** The main screen once its list is loaded. */
    private static boolean loaded(Activity screen) {
        View progress = screen.findViewById(R.id.progressBar);
        return progress != null && progress.getVisibility() == View.GONE;
    }

    private static void print(Activity screen) {
        System.out.println("=== " + screen.getClass().getSimpleName());
        dump(screen.getWindow().getDecorView());
    }

    private static void dump(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i));
            }
        }
    }
}
