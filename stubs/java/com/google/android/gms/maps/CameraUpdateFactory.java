// Stands in for Google Play services' maps CameraUpdateFactory.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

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

    /** Centres the bounds at the highest zoom that shows them whole inside the padding (pixels). */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate((current, map) -> {
            double east = bounds.northeast.longitude < bounds.southwest.longitude
                    ? bounds.northeast.longitude + 360 : bounds.northeast.longitude;
            double width = (east - bounds.southwest.longitude) / 360;
            double height = Projection.y(bounds.southwest.latitude) - Projection.y(bounds.northeast.latitude);
            double paddingDp = padding / map.density();
            double zoom = Math.min(log2((map.widthDp() - 2 * paddingDp) / 256 / width),
                    log2((map.heightDp() - 2 * paddingDp) / 256 / height));
            return new CameraPosition(bounds.getCenter(), (float) Math.max(0, Math.min(21, zoom)), 0, 0);
        });
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }
}
