// Stand-in for Google Play services Places' PlaceAutocomplete: the Intent that opens Google's
// place search screen, and the reading of the place (or error) it sends back. The screen itself is
// not here: the Intent names only an action, and a result is an Intent whose extras use the
// EXTRA_* keys below.
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class PlaceAutocomplete {
    public static final int MODE_FULLSCREEN = 1;
    public static final int MODE_OVERLAY = 2;
    public static final int RESULT_ERROR = 2;

    /** Action of the search Intent. */
    public static final String ACTION_AUTOCOMPLETE = "com.google.android.gms.location.places.ui.AUTOCOMPLETE";
    /** Search Intent: the mode (int). */
    public static final String EXTRA_MODE = "mode";
    /** Search Intent: the bias box as double[]{south, west, north, east}. */
    public static final String EXTRA_BOUNDS_BIAS = "bounds_bias";
    /** Result Intent: the place's address (String). */
    public static final String EXTRA_PLACE_ADDRESS = "place_address";
    /** Result Intent: the place's name (String). */
    public static final String EXTRA_PLACE_NAME = "place_name";
    /** Result Intent: the place's latitude and longitude (double each, both or neither). */
    public static final String EXTRA_PLACE_LAT = "place_lat";
    public static final String EXTRA_PLACE_LNG = "place_lng";
    /** Error result Intent: the status code (int) and message (String). */
    public static final String EXTRA_STATUS_CODE = "status_code";
    public static final String EXTRA_STATUS_MESSAGE = "status_message";

    private PlaceAutocomplete() {
    }

    /** The place in a RESULT_OK result, or null when the Intent carries none. */
    public static Place getPlace(Context context, Intent intent) {
        if (intent == null
                || !(intent.hasExtra(EXTRA_PLACE_ADDRESS) || intent.hasExtra(EXTRA_PLACE_NAME))) {
            return null;
        }
        String name = intent.getStringExtra(EXTRA_PLACE_NAME);
        String address = intent.getStringExtra(EXTRA_PLACE_ADDRESS);
        LatLng latLng = intent.hasExtra(EXTRA_PLACE_LAT) && intent.hasExtra(EXTRA_PLACE_LNG)
                ? new LatLng(intent.getDoubleExtra(EXTRA_PLACE_LAT, 0), intent.getDoubleExtra(EXTRA_PLACE_LNG, 0))
                : null;
        return new Place() {
            @Override
            public CharSequence getName() {
                return name;
            }

            @Override
            public CharSequence getAddress() {
                return address;
            }

            @Override
            public LatLng getLatLng() {
                return latLng;
            }

            @Override
            public String toString() {
                return "Place{name=" + name + ", address=" + address + ", latLng=" + latLng + "}";
            }
        };
    }

    /** The status in a RESULT_ERROR result, or null when the Intent carries none. */
    public static Status getStatus(Context context, Intent intent) {
        if (intent == null || !intent.hasExtra(EXTRA_STATUS_CODE)) {
            return null;
        }
        return new Status(intent.getIntExtra(EXTRA_STATUS_CODE, 0), intent.getStringExtra(EXTRA_STATUS_MESSAGE));
    }

    public static final class IntentBuilder {
        private final int mode;
        private LatLngBounds boundsBias;

        public IntentBuilder(int mode) {
            this.mode = mode;
        }

        public IntentBuilder setBoundsBias(LatLngBounds bounds) {
            this.boundsBias = bounds;
            return this;
        }

        public Intent build(Activity activity)
                throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
            Intent intent = new Intent(ACTION_AUTOCOMPLETE);
            intent.putExtra(EXTRA_MODE, mode);
            if (boundsBias != null) {
                intent.putExtra(EXTRA_BOUNDS_BIAS, new double[] {
                        boundsBias.southwest.latitude, boundsBias.southwest.longitude,
                        boundsBias.northeast.latitude, boundsBias.northeast.longitude});
            }
            return intent;
        }
    }
}
