// Stands in for Google Play services' ConnectionResult: what a failed connection reports.
package com.google.android.gms.common;

public final class ConnectionResult {
}
