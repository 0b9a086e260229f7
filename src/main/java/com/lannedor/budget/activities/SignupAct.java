/*
 * Lets the user set, change or remove the app password, or switch sign-in to the fingerprint
 * sensor with a backup password. onCreate reads the isFirstRun extra and the stored password and
 * fingerprint flag from AppPreferences, then decides which fields and buttons to show and which
 * click handlers to wire. OK goes through awaitingFingerprintSetup: when false it runs
 * validateSetPassword then setPassword, and when true it runs validateNewPassword then
 * setAuthentication. Every save or remove path writes AppPreferences, stores a reminder through
 * CacheManager, sets RESULT_OK and finishes. The fingerprint flows rebuild a FingerprintHelper
 * with the callback objects held in fields, and those objects are constructed with this activity.
 */
package com.lannedor.budget.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lannedor.budget.AppPreferences;
import com.lannedor.budget.BudgetBaseActivity;
import com.lannedor.budget.R;
import com.lannedor.budget.callback.FingerprintAuthCallback;
import com.lannedor.budget.callback.ExtendedCallback;
import com.lannedor.budget.callback.FingerprintSuccessCallback;
import com.lannedor.budget.manager.CacheManager;
import com.lannedor.budget.utilacts.ErrorToast;
import com.lannedor.budget.utilacts.MessageDialog;
import com.lannedor.budget.utilacts.ContinueMessageDialog;

/**
 * Holds no password itself: each check reads AppPreferences again at the moment it runs, apart
 * from hasBackupPassword, which is read once in onCreate.
 */
public class SignupAct extends BudgetBaseActivity {
    /**
     * These fields are package-private, so the same-package listener and callback classes built
     * with this activity can reach them.
     */
    Button okButton;
    TextView newPasswordLabel;
    CheckBox fingerprintCheckBox;
    EditText newPasswordInput;
    com.lannedor.budget.callback.FingerprintHelper fingerprintHelper;
    private TextView currentPasswordLabel;
    private TextView newPasswordRepeatLabel;
    private TextView fingerprintNoteView;
    private EditText currentPasswordInput;
    private EditText newPasswordRepeatInput;
    private Button removePassButton;
    private ErrorToast errorTooltip;

    /**
     * Comes from the intent extra and also decides canShowMainMenu and isMenuButtonVisible.
     */
    private boolean firstRun = false;
    /**
     * When true, validateBackupPassword accepts the backup form whatever was typed in the
     * current-password field.
     */
    boolean fingerprintVerified = false;
    /**
     * Chooses which validate-and-save pair OK runs, and makes back show a dialog instead of
     * leaving.
     */
    boolean awaitingFingerprintSetup = false;

    /**
     * Snapshot of whether fingerprint sign-in was enabled when the screen opened; it is not
     * refreshed after later preference changes in this activity.
     */
    private boolean hasBackupPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The extra is read before super.onCreate because the base call takes three flags built
        // from it, all false on a first run.
        Intent transitionIntent = getIntent();
        firstRun = transitionIntent.getBooleanExtra("isFirstRun", false);
        super.onCreate(savedInstanceState, new Boolean[]{
                !firstRun, !firstRun, !firstRun}, getString(R.string.title_signup), true);
        openedClassId = 40;
        setContentView(R.layout.signup);

        currentPasswordInput = (EditText)findViewById(R.id.edtCurPass);
        // Each password field masks what is typed; the same is done for the two new-password
        // fields.
        currentPasswordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        newPasswordInput = (EditText)findViewById(R.id.edtNewPass);
        newPasswordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        newPasswordRepeatInput = (EditText)findViewById(R.id.edtNewPass2);
        newPasswordRepeatInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        currentPasswordLabel = (TextView)findViewById(R.id.txtCurPass);
        newPasswordLabel = (TextView)findViewById(R.id.txtNewPass);
        newPasswordRepeatLabel = (TextView)findViewById(R.id.txtNewPass2);
        removePassButton = (Button)findViewById(R.id.btnRemovePass);
        fingerprintNoteView = (TextView)findViewById(R.id.fingerprintNote);
        fingerprintCheckBox = (CheckBox)findViewById(R.id.chkFingerprint);
        // fingerprintClickListener is declared further down, but field initializers run at
        // construction, so it is already set when onCreate reaches this line.
        fingerprintCheckBox.setOnClickListener(fingerprintClickListener);
        // Must be read before the branches below, because both they and showFingerprintOptions
        // depend on it.
        hasBackupPassword = AppPreferences.getInstance().isFingerprintAuthenticationEnabling();

