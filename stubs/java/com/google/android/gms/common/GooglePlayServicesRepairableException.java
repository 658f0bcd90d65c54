// Stand-in for Google Play services' GooglePlayServicesRepairableException: thrown when Google
// Play services is there but must be updated or enabled first.
package com.google.android.gms.common;

public final class GooglePlayServicesRepairableException extends Exception {
}
