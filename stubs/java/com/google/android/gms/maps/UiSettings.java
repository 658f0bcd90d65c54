// Stand-in for Google Play services Maps' UiSettings: the map's on-screen controls. Nothing is
// drawn, so the settings are not kept.
package com.google.android.gms.maps;

public final class UiSettings {

    UiSettings() {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }
}