        // On a first run there is no stored password to verify, so the current-password field and
        // the remove button are hidden and the label asks for the program password.
        if(firstRun){
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            removePassButton.setVisibility(View.GONE);
            currentPasswordInput.setVisibility(View.GONE);
            currentPasswordLabel.setVisibility(View.GONE);
            newPasswordLabel.setText(getString(R.string.program_password));
        } else {
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            findViewById(R.id.btnNotification).setVisibility(View.GONE);
            findViewById(R.id.btnBackHome).setVisibility(View.GONE);
            findViewById(R.id.btnMenu).setVisibility(View.GONE);
            findViewById(R.id.txtWelcome).setVisibility(View.GONE);
            // Removal is offered when an app password is stored or fingerprint sign-in is on. For
            // example, with stored password "abc" and fingerprint off, remove is wired to
            // onRemoveClicked and the fingerprint checkbox is probed. With fingerprint on, this
            // listener is later replaced by showFingerprintOptions.
            if (AppPreferences.getInstance().getPassword().trim().length() > 0
                    || hasBackupPassword
                    ) {
                removePassButton.setOnClickListener(this::onRemoveClicked);
                if(!hasBackupPassword)  {
                    checkFingerprintAvailability();
                }
            } else {
                // With neither a password nor fingerprint there is nothing to verify or remove, so
                // only the new-password fields remain, plus the fingerprint checkbox if the probe
                // allows it.
                removePassButton.setVisibility(View.GONE);
                currentPasswordInput.setVisibility(View.GONE);
                currentPasswordLabel.setVisibility(View.GONE);
                checkFingerprintAvailability();
            }
            newPasswordLabel.setText(getString(R.string.new_password));
        }

        // Runs after the branches so that, when fingerprint is enabled, its backup-password
        // listener overrides the one set on the remove button above.
        showFingerprintOptions(hasBackupPassword);

