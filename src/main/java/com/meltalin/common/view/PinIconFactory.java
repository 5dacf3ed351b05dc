/*
 * Builds map pin icons for bike stations whose solid colored part rises from the bottom in
 * proportion to available bikes over total docks. Each icon is drawn on one shared bitmap and
 * canvas, then turned into a BitmapDescriptor. The drawing order is clear, white pin body, partial
 * solid fill tinted with the bike-share color, then a tinted outline. Results are cached by the
 * bike and dock count pair, so equal counts reuse the first descriptor made.
 */
package com.meltalin.common.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import com.starboardland.cta.R;

import java.util.HashMap;
import java.util.Map;

public class PinIconFactory {
    private Map<String, com.google.android.gms.maps.model.BitmapDescriptor> bitmapCache = new HashMap<>();

    private final Bitmap whiteFillPin;
    private final Bitmap solidPin;
    private final Bitmap outlinePin;
    private final Paint whitePaint;
    private final Paint bikeSharePaint;
    private final Bitmap canvasBitmap;
    private final Canvas canvas;
    private final Paint clearPaint;
    private final Rect srcRect;
    private final Rect dstRect;

    /**
     * Static, so every factory shares one size, which each new factory's constructor sets again
     * from the screen density.
     */
    private static int pinWidth;
    private static int pinHeight;
    
    public PinIconFactory(Context context) {
        whiteFillPin = BitmapFactory.decodeResource(context.getResources(), R.drawable.pin_fill_white);
        solidPin = BitmapFactory.decodeResource(context.getResources(), R.drawable.pin_fill_solid);
        outlinePin = BitmapFactory.decodeResource(context.getResources(), R.drawable.pin_outline);

        float scale = context.getResources().getDisplayMetrics().density;
        // Example: at a density of 2.0 the pin is 50 by 76 pixels, and the int cast truncates any
        // fraction.
        pinWidth = (int) (25 * scale);
        pinHeight = (int) (38 * scale);
        Resources res = context.getResources();

        this.whitePaint = new Paint();
        this.whitePaint.setAntiAlias(true);

        this.bikeSharePaint = new Paint();
        this.bikeSharePaint.setColor(res.getColor(R.color.bikeShareColor));

        // SRC_ATOP keeps the pin bitmaps' alpha but replaces their colors with the bike-share
        // color, tinting both the solid fill and the outline.
        final ColorFilter sharePaintFilter = new PorterDuffColorFilter(
                res.getColor(R.color.bikeShareColor),
                PorterDuff.Mode.SRC_ATOP
        );
        this.bikeSharePaint.setColorFilter(sharePaintFilter);

        this.canvasBitmap = Bitmap.createBitmap(pinWidth, pinHeight, Bitmap.Config.ARGB_8888);
        this.canvas = new Canvas(canvasBitmap);

        this.clearPaint = new Paint();
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        this.srcRect = new Rect();
        this.dstRect = new Rect();
    }

    public com.google.android.gms.maps.model.BitmapDescriptor createPinIcon(int availableBikes, int totalDocks) {
        // Example: 3 bikes at 15 docks gives the key "3_15".
        String existingKey = availableBikes + "_" + totalDocks;
        if (bitmapCache.containsKey(existingKey)) {
            return bitmapCache.get(existingKey);
        }

        // CLEAR wipes the shared bitmap to transparent first, because the same bitmap is reused
        // for every icon and the previous pin would otherwise show through.
        canvas.drawRect(0, 0, pinWidth, pinHeight, clearPaint);

        dstRect.set(0, 0, pinWidth, pinHeight);
        canvas.drawBitmap(whiteFillPin, null, dstRect, whitePaint);

        // 3 bikes of 15 docks gives 0.2 available and 0.8 unavailable. At pinHeight 76 the solid
        // part starts at y 60 (60.8 truncated), filling the bottom fifth. No docks gives an empty pin.
        float percentAvailable = totalDocks == 0 ? 0 : (float) availableBikes / (float) totalDocks;
        float percentUnavailable = 1.f - percentAvailable;
        // The same fraction is cut from the top of the source pin, so only the bottom slice of the
        // solid pin is drawn into the matching slice of the icon instead of the whole pin being
        // squeezed into it.
        srcRect.set(0, (int) (solidPin.getHeight() * percentUnavailable), solidPin.getWidth(), solidPin.getHeight());
        dstRect.set(0, (int) (pinHeight * percentUnavailable), pinWidth, pinHeight);
        canvas.drawBitmap(solidPin, srcRect, dstRect, bikeSharePaint);

        dstRect.set(0, 0, pinWidth, pinHeight);
        canvas.drawBitmap(outlinePin, null, dstRect, bikeSharePaint);

        com.google.android.gms.maps.model.BitmapDescriptor newIcon = com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(canvasBitmap);
        bitmapCache.put(existingKey, newIcon);
        return newIcon;
    }

}
