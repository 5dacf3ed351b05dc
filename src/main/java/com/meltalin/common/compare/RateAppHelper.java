/*
 * Sends the user to this app's store listing, trying the store app's scheme first and, when no
 * activity handles it, a web page for the same package.
 */
package com.meltalin.common.compare;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class RateAppHelper {

    private RateAppHelper() {
    }

    /**
     * Opens this package's store page in the store app, or on the web when no store app is there.
     */
    public static void rateApp(Context context) {
        String packageName = context.getPackageName();
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