        okButton = (Button)findViewById(R.id.btnOK);
        okButton.setOnClickListener(this::onSaveClicked);
    }

    @Override
    protected boolean showAds() {
        return false;
    }

    @Override
    protected boolean canShowMainMenu()
    {
        return !firstRun;
    }

    @Override
    protected boolean isMenuButtonVisible()
    {
        return !firstRun;
    }

    /**
     * Removes only after the typed current password matches; when no app password is stored,
     * validateOldPassword passes at once.
     */
    final void onRemoveClicked(View v){
        boolean isValid = validateOldPassword();
        if (isValid){
            removePassword();
        }
    }

    /**
     * Each branch saves only if its validator returned true; on failure the validator has already
     * shown the error, and the screen stays open.
     */
    void onSaveClicked(View v){
        boolean isValid = false;
        if (!awaitingFingerprintSetup) {
            isValid = validateSetPassword();
            if (isValid){
                setPassword();
            }
         } else {
            isValid = validateNewPassword();
            if (isValid){
                setAuthentication();
            }
        }
    }

    /**
     * Builds a helper with no callbacks only to probe the sensor; the checkbox and the note are
     * both shown exactly when isAuthenticated() is true. The first path needs API 23 (M), and the
     * other path, taken when the helper's device check returns true, needs API 17. Below those
     * levels nothing changes and both views keep their layout visibility. A NoClassDefFoundError
     * is swallowed so that devices without the needed classes still open the screen.
     */
    private void checkFingerprintAvailability() {
        try
        {
            if (!com.lannedor.budget.callback.FingerprintHelper.isSamsungDevice()){
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    fingerprintHelper = com.lannedor.budget.callback.FingerprintHelper.start(this, null, null, null);
                    fingerprintCheckBox.setVisibility(fingerprintHelper.isAuthenticated() ? View.VISIBLE : View.GONE);
                    fingerprintNoteView.setVisibility(!fingerprintHelper.isAuthenticated() ? View.GONE : View.VISIBLE);
                }
            } else {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    fingerprintHelper = com.lannedor.budget.callback.FingerprintHelper.resume(this, null, null, null);
                    fingerprintCheckBox.setVisibility(fingerprintHelper.isAuthenticated() ? View.VISIBLE : View.GONE);
                    fingerprintNoteView.setVisibility(!fingerprintHelper.isAuthenticated() ? View.GONE : View.VISIBLE);
                }
            }
        } catch(NoClassDefFoundError e){
            // Device is not compatible
        }
    }

    /**
     * Same device and API branching as the probe, but with the setup callbacks attached;
     * authenticate() starts only when isAuthenticated() is true. It runs from
     * onRequestPermissionsResult once the permission is granted.
     */
    final void startFingerprintSetup() {
        try {
            if (!com.lannedor.budget.callback.FingerprintHelper.isSamsungDevice()) {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    fingerprintHelper = com.lannedor.budget.callback.FingerprintHelper.start(this,
                            fingerprintSetupSuccessCallback, fingerprintSetupErrorCallback,
                            fingerprintSetupFailureCallback);
                    if (fingerprintHelper.isAuthenticated()) {
                        fingerprintHelper.authenticate();
                    }
                }
            } else {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    fingerprintHelper = com.lannedor.budget.callback.FingerprintHelper.resume(this,
                            fingerprintSetupSuccessCallback, fingerprintSetupErrorCallback,
                            fingerprintSetupFailureCallback);
                    if (fingerprintHelper.isAuthenticated()) {
                        fingerprintHelper.authenticate();
                    }
                }
            }
        } catch(NoClassDefFoundError e){
            // Device is not compatible
        }
    }

    /**
     * Mirror of startFingerprintSetup wired to the verify callbacks; each call replaces
     * fingerprintHelper, so only the latest helper's callbacks stay reachable through the field.
     */
    final void startFingerprintVerify() {
        try
        {
            if (!com.lannedor.budget.callback.FingerprintHelper.isSamsungDevice()){
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    fingerprintHelper = com.lannedor.budget.callback.FingerprintHelper.start(this,
                            fingerprintVerifySuccessCallback, fingerprintVerifyErrorCallback,
                            fingerprintVerifyFailureCallback);
                    if (fingerprintHelper.isAuthenticated()) {
                        fingerprintHelper.authenticate();
                    }
                }
            } else {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    fingerprintHelper = com.lannedor.budget.callback.FingerprintHelper.resume(this,
                            fingerprintVerifySuccessCallback, fingerprintVerifyErrorCallback,
                            fingerprintVerifyFailureCallback);
                    if (fingerprintHelper.isAuthenticated()) {
                        fingerprintHelper.authenticate();
                    }
                }
            }
        } catch(NoClassDefFoundError e) {
            // Device is not compatible
        }
    }

    /**
     * Clearing the flag sends OK back to the plain-password path and lets back leave without the
     * pending-setup dialog.
     */
    final void onFingerprintGenerationFailed(){
        awaitingFingerprintSetup = false;
        // The user will be notified
        ContinueMessageDialog md2 = new ContinueMessageDialog(this,
                getString(R.string.error_fingerprint_generation),
                new SignupConfirmListener(this));
        md2.show();
    }

    /**
     * The backup password is read once here and captured by the lambda, so a later change to the
     * stored value is not seen by that click. With false the method changes nothing.
     */
    private void showFingerprintOptions(boolean showFPOptions){
        String password = AppPreferences.getInstance().getFingerprintBackupPassword();
        if (showFPOptions) {
            removePassButton.setText(getString(R.string.disable_fingerprint_authentication));
            removePassButton.setOnClickListener(v -> onFingerprintPasswordSubmit(password, v));
            currentPasswordLabel.setText(getString(R.string.backup_pass));
        }
    }

    /**
     * Fingerprint authentication is removed only after the typed text, or a verified fingerprint,
     * is accepted against the captured backup password.
     */
    final void onFingerprintPasswordSubmit(String password, View view){
        boolean isValid = false;
        isValid = validateBackupPassword(password);
        if (isValid){
            removeAuthentication();
        }
    }

    /**
     * Requires fingerprintHelper to have been assigned by one of the start methods; it also resets
     * fingerprintVerified so the next backup check needs typed text again.
     */
    final void cancelFingerprint(){
        fingerprintVerified = false;
        fingerprintHelper.showError(false);
        fingerprintHelper.dismissDialog();
    }

    /**
     * These six listeners and callbacks are created once per activity instance, each given this
     * activity, and are reused on every start call.
     */
    private View.OnClickListener fingerprintClickListener = new BackupCheckListener(this);

    private FingerprintSuccessCallback fingerprintSetupSuccessCallback =
            new SignupFingerprintCallback(this);

    private FingerprintAuthCallback  fingerprintSetupErrorCallback = new SignupValidationListener(this);

    private ExtendedCallback fingerprintSetupFailureCallback = new SignupExtendedValidationListener(this);

    private FingerprintSuccessCallback fingerprintVerifySuccessCallback = new SignupFingerprintErrorCallback(this);

    private FingerprintAuthCallback  fingerprintVerifyErrorCallback = new SignupSuccessListener(this);

    private ExtendedCallback fingerprintVerifyFailureCallback = new SignupSuccessWithResultListener(this);

    /**
     * Checks run in order and the first failing one shows its message. For example, with backup
     * "k9": empty input gives the enter-or-touch prompt, "k8" gives invalid backup password, and
     * "k9" returns true. A verified fingerprint skips the text checks. The tooltip is created
     * lazily once and shared by every validator.
     */
    private boolean validateBackupPassword(String password){
        boolean result = false;
        if (errorTooltip == null){
            this.errorTooltip = new ErrorToast("");
        }
        // Receives the field's window x and y so the tooltip can be shown at that field.
        int [] loc = new int[2];
        if (currentPasswordInput.getText().toString().trim().length() == 0
                && !fingerprintVerified){
            currentPasswordInput.getLocationInWindow(loc);
            currentPasswordInput.requestFocus();
            errorTooltip.setMessage(
                    getString(R.string.validation_error_enter_backup_password_or_touch_sensor))
                    .showAt(loc[0], loc[1], Toast.LENGTH_LONG);
            Handler h = new Handler();
            // A no-argument Handler binds to the calling thread's looper, here the UI thread, and
            // runs the SignupRunnable one second after the prompt.
            h.postDelayed(SignupRunnable.create(this), 1000);
        } else if (!currentPasswordInput.getText().toString().equals(password)
                && !fingerprintVerified){
            currentPasswordInput.getLocationInWindow(loc);
            currentPasswordInput.requestFocus();
            errorTooltip.setMessage(
                    getString(R.string.validation_error_invalid_backup_password))
                    .showAt(loc[0], loc[1], Toast.LENGTH_LONG);
        } else if (!fingerprintVerified
                && !currentPasswordInput.getText().toString().equals(password)) {
            errorTooltip.setMessage(
                    getString(R.string.validation_error_invalid_fingerprint))
                    .show(Toast.LENGTH_LONG);
        }
        else {
            result = true;
        }
        return result;
    }

    /**
     * Used while fingerprint setup is pending: the new fields hold the backup password, which
     * explains the backup wording of the empty-field message. Emptiness is tested on trimmed text,
     * but matches are exact. For example, "  " counts as empty, while "abc " does not match a
     * stored "abc".
     */
    private boolean validateNewPassword() {
        boolean result = false;
        if (errorTooltip == null){
            this.errorTooltip = new ErrorToast("");
        }
        int [] loc = new int[2];
        // The current-password checks apply only when an app password is stored; otherwise the
        // hidden field is ignored.
        if (AppPreferences.getInstance().getPassword().trim().length() > 0
                && currentPasswordInput.getText().toString().trim().length() == 0) {
            currentPasswordInput.getLocationInWindow(loc);
            currentPasswordInput.requestFocus();
            errorTooltip.setMessage(
                    getString(R.string.validation_error_enter_oldpassword))
                    .showAt(loc[0], loc[1], Toast.LENGTH_LONG);
        } else if (AppPreferences.getInstance().getPassword().trim().length() > 0
                && !currentPasswordInput.getText().toString().equals(
                AppPreferences.getInstance().getPassword())) {
            currentPasswordInput.getLocationInWindow(loc);
            currentPasswordInput.requestFocus();
            errorTooltip.setMessage(
                    getString(R.string.validation_error_invalid_password))
                    .showAt(loc[0], loc[1], Toast.LENGTH_LONG);
        } else if (newPasswordInput.getText().toString().trim().length() == 0){
            newPasswordInput.getLocationInWindow(loc);
            newPasswordInput.requestFocus();
            errorTooltip.setMessage(
                    getString(R.string.validation_error_enter_backup_password))
                    .showAt(loc[0], loc[1], Toast.LENGTH_LONG);
        } else if (newPasswordRepeatInput.getText().toString().trim().length() == 0){
            newPasswordRepeatInput.getLocationInWindow(loc);
            newPasswordRepeatInput.requestFocus();
            errorTooltip.setMessage(
                    getString(R.string.validation_error_enter_newpassword_repeat))
                    .showAt(loc[0], loc[1], Toast.LENGTH_LONG);
        } else if (!newPasswordInput.getText().toString().equals(
                newPasswordRepeatInput.getText().toString())){
            newPasswordRepeatInput.getLocationInWindow(loc);
            newPasswordRepeatInput.requestFocus();
            errorTooltip.setMessage(
                    getString(R.string.validation_error_passwords_doesnt_match))
                    .showAt(loc[0], loc[1], Toast.LENGTH_LONG);
        }
        else {
            result = true;
        }
        return result;
    }

    /**
     * Clears the backup password and disables fingerprint sign-in, then drops the screen-off
     * receiver. It nulls both base-class fields so that the base activity no longer holds them.
     */
    private void removeAuthentication(){
        sendToAnalyticsEvent("SignupAct", "Fingerprint", "removeAuthentication", 0);
        // Each save or remove path stores the same "true" reminder under the security group before
        // it changes preferences.
        CacheManager.getInstance().saveReminder("security", "tmbAuthenticated", "true" );
        AppPreferences.getInstance().setFingerprintBackupPassword("");
        AppPreferences.getInstance().setFingerprintAuthenticationEnabling(false);
        if (actionScreenOffReceiver != null){
            try{
                unregisterReceiver(actionScreenOffReceiver);
            } catch(IllegalAccessError iae){}
        }
        lockListenerIntent = null;
        actionScreenOffReceiver = null;
        this.setResult(RESULT_OK);
        finish();
    }

    /**
     * Stores the new backup password, enables fingerprint sign-in and empties the app password, so
     * the two sign-in methods are never both set after this call.
     */
    private void setAuthentication() {
        sendToAnalyticsEvent("SignupAct", "Fingerprint", "setAuthentication", 0);
        CacheManager.getInstance().saveReminder("security", "tmbAuthenticated", "true" );

        String newPassword = newPasswordInput.getText().toString();
        AppPreferences.getInstance().setFingerprintBackupPassword(newPassword);
        AppPreferences.getInstance().setFingerprintAuthenticationEnabling(true);
        // Also clear the app password
        if(AppPreferences.getInstance().getPassword().length() >= 0){
            AppPreferences.getInstance().setPassword("");
        }
        // The receiver is dropped only when the saved backup password is blank after trimming;
        // otherwise it stays registered.
        if (newPassword.trim().equalsIgnoreCase("")){
            // Kill the receiver
            if (actionScreenOffReceiver != null){
                try{
                    unregisterReceiver(actionScreenOffReceiver);
                } catch(IllegalAccessError iae){}
            }
            lockListenerIntent = null;
            actionScreenOffReceiver = null;
        }
        this.setResult(RESULT_OK);
        finish();
    }

    /**
     * Passes at once when no app password is stored; otherwise it requires exact, untrimmed
     * equality with it.
     */
    private boolean validateOldPassword(){
        boolean result = false;
        if (errorTooltip == null){
            this.errorTooltip = new ErrorToast("");
        }
        int [] loc = new int[2];
        String curPassword = AppPreferences.getInstance().getPassword();
        if (curPassword.trim().length() > 0
                && currentPasswordInput.getText().toString().trim().length() == 0) {
            currentPasswordInput.getLocationInWindow(loc);
            currentPasswordInput.requestFocus();
            errorTooltip.setMessage(
                    getString(R.string.validation_error_enter_oldpassword))
                    .showAt(loc[0], loc[1], Toast.LENGTH_LONG);
        } else if (curPassword.trim().length() > 0
                && !currentPasswordInput.getText().toString().equals(curPassword)) {
            currentPasswordInput.getLocationInWindow(loc);
            currentPasswordInput.requestFocus();
            errorTooltip.setMessage(
                    getString(R.string.validation_error_invalid_password))
                    .showAt(loc[0], loc[1], Toast.LENGTH_LONG);
        }
        else {
            result = true;
        }
        return result;
    }

    /**
     * The order of these checks decides which error shows first. The wrong-current-password check
     * comes after the new-field checks, so stored "abc", typed "abd" and an empty new field
     * produce the enter-new-password message. The last check rejects a new password equal to the
     * typed current one. For example, "abc" for both with "abc" stored reaches that branch.
     */
    private boolean validateSetPassword() {
        boolean result = false;
        if (errorTooltip == null){
            this.errorTooltip = new ErrorToast("");
        }
        int [] loc = new int[2];
        String curPassword = AppPreferences.getInstance().getPassword();

        if (curPassword.trim().length() > 0
                && currentPasswordInput
                .getText().toString().trim().length() == 0) {
            currentPasswordInput.getLocationInWindow(loc);
            currentPasswordInput.requestFocus();
            errorTooltip.setMessage(
                    getString(R.string.validation_error_enter_oldpassword))
                    .showAt(loc[0], loc[1], Toast.LENGTH_LONG);
        } else if (hasBackupPassword
                && currentPasswordInput.getText().toString().trim().length() == 0){
            currentPasswordInput.getLocationInWindow(loc);
            currentPasswordInput.requestFocus();
            errorTooltip.setMessage(
                    getString(R.string.validation_error_enter_backup_password))
                    .showAt(loc[0], loc[1], Toast.LENGTH_LONG);
        } else if (hasBackupPassword
                && !currentPasswordInput.getText().toString().equals(
                AppPreferences.getInstance().getFingerprintBackupPassword())) {
            currentPasswordInput.getLocationInWindow(loc);
            currentPasswordInput.requestFocus();
            errorTooltip.setMessage(
                    getString(R.string.validation_error_invalid_backup_password))
                    .showAt(loc[0], loc[1], Toast.LENGTH_LONG);
        } else if (newPasswordInput.getText().toString().trim().length() == 0){
            newPasswordInput.getLocationInWindow(loc);
            newPasswordInput.requestFocus();
            errorTooltip.setMessage(
                    getString(R.string.validation_error_enter_newpassword))
                    .showAt(loc[0], loc[1], Toast.LENGTH_LONG);
        } else if (newPasswordRepeatInput.getText().toString().trim().length() == 0){
            newPasswordRepeatInput.getLocationInWindow(loc);
            newPasswordRepeatInput.requestFocus();
            errorTooltip.setMessage(
                    getString(R.string.validation_error_enter_newpassword_repeat))
                    .showAt(loc[0], loc[1], Toast.LENGTH_LONG);
        } else if (!newPasswordInput.getText().toString().equals(
                newPasswordRepeatInput.getText().toString())){
            newPasswordRepeatInput.getLocationInWindow(loc);
            newPasswordRepeatInput.requestFocus();
            errorTooltip.setMessage(
                    getString(R.string.validation_error_passwords_doesnt_match))
                    .showAt(loc[0], loc[1], Toast.LENGTH_LONG);
        } else if (curPassword.trim().length() > 0
                && !currentPasswordInput.getText().toString().equals(curPassword)) {
            currentPasswordInput.getLocationInWindow(loc);
            currentPasswordInput.requestFocus();
            errorTooltip.setMessage(
                    getString(R.string.validation_error_invalid_password))
                    .showAt(loc[0], loc[1], Toast.LENGTH_LONG);
        }
        else if (
                newPasswordInput.getText().toString()
                        .equals(currentPasswordInput.getText().toString())
                ) {
            newPasswordInput.getLocationInWindow(loc);
            newPasswordInput.requestFocus();
            errorTooltip.setMessage(
                    getString(R.string.validation_error_same_app_password))
                    .showAt(loc[0], loc[1], Toast.LENGTH_LONG);
        }
        else {
            result = true;
        }
        return result;
    }

    /**
     * Only the app password is cleared here; the fingerprint settings are left unchanged.
     */
    private void removePassword() {
        CacheManager.getInstance().saveReminder("security", "tmbAuthenticated", "true" );
        AppPreferences.getInstance().setPassword("");
        if (actionScreenOffReceiver != null){
            try{
                unregisterReceiver(actionScreenOffReceiver);
            } catch(IllegalAccessError iae){}
        }
        lockListenerIntent = null;
        actionScreenOffReceiver = null;
        this.setResult(RESULT_OK);
        finish();
    }

    /**
     * Saving an app password turns off fingerprint sign-in when it was on at screen start, so the
     * two methods do not stay enabled together.
     */
    private void setPassword() {
        CacheManager.getInstance().saveReminder("security", "tmbAuthenticated", "true" );
        String newPassword = newPasswordInput.getText().toString();
        AppPreferences.getInstance().setPassword(newPassword);
        // Also disable fingerprint authentication and clear its backup password
        if (hasBackupPassword){
            AppPreferences.getInstance().setFingerprintBackupPassword("");
            AppPreferences.getInstance().setFingerprintAuthenticationEnabling(false);
        }
        // Same receiver drop as setAuthentication: it happens only when the saved password is
        // blank after trimming.
        if (newPassword.trim().equalsIgnoreCase("")){
            // Kill the receiver
            if (actionScreenOffReceiver != null){
                try{
                    unregisterReceiver(actionScreenOffReceiver);
                } catch(IllegalAccessError iae){}
            }
            lockListenerIntent = null;
            actionScreenOffReceiver = null;
        }
        this.setResult(RESULT_OK);
        finish();
    }

    /**
     * Only request code 1302 is handled; setup starts only when the first result is a grant. An
     * empty results array, as when the request is interrupted, is ignored.
     */
    @SuppressWarnings("NullableProblems")
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[],
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch(requestCode){
            case 1302:
                if((grantResults.length > 0) &&
                        (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    startFingerprintSetup();
                }
        }
    }

    /**
     * While setup is pending, back shows a dialog with a listener instead of leaving. Otherwise
     * the caller gets RESULT_CANCELED.
     */
    @Override
    public void onBackPressed() {
        if (awaitingFingerprintSetup){
            MessageDialog md = new MessageDialog(this,
                    this.getString(R.string.no_fingerprint_backup_code), 2,
                    new SignupResultListener(this));
            md.show();
        }
        else {
            this.setResult(RESULT_CANCELED);
            super.onBackPressed();
        }
    }

    /**
     * Leaves the screen the way back does when no fingerprint setup is waiting.
     */
    final void finishSignup() {
        // Calls the base back handling directly, skipping this class's override, so no setup
        // dialog reappears and the result is not set to canceled here.
        super.onBackPressed();
    }

    @Override
    public void goBack() {
        // if more than one instance is open, another instance lies below this one,
        // so just finish this instance to bring that one back
        if (BudgetBaseActivity.InstanceCount > 1)
            finish();
        else
            super.goBack();
    }

    @Override
    public void onMainMenuSelected(int sel) {
        // Only records result code 2 for the caller; this method does not finish the activity
        // itself.
        this.setResult(2);
    }
}
