// Stand-in for com.google.android.gms.common.GoogleApiAvailability from play-services-base (the
// support-era versions are not served; Play services does not run here). It always reports
// Play services as available (0 = ConnectionResult.SUCCESS), so the map screen shows the map
// stand-in.
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailability {
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    GoogleApiAvailability() {
    }

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    /** Always 0 (SUCCESS). */
    public int isGooglePlayServicesAvailable(Context context) {
        return 0;
    }

    /** True for 1 (SERVICE_MISSING), 2 (SERVICE_VERSION_UPDATE_REQUIRED), 3 (SERVICE_DISABLED). */
    public boolean isUserResolvableError(int errorCode) {
        return errorCode == 1 || errorCode == 2 || errorCode == 3;
    }
}
