// Stand-in for com.google.android.gms.maps.model.LatLng from play-services-maps (the
// support-era versions are not served): a point in degrees. Latitude is clamped to [-90, 90]
// and longitude wrapped into [-180, 180).
package com.google.android.gms.maps.model;

public final class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = Math.max(-90d, Math.min(90d, latitude));
        this.longitude = (-180d <= longitude && longitude < 180d) ? longitude
                : ((longitude - 180d) % 360d + 360d) % 360d - 180d;
    }
}
