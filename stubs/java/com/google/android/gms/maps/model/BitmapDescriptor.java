// Stand-in for Google Play services Maps' BitmapDescriptor: the image a marker is drawn with.
// Nothing is drawn, so the image is not kept.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {

    BitmapDescriptor(Bitmap bitmap) {
        if (bitmap == null) {
            throw new NullPointerException("bitmap");
        }
    }
}
