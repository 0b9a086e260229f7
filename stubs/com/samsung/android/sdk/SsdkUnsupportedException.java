// Stand-in for the Samsung SDK (sdk-v1.0.0.jar from Samsung's SDK zip, not served by any
// registry): the checked exception Spass.initialize throws when the device is not supported.
package com.samsung.android.sdk;

public class SsdkUnsupportedException extends Exception {
    public SsdkUnsupportedException(String message) {
        super(message);
    }
}
