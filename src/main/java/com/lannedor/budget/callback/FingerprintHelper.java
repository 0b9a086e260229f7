/*
 * Runs a fingerprint check behind a dialog, either through FingerprintManager with an
 * AndroidKeyStore-backed cipher or through the SpassFingerprint SDK. The static start and resume
 * factories reuse or replace one cached helper. The constructor's pause flag picks the set-up
 * chain and the listener kept, and each chain reports its first failed check to the
 * FingerprintSuccessCallback. authenticate opens a FingerprintDialog and starts the back end
 * chosen by the vendor check. Result callbacks restyle that dialog and schedule a delayed hide
 * through the shared handler and hideRunnable fields.
 */
package com.lannedor.budget.callback;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.os.Handler;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lannedor.budget.R;
import com.lannedor.budget.utilacts.FingerprintDialog;
import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.SsdkVendorCheck;
import com.samsung.android.sdk.pass.Spass;
import com.samsung.android.sdk.pass.SpassFingerprint;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

@TargetApi(Build.VERSION_CODES.M)
public class FingerprintHelper extends FingerprintManager.AuthenticationCallback {

    private static FingerprintHelper instance;
    private Context context;
    private FingerprintSuccessCallback callback;
    private KeyguardManager keyguardManager;
    private FingerprintManager fingerprintManager;
    private CancellationSignal cancellationSignal;
    private KeyStore keyStore;
    private Cipher cipher;
    private FingerprintManager.CryptoObject cryptoObject;
    private boolean authenticated = false;

    private SpassFingerprint spassFingerprint;
    /**
     * True until startIdentify returns without throwing, and set back to true whenever
     * cancelIdentify returns normally.
     */
    private boolean identifyCancelled = true;
    /**
     * listener is kept only by non-pause construction and serves the FingerprintManager path;
     * errorListener is kept only by pause construction, for the Spass callbacks.
     */
    private FingerprintAuthCallback listener;
    ExtendedCallback errorListener;

    private SpassFingerprint.RegisterListener registerListener = RegisterListenerAdapter.create(this);
    private SpassFingerprint.IdentifyListener identifyListener = new IdentifyCallback(this);
    FingerprintDialog dialog;

    Handler handler;
    Runnable hideRunnable;

    /**
     * Reuse needs the same Context object, compared by reference, and a live, uncancelled
     * CancellationSignal; otherwise a non-pause helper is built. A failed initAuthentication
     * leaves the signal null, so after, say, onKeyguardNotSecure the next call reruns every check.
     * On reuse the arguments passed here are not stored.
     */
    public static FingerprintHelper start(Context context, FingerprintSuccessCallback callback, FingerprintAuthCallback errorListener, ExtendedCallback errorListener2) {
        if (instance == null || instance.context != context || instance.cancellationSignal == null || instance.cancellationSignal.isCanceled()) {
            instance = new FingerprintHelper(context, callback, errorListener, errorListener2, false);
        }

        return instance;
    }

    /**
     * Reuse needs the same Context, a created SpassFingerprint and identifyCancelled false, which
     * holds only once startIdentify has run, so a helper built but not yet identifying is
     * replaced.
     */
    public static FingerprintHelper resume(Context context, FingerprintSuccessCallback callback, FingerprintAuthCallback errorListener, ExtendedCallback errorListener2) {
        if (instance == null || instance.context != context || instance.spassFingerprint == null || instance.identifyCancelled) {
            instance = new FingerprintHelper(context, callback, errorListener, errorListener2, true);
        }
        return instance;
    }

