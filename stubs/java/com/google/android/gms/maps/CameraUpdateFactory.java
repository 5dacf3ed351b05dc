// Stands in for Google Play services' maps CameraUpdateFactory.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

/**
 * These work before maps are initialized; the Play services factory throws then.
 */
public final class CameraUpdateFactory {
    private CameraUpdateFactory() {}

    public static CameraUpdate newCameraPosition(CameraPosition position) {
        return new CameraUpdate((current, map) -> position);
    }

    public static CameraUpdate newLatLng(LatLng target) {
        return new CameraUpdate((current, map) -> new CameraPosition(target, current.zoom, current.tilt, current.bearing));
    }

    public static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
        return new CameraUpdate((current, map) -> new CameraPosition(target, zoom, current.tilt, current.bearing));
    }
}
