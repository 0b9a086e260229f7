// Stand-in for the Samsung Pass SDK (pass-v1.2.x.jar from Samsung's SDK zip, not served by any
// registry): the Samsung fingerprint API. No Samsung sensor is present: no finger is ever
// registered, identification cannot start, and registration finishes at once with nothing added.
package com.samsung.android.sdk.pass;

import android.content.Context;

public class SpassFingerprint {

    /** Result of the Samsung finger registration screen. */
    public interface RegisterListener {
        void onFinished();
    }

    /** Progress and result of an identification; onFinished gets the status code. */
    public interface IdentifyListener {
        void onFinished(int eventStatus);

        void onReady();

        void onStarted();

        void onCompleted();
    }

    public SpassFingerprint(Context context) {
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
    }

    public boolean hasRegisteredFinger() {
        return false;
    }

    public void registerFinger(Context context, RegisterListener listener) {
        listener.onFinished();
    }

    /** @throws IllegalStateException always, since there is no registered finger to identify. */
    public void startIdentify(IdentifyListener listener) {
        throw new IllegalStateException("No registered finger");
    }

    public void cancelIdentify() {
    }
}
