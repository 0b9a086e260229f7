// Stand-in for the Samsung SDK (sdk-v1.0.0.jar from Samsung's SDK zip, not served by any
// registry): the vendor check. No Samsung device is present here, so the app takes its own
// API-23 FingerprintManager path.
package com.samsung.android.sdk;

public final class SsdkVendorCheck {
    private SsdkVendorCheck() {
    }

    public static boolean isSamsungDevice() {
        return false;
    }
}