    /**
     * pause false keeps errorListener as listener and runs initAuthentication; pause true keeps
     * errorListener2 and runs initSpassRegistration.
     */
    public FingerprintHelper(Context context, FingerprintSuccessCallback callback, FingerprintAuthCallback errorListener, ExtendedCallback errorListener2, boolean pause) {
        this.context = context;
        if (this.callback != callback)
            this.callback = callback;

        if (!pause) {
            if (this.listener != errorListener)
                this.listener = errorListener;

            initAuthentication();
        } else {
            if (this.errorListener != errorListener2)
                this.errorListener = errorListener2;

            try {
                spassFingerprint.cancelIdentify();
                identifyCancelled = true;
            } catch (Exception ignored) {}

            this.initSpassRegistration();
        }
    }

    /**
     * Checks stop at the first failure, in this order: SDK level, permission, hardware, secure
     * keyguard, enrolled fingerprints, key, cipher. All but the SDK and hardware checks report to
     * callback when it is set, and any failure leaves authenticated false and cancellationSignal
     * null.
     */
    private void initAuthentication() {
        this.keyguardManager = (KeyguardManager) this.context.getSystemService(Context.KEYGUARD_SERVICE);
        this.fingerprintManager = (FingerprintManager) this.context.getSystemService(Context.FINGERPRINT_SERVICE);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) //below marshmallow!
            return;

        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) { // check permission
            if (callback != null)
                callback.onPermissionDenied();
            return;
        }

        if (fingerprintManager == null || !fingerprintManager.isHardwareDetected()) { // check support
            return;
        }

        if (!keyguardManager.isKeyguardSecure()) { // is the lock screen secured?
            if (callback != null)
                callback.onKeyguardNotSecure();
            return;
        }

        if (!fingerprintManager.hasEnrolledFingerprints()) { // at least one fingerprint added
            if (callback != null)
                callback.onNoFingerprintEnrolled();
            return;
        }

        // Must precede initCipher, because generateKey is what assigns keyStore, from which
        // initCipher reads the key.
        if (!this.generateKey()) {
            if (callback != null)
                callback.onKeyGenerationFailed();

            return;
        }

        if (!this.initCipher()) {
            if (callback != null)
                callback.onCipherInitFailed();
            return;
        }

        // Only a full pass creates the signal and CryptoObject that authenticate hands to
        // FingerprintManager; a live signal is also what lets start reuse this helper.
        cancellationSignal = new CancellationSignal();
        this.cryptoObject = new FingerprintManager.CryptoObject(this.cipher); // all is ok
        authenticated = true;
    }

    /**
     * Spass counterpart in the same style: SDK level, permission, SDK set-up, secure keyguard,
     * registered finger. An initSpassFingerprint failure returns silently; the others report to
     * callback when it is set.
     */
    private void initSpassRegistration() {
        keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        fingerprintManager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) //below jellyBeanMr1
            return;

        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {// check permission
            if (callback != null)
                callback.onPermissionDenied();
            return;
        }

        if (!initSpassFingerprint())
            return;

        if (!keyguardManager.isKeyguardSecure()) { //is lockscreen active?
            if (callback != null)
                callback.onKeyguardNotSecure();
            return;
        }

        if (!spassFingerprint.hasRegisteredFinger()) { //some finger added?
            if (callback != null)
                callback.onNoFingerRegistered();
            return;
        }

        authenticated = true;
    }

    /**
     * Without permission it returns silently with no dialog. The dialog is made first so that
     * either back end's callbacks find it in the dialog field. The back end follows
     * isSamsungDevice at call time, not the pause flag used at construction.
     */
    public void authenticate() {
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) // check permission
            return;

        showDialog();

        if (!isSamsungDevice())
            fingerprintManager.authenticate(this.cryptoObject, cancellationSignal, 0, this, null);
        else
            startIdentify();
    }

    /**
     * Where the SDK cannot run, initialize throws one of the two caught exceptions and false is
     * returned. spassFingerprint is assigned before the feature check, so it may be non-null even
     * when false comes back.
     */
    private boolean initSpassFingerprint() {
        boolean result = false;
        Spass spass = new Spass();
        try {
            spass.initialize(context);
            spassFingerprint = new SpassFingerprint(context);
            spassFingerprint.setCanceledOnTouchOutside(false);

            result = spass.isFeatureEnabled(0);
        } catch (SsdkUnsupportedException | UnsupportedOperationException ignored) {}

        return result;
    }

    /**
     * Creates an AES key named TMB_FINGERPRINT_KEY in AndroidKeyStore for CBC with PKCS7 padding,
     * usable only after user authentication. Returns false if the generator is unavailable or if
     * set-up or generation throws one of the listed exceptions.
     */
    protected boolean generateKey() {
        try {
            this.keyStore = KeyStore.getInstance("AndroidKeyStore");
        } catch (Exception e) {
            e.printStackTrace();
        }

        KeyGenerator keyGenerator;

        try {
            keyGenerator = KeyGenerator.getInstance(
                    KeyProperties.KEY_ALGORITHM_AES,
                    "AndroidKeyStore");
        } catch (NoSuchAlgorithmException |
                NoSuchProviderException e) {
            return false;
        }

        try {
            this.keyStore.load(null);
            keyGenerator.init(new
                    KeyGenParameterSpec.Builder("TMB_FINGERPRINT_KEY",
                    KeyProperties.PURPOSE_ENCRYPT |
                            KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setUserAuthenticationRequired(true)
                    .setEncryptionPaddings(
                            KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .build());
            keyGenerator.generateKey();
        } catch (NoSuchAlgorithmException |
                InvalidAlgorithmParameterException
                | CertificateException | IOException exc) {
            return false;
        }
        return true;
    }

    /**
     * Builds the AES/CBC/PKCS7Padding transformation and initialises it to encrypt with the stored
     * key. Every failure returns false, including KeyPermanentlyInvalidatedException, which the
     * keystore raises once an authentication-bound key has been invalidated.
     */
    public boolean initCipher() {
        try {
            this.cipher = Cipher.getInstance(
                    KeyProperties.KEY_ALGORITHM_AES + "/"
                            + KeyProperties.BLOCK_MODE_CBC + "/"
                            + KeyProperties.ENCRYPTION_PADDING_PKCS7);
        } catch (NoSuchAlgorithmException |
                NoSuchPaddingException e) {
            return false;
        }

        try {
            this.keyStore.load(null);
            SecretKey key = (SecretKey) keyStore.getKey("TMB_FINGERPRINT_KEY", null);
            this.cipher.init(Cipher.ENCRYPT_MODE, key);
            return true;
        } catch (KeyPermanentlyInvalidatedException e) {
            return false;
        } catch (KeyStoreException | CertificateException
                | UnrecoverableKeyException | IOException
                | NoSuchAlgorithmException | InvalidKeyException e) {
            return false;
        }
    }

    public boolean isAuthenticated() {
        return authenticated;
    }

    /**
     * Clearing the cache first makes the next start or resume build afresh. The FingerprintManager
     * path cancels the signal at most once and then calls listener.onCompleted; on the Spass path
     * errorListener.onCompleted runs only if cancelIdentify throws.
     */
    public void cancelAuthentication() {
        if (instance == this)
            instance = null;

        if (!isSamsungDevice()) {
            if (cancellationSignal != null && !cancellationSignal.isCanceled()) {
                cancellationSignal.cancel();
            }

            if (listener != null)
                listener.onCompleted();
        } else {
            if (spassFingerprint != null) {
                try {
                    spassFingerprint.cancelIdentify();
                    identifyCancelled = true;
                } catch (Exception e) {
                    if (errorListener != null)
                        errorListener.onCompleted();
                }
            }
        }
    }

    public static boolean isSamsungDevice() {
        boolean result = false;

        try {
            result = SsdkVendorCheck.isSamsungDevice();
        } catch (Exception ignored) {}
        return result;
    }

    public void registerFinger() {
        if (spassFingerprint != null)
            spassFingerprint.registerFinger(context, registerListener);
    }

    final void onRegisterFinished() {
        errorListener.onFailed();
    }

    /**
     * Errors and failed attempts both use showError(false): red failure text and a re-enabled
     * sensor image, with nothing restarted and no retry listener.
     */
    @Override
    public void onAuthenticationError(int errorCode, CharSequence errString) {
        showError(false);
    }

    @Override
    public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
    }

    @Override
    public void onAuthenticationFailed() {
        showError(false);
    }

    /**
     * Shows success, then posts HideDialogRunnable 500 ms later on a Handler bound to the calling
     * thread's looper, stored so cancelDelayedHide can remove it. listener.onResult gets the
     * dialog at once, before the hide runs.
     */
    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        showSuccess();

        handler = new Handler();
        hideRunnable = HideDialogRunnable.create(this);
        handler.postDelayed(hideRunnable, 500);

        if (listener != null)
            listener.onResult(dialog);
    }

    final void hideDialog() {
        dialog.setDismissible(false);
    }

    /**
     * identifyCancelled is cleared once the call returns without throwing; an
     * IllegalStateException triggers a cancel that, if it succeeds, sets the flag back to true.
     */
    private void startIdentify() {
        try {
            if (spassFingerprint != null)
                spassFingerprint.startIdentify(identifyListener);

            identifyCancelled = false;
        } catch (IllegalStateException e) {
	        try {
	            spassFingerprint.cancelIdentify();
	            identifyCancelled = true;
	        } catch (Exception ignored) {}
        }
    }

    /**
     * Each call replaces the dialog field with a new dialog, so later restyling acts on the newest
     * one; both of its buttons cancel authentication via AuthenticationDialogCallback.
     */
    private void showDialog() {
        this.dialog = new FingerprintDialog(context, new AuthenticationDialogCallback(this));
        this.dialog.show();
    }

    /**
     * Needs a dialog from showDialog. Sets the success colour and text, relabels the cancel button
     * to continue with a CancelClickListener, and disables the sensor image.
     */
    final void showSuccess() {
        TextView description = (TextView) this.dialog.findViewById(R.id.txtTouchSensor);
        description.setTextColor(ContextCompat.getColor(context, R.color.success));
        description.setText(context.getString(R.string.successfully_done));

        Button cancelButton = (Button) this.dialog.findViewById(R.id.btnCancel);
        cancelButton.setText(context.getString(R.string.res_continue));
        cancelButton.setOnClickListener(CancelClickListener.create(this));

        this.dialog.findViewById(R.id.imgViewTouchSensor).setEnabled(false);
    }

    final void onCancelClicked(View arg0) {
        this.dialog.setDismissible(false);
    }

    /**
     * IdentifyCallback passes true on the Spass path: identification is cancelled and restarted
     * for another try, and the cancel button gets a RetryClickListener. With false, only the text
     * and the sensor image change.
     */
    public void showError(boolean isIris) {
        TextView description = (TextView) this.dialog.findViewById(R.id.txtTouchSensor);
        description.setTextColor(ContextCompat.getColor(context, R.color.dark_red));
        description.setText(context.getString(R.string.unsuccessfully));

        if (isIris) {
            try {
                spassFingerprint.cancelIdentify();
                identifyCancelled = true;
            } catch (Exception ignored) {}

            this.startIdentify();

            this.dialog.findViewById(R.id.btnCancel).setOnClickListener(RetryClickListener.create(this));
        }

        this.dialog.findViewById(R.id.imgViewTouchSensor).setEnabled(true);
    }

    final void onRetryClicked(View arg0) {
        this.dialog.setDismissible(true);
    }

    public void dismissDialog() {
        this.dialog.setDismissible(false);
    }

    /**
     * If no success has set handler yet, removeCallbacks throws and the exception is swallowed, so
     * setDismissible(false) still runs on the dialog.
     */
    public void cancelDelayedHide() {
        try {
            handler.removeCallbacks(hideRunnable);
        } catch (Exception e) {
        }

        this.dialog.setDismissible(false);
    }
}
