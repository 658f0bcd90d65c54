// Stand-in for Google Play services Location's LocationSettingsRequest: the location requests
// whose device settings are to be checked. The stand-in's check looks at the GPS provider alone,
// so the requests are not kept.
package com.google.android.gms.location;

public final class LocationSettingsRequest {

    private LocationSettingsRequest() {
    }

    public static final class Builder {

        public Builder addLocationRequest(LocationRequest request) {
            return this;
        }

        public LocationSettingsRequest build() {
            return new LocationSettingsRequest();
        }
    }
}
