// Stand-in for Google Play services Location's LocationSettingsStatusCodes: the status codes of a
// failed location settings check.
package com.google.android.gms.location;

public final class LocationSettingsStatusCodes {
    /** The settings are off but the user can turn them on through a dialog. */
    public static final int RESOLUTION_REQUIRED = 6;
    /** The settings are off and cannot be fixed from the app. */
    public static final int SETTINGS_CHANGE_UNAVAILABLE = 8502;

    private LocationSettingsStatusCodes() {
    }
}
