// Stands in for Google Play services' maps Projection: the visible region worked out from the camera
// (Web Mercator, 256 dp tiles) and the map view's size, taken when the projection was asked for.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {
    private final CameraPosition camera;
    private final double widthDp;
    private final double heightDp;

    Projection(CameraPosition camera, double widthDp, double heightDp) {
        this.camera = camera;
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }

    public VisibleRegion getVisibleRegion() {
        // Tilt is ignored, so the region is always a rectangle turned by the bearing, whereas on a
        // tilted real map farLeft and farRight spread wider.
        double scale = 256 * Math.pow(2, camera.zoom);
        double cx = x(camera.target.longitude) * scale;
        double cy = y(camera.target.latitude) * scale;
        double angle = Math.toRadians(camera.bearing);
        LatLng[] corners = new LatLng[4];
        double halfWidth = 0;
        for (int i = 0; i < 4; i++) {
            double dx = (i % 2 == 0 ? -0.5 : 0.5) * widthDp;
            double dy = (i < 2 ? 0.5 : -0.5) * heightDp;
            double wx = dx * Math.cos(angle) - dy * Math.sin(angle);
            double wy = dx * Math.sin(angle) + dy * Math.cos(angle);
            halfWidth = Math.max(halfWidth, Math.abs(wx));
            double py = Math.max(0, Math.min(scale, cy + wy));
            corners[i] = new LatLng(latitude(py / scale), (cx + wx) / scale * 360 - 180);
        }
        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (LatLng corner : corners) {
            builder.include(corner);
        }
        LatLngBounds bounds = builder.build();
        if (2 * halfWidth >= scale) {
            bounds = new LatLngBounds(new LatLng(bounds.southwest.latitude, -180),
                    new LatLng(bounds.northeast.latitude, Math.nextDown(180.0)));
        }
        return new VisibleRegion(corners[0], corners[1], corners[2], corners[3], bounds);
    }

    static double x(double longitude) {
        return (longitude + 180) / 360;
    }

    static double y(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    static double latitude(double y) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
    }
}
