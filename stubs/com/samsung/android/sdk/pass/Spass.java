// Stand-in for the Samsung Pass SDK (pass-v1.2.x.jar from Samsung's SDK zip, not served by any
// registry): the entry point. There is no Samsung device here, so initialize always throws
// SsdkUnsupportedException and no feature is enabled.
package com.samsung.android.sdk.pass;

import android.content.Context;

import com.samsung.android.sdk.SsdkUnsupportedException;

public class Spass {

    public void initialize(Context context) throws SsdkUnsupportedException {
        throw new SsdkUnsupportedException("Samsung Pass is not available on this device");
    }

    /** Feature 0 is the fingerprint sensor; none is present. */
    public boolean isFeatureEnabled(int type) {
        return false;
    }
}
