// Stands in for com.error.report.ErrorReporter (not served by any registry): logs the exception.
package com.error.report;

import android.util.Log;

public class ErrorReporter {
    public static void logException(Throwable e) {
        Log.e("ErrorReporter", "Caught exception", e);
    }
}
