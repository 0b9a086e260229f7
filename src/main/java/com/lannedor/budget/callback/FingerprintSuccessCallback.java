package com.lannedor.budget.callback;

/**
 * What FingerprintHelper reports while it sets fingerprint up, before any touch: the cases the
 * screen has to handle (permission, lock screen, enrolment) and the ones where fingerprint cannot
 * be used.
 */
public interface FingerprintSuccessCallback {

    /** USE_FINGERPRINT is not granted; the screen asks for it (request 1302). */
    void onPermissionDenied();

    /** The device has no secure lock screen. */
    void onKeyguardNotSecure();

    /** No fingerprint is enrolled in the system settings. */
    void onNoFingerprintEnrolled();

    /** Samsung Pass: no finger is registered yet. */
    void onNoFingerRegistered();

    /** The key in the Android key store could not be made. */
    void onKeyGenerationFailed();

    /** The cipher could not be set up with that key. */
    void onCipherInitFailed();
}
