// Stands in for Google Play services' maps BitmapDescriptorFactory.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {}

    /** Copies the bitmap, as the real factory hands its pixels over at once. */
    public static BitmapDescriptor fromBitmap(Bitmap image) {
        // Unlike the real factory, this needs no maps initialization first.
        return new BitmapDescriptor(image.copy(image.getConfig(), false), 0);
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(null, resourceId);
    }
}
