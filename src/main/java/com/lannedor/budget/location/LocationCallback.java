/*
 * Receives either a location or a failure notice from LocationProvider.
 */
package com.lannedor.budget.location;

import android.location.Location;

public interface LocationCallback {

    public void onLocationReceived(Location loc);

    public void onLocationFailed();
}
