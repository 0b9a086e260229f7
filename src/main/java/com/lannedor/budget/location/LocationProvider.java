/*
 * Singleton that picks a location provider by mode and forwards each fix from the LocationManager
 * to the last callback passed to requestLocation. Updates keep coming until stop() removes this
 * listener. The system service is fetched through ServerConfig's context on every request.
 */
package com.lannedor.budget.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.lannedor.budget.ServerConfig;

public class LocationProvider implements LocationListener {

    private static LocationProvider instance = new LocationProvider();


    public static LocationProvider getInstance() {
        return instance;
    }

    @Override
    public void onLocationChanged(Location location) {
        if (callback != null)
            callback.onLocationReceived(location);

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    /**
     * Location priority: 1 GPS only, 2 network only, 3 GPS then network, 4 network then GPS
     */
    private int mode = 1;

    /**
     * Held between requestLocation and stop() so that stop() can remove the updates.
     */
    private LocationManager locationManager = null;
    /**
     * Kept after stop(); replaced only when a later request succeeds.
     */
    private LocationCallback callback = null;

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Request a location from current location provider
     */
    public boolean requestLocation(LocationCallback locationCallback) {

        boolean success = false;
        locationManager = (LocationManager) ServerConfig.getInstance().
                getContext().getSystemService(Context.LOCATION_SERVICE);

        // GPS counts only if the mode allows it and the provider is on; mode 2 skips it.
        boolean gps = (mode != 2) &&
                locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

        boolean wifi = (mode != 1) &&
                locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        // Fails at once when no usable provider is allowed and on; for example mode 1 with GPS
        // off.
        if ((!gps) && (!wifi)) {
            if (locationCallback != null) {
                locationCallback.onLocationFailed();
            }
        } else {
            String provider = "";

            // For example mode 4 with network off and GPS on picks GPS. A mode outside 1 to 4
            // leaves provider empty, which fails below.
            switch (mode) {
                case 1:
                    if (gps)
                        provider = LocationManager.GPS_PROVIDER;
                    break;
                case 2:
                    if (wifi)
                        provider = LocationManager.NETWORK_PROVIDER;
                    break;
                case 3:
                    if (gps)
                        provider = LocationManager.GPS_PROVIDER;
                    else if (wifi)
                        provider = LocationManager.NETWORK_PROVIDER;
                    break;
                case 4:
                    if (wifi)
                        provider = LocationManager.NETWORK_PROVIDER;
                    else if (gps)
                        provider = LocationManager.GPS_PROVIDER;
                    break;
            }


            if (provider.trim().length() == 0) {
                if (locationCallback != null) {
                    locationCallback.onLocationFailed();
                }

            } else {
                // A new request replaces the old callback but does not remove earlier updates, so
                // all go to this callback.
                callback = locationCallback;

                // Zero minimum time and distance ask for every update the provider sends.
                locationManager.requestLocationUpdates(provider, 0L, 0.0F, this);
                success = true;
            }

        }


        return success;

    }


    /**
     * Stops location updates
     */
    public void stop() {
        // Does nothing if no request has been made since the last stop().
        if (locationManager != null) {
            locationManager.removeUpdates(this);
            locationManager = null;
        }

    }


    private LocationProvider() {

    }

}
