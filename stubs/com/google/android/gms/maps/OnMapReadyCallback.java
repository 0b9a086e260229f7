// Stand-in for com.google.android.gms.maps.OnMapReadyCallback from play-services-maps (the
// support-era versions are not served): receives the GoogleMap from MapView.getMapAsync.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
