// Stand-in for com.google.android.gms.maps.model.BitmapDescriptor from play-services-maps (the
// support-era versions are not served): a marker icon, here just the drawable resource id.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
