// Stand-in for Google Play services' ResolvableApiException: a failed call the user can fix
// through the Status's resolution.
package com.google.android.gms.common.api;

import android.app.PendingIntent;

public class ResolvableApiException extends ApiException {
    public ResolvableApiException(Status status) {
        super(status);
    }

    /** The PendingIntent that starts the fix. */
    public PendingIntent getResolution() {
        return mStatus.getResolution();
    }
}
