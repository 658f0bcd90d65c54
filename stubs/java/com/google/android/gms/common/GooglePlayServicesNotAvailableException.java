// Stand-in for Google Play services' GooglePlayServicesNotAvailableException: thrown when Google
// Play services is missing and cannot be installed.
package com.google.android.gms.common;

public final class GooglePlayServicesNotAvailableException extends Exception {
}
