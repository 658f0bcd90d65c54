// Stand-in for Google Play services Location's LocationSettingsResponse: the answer when the
// device's location settings meet the request.
package com.google.android.gms.location;

public final class LocationSettingsResponse {
    LocationSettingsResponse() {
    }
}
