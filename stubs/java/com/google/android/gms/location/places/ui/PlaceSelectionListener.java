// Stand-in for Google Play services Places' PlaceSelectionListener: told the place the user picked,
// or the error that stopped the search.
package com.google.android.gms.location.places.ui;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.Place;

public interface PlaceSelectionListener {
    void onPlaceSelected(Place place);

    void onError(Status status);
}
