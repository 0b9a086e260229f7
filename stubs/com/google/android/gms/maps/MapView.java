// Stand-in for com.google.android.gms.maps.MapView from play-services-maps (the support-era
// versions are not served; the renderer does not run here). An empty FrameLayout that owns one
// GoogleMap stand-in, hands it to getMapAsync callbacks on the main thread, and keeps the camera
// position across onSaveInstanceState/onCreate. The other lifecycle forwards have nothing to do.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public class MapView extends FrameLayout {
    private GoogleMap map = new GoogleMap();

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey("MapView.lat")) {
            LatLng target = new LatLng(savedInstanceState.getDouble("MapView.lat"),
                    savedInstanceState.getDouble("MapView.lng"));
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(target, savedInstanceState.getFloat("MapView.zoom")));
        }
    }

    /** Calls back later on the main thread, unless the view is destroyed first. */
    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (map != null)
                callback.onMapReady(map);
        });
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map = null;
    }

    public void onLowMemory() {
    }

    public void onSaveInstanceState(Bundle outState) {
        if (map == null)
            return;
        CameraPosition position = map.getCameraPosition();
        outState.putDouble("MapView.lat", position.target.latitude);
        outState.putDouble("MapView.lng", position.target.longitude);
        outState.putFloat("MapView.zoom", position.zoom);
    }
}
