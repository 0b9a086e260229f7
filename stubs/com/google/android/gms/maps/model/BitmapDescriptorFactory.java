// Stand-in for com.google.android.gms.maps.model.BitmapDescriptorFactory from play-services-maps
// (the support-era versions are not served): makes marker icons from drawable resources.
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
