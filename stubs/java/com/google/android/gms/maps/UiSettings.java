// Stands in for Google Play services' maps UiSettings: the map draws no controls here, so the
// switches change nothing.
package com.google.android.gms.maps;

public final class UiSettings {
    UiSettings() {}

    public void setMyLocationButtonEnabled(boolean enabled) {}

    public void setMapToolbarEnabled(boolean enabled) {}
}
