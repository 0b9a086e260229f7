/*
 * Drives the first-run wizard as a single activity that swaps layouts with setContentView for each
 * step: intro slides, sign-up (password or fingerprint), communication method, whether an account
 * exists, and a no-account message. curPage records the step (0 to 4), is saved in the instance
 * state and picks the page to rebuild in onCreate. Each show*Page method rebinds its views and
 * attaches small listener classes from this package, which call back into the package-private
 * handlers here. Those handlers write choices into AppPreferences and either show the next page or
 * start ManageAccounts or AddCardStep0 and finish. Rooted devices first get a warning view instead
 * of the saved page.
 */
package com.lannedor.budget.activities.wizard;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.lannedor.budget.AppPreferences;
import com.lannedor.budget.BudgetBaseActivity;
import com.lannedor.budget.R;
import com.lannedor.budget.activities.AddCardStep0;
import com.lannedor.budget.activities.accounts.ManageAccounts;
import com.lannedor.budget.activities.help.ViewListPagerAdapter;
import com.lannedor.budget.callback.ExtendedCallback;
import com.lannedor.budget.callback.FingerprintAuthCallback;
import com.lannedor.budget.callback.FingerprintHelper;
import com.lannedor.budget.callback.FingerprintSuccessCallback;
import com.lannedor.budget.communication.CommunicationMode;
import com.lannedor.budget.util.DeviceIdGenerator;
import com.lannedor.budget.util.DeviceInfo;
import com.lannedor.budget.utilacts.ErrorToast;
import com.lannedor.budget.utilacts.ContinueMessageDialog;

import java.util.ArrayList;

public class StartupWizardAct extends BudgetBaseActivity
{
    /**
     * Current wizard step: 0 intro, 1 sign-up, 2 communication, 3 account exist, 4 no-account
     * message; onCreate treats any other value like 4.
     */
    private int curPage;
    /**
     * OK button of whichever of pages 2 to 4 is shown; it is reassigned each time one of those
     * pages is built.
     */
    private Button okButton;
    /**
     * Created lazily by the first validation run and reused for every later popup.
     */
    private ErrorToast validationPopup;
    /**
     * Package-private, like fingerprintCheckBox, fingerprintHandler and fingerprintInProgress, so
     * other classes in this package can reach it.
     */
    TextView newPasswordLabel;
    CheckBox fingerprintCheckBox;
    private TextView repeatPasswordLabel;
    private TextView fingerprintNote;
    /**
     * Read from the isSimStateReady intent extra and passed on as SyncSent when ManageAccounts is
     * opened.
     */
    private boolean simStateReady;
    /**
     * Replaced on every availability check or listening start, so it always holds the helper from
     * the most recent FingerprintHelper start or resume call.
     */
    FingerprintHelper fingerprintHandler;
    private EditText passwordField;
    /**
     * Chooses the branch in onSignUpOkClicked: when true, the password fields are validated and
     * stored as a fingerprint backup password; onFingerprintError clears it.
     */
    boolean fingerprintInProgress;
    private EditText repeatPasswordField;

    /**
     * These callbacks are built once in the constructor and handed to FingerprintHelper each time
     * listening starts; the click listener is attached to the fingerprint checkbox whenever the
     * sign-up page is built.
     */
    private FingerprintSuccessCallback fingerprintCallback;
    private FingerprintAuthCallback fingerprintErrorCallback;
    private View.OnClickListener fingerprintClickListener;
    private ExtendedCallback fingerprintStateCallback;

    /**
     * Starts on the intro step; a curPage saved in onCreate's Bundle overrides this.
     */
    public StartupWizardAct()
    {
        curPage = 0;
        fingerprintInProgress = false;
        fingerprintCallback = new SecurityStepCallback(this);
        fingerprintErrorCallback = new WizardPasswordCallback(this);
        fingerprintStateCallback = new WizardCallback(this);
        fingerprintClickListener = new BackupPassCheckListener(this);
        simStateReady = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState, new Boolean[]{false, false, false}, getString(R.string.title_startup), true);
        if (getIntent().hasExtra("isSimStateReady"))
            simStateReady = (getIntent().getBooleanExtra("isSimStateReady", false));


        // Locks the drawer closed so it cannot be swiped open during the wizard.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        // Restores the step after the activity is recreated, for example on rotation; without this
        // the wizard would restart at the intro.
        if (savedInstanceState != null && savedInstanceState.containsKey("curPage"))
        {
            curPage = savedInstanceState.getInt("curPage");
        }

        // Rooted devices always see the warning view first, even when a later step was saved;
        // Continue from there goes to the intro page.
        if (DeviceInfo.getInstance(this).isDeviceRooted())
        {
            sendToAnalyticsEvent("StartupWizardAct", "DeviceRooted", DeviceIdGenerator.getInstance().getDeviceId(this), 0L);
            showRootView();
        }
        else
            switch (curPage)
            {
                case 0:
                    showIntroPage();
                    break;
                case 1:
                    showSignUpPage();
                    break;
                case 2:
                    showCommunicationPage();
                    break;
                case 3:
                    showAccountExistPage();
                    break;
                // Step 4, and any unexpected value, shows the no-account page.
                default:
                    showNoAccountPage();
            }
    }

    /**
     * Saves curPage so onCreate can rebuild the same step after the activity is recreated.
     */
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putInt("curPage", curPage);
    }

    /**
     * Builds a full-size plain View whose background is the given drawable, for use as one intro
     * slide.
     */
    private View createBackgroundView(int resourceId)
    {
        View view = new View(this);
        view.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));
        view.setBackgroundResource(resourceId);
        return view;
    }

    /**
     * Warning layout for rooted devices. curPage is left unchanged, so if the activity is
     * recreated while this shows, onCreate's rooted check brings it back again.
     */
    private void showRootView()
    {
        setContentView(R.layout.wizard_root_view);
        findViewById(R.id.btnContinue).setOnClickListener(ContinueClickListener.create(this));
        findViewById(R.id.btnExit).setOnClickListener(ExitClickListener.create(this));
    }

    /**
     * Sends an AcceptCondition analytics event with the device id, then starts the wizard proper
     * at the intro page.
     */
    final void onAcceptClicked(View view)
    {
        sendToAnalyticsEvent("StartupWizardAct", "AcceptCondition", DeviceIdGenerator.getInstance().getDeviceId(this), 0L);
        showIntroPage();
    }

    /**
     * Finishes the activity and then ends the whole process, not just this screen.
     */
    final void onExitClicked(View view)
    {
        finish();
        System.exit(0);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    private void showIntroPage()
    {
        curPage = 0;
        setContentView(R.layout.wizard_p0_intro);

        ViewPager pager = (ViewPager)findViewById(R.id.pager);
        // Slides are added in reverse order and the pager starts at index 3, so intro_0 shows
        // first and each Next moves one index down: from 3, three taps reach intro_3 at index 0
        // and a fourth opens sign-up.
        ArrayList<View> views = new ArrayList();
        views.add(createBackgroundView(R.drawable.intro_3));
        views.add(createBackgroundView(R.drawable.intro_2));
        views.add(createBackgroundView(R.drawable.intro_1));
        views.add(createBackgroundView(R.drawable.intro_0));

        pager.setAdapter(new ViewListPagerAdapter(views, null));
        pager.setCurrentItem(3);
        ((CheckBox)findViewById(R.id.chkContinue)).setOnCheckedChangeListener(SkipCheckListener.create(this));
        findViewById(R.id.nextBtn).setOnClickListener(IntroNextClickListener.create(this, pager));
    }

    /**
     * Called on every check change of the continue checkbox; only unchecking it jumps to sign-up.
     */
    final void onSkipChecked(CompoundButton compoundButton, boolean b)
    {
        if (!b)
            showSignUpPage();
    }

    /**
     * Steps toward index 0 because the slides are stored in reverse; at 0 the intro is over.
     */
    final void onIntroNextClicked(ViewPager pager, View view)
    {
        if (pager.getCurrentItem() != 0)
            pager.setCurrentItem(pager.getCurrentItem() - 1);
        else
        {
            showSignUpPage();
        }
    }

    private void showSignUpPage()
    {
        curPage = 1;
        setContentView(R.layout.wizard_p1_signup);
        passwordField = (EditText) findViewById(R.id.edtNewPass);
        passwordField.setTransformationMethod(PasswordTransformationMethod.getInstance());

        repeatPasswordField = (EditText) findViewById(R.id.edtNewPass2);
        repeatPasswordField.setTransformationMethod(PasswordTransformationMethod.getInstance());
        newPasswordLabel = (TextView)findViewById(R.id.txtNewPass);
        repeatPasswordLabel = (TextView)findViewById(R.id.txtNewPass2);
        fingerprintNote = (TextView)findViewById(R.id.fingerprintNote);
        fingerprintCheckBox = (CheckBox)findViewById(R.id.chkFingerprint);
        // Views are looked up again on every build because setContentView replaced the previous
        // ones; the handlers below rely on these references belonging to the current layout.
        fingerprintCheckBox.setOnClickListener(fingerprintClickListener);
        RadioButton button1 = (RadioButton)findViewById(R.id.rdKind1);
        RadioButton button2 = (RadioButton)findViewById(R.id.rdKind2);
        // Each radio button's listener receives the other button, so checking one unchecks its
        // partner and the pair stays exclusive.
        button1.setOnCheckedChangeListener(PasswordModeOffListener.create(this, button2));
        button2.setOnCheckedChangeListener(PasswordModeOnListener.create(this, button1));
        // The listeners are attached before this call, so the resulting check change runs
        // onPasswordModeDisabled and hides the password fields; the page therefore opens in
        // no-password mode.
        button1.setChecked(true);
        findViewById(R.id.btnOK).setOnClickListener(SignUpOkClickListener.create(this, button1));
    }

    /**
     * Runs when rdKind1 changes. Once it is checked, this unchecks the partner button and hides
     * both password fields, their labels and the fingerprint widgets. An uncheck does nothing,
     * because the partner's own handler does the work.
     */
    final void onPasswordModeDisabled(RadioButton button1, CompoundButton compoundButton, boolean isChecked)
    {
        if (isChecked)
        {
            button1.setChecked(false);
            passwordField.setVisibility(View.GONE);
            repeatPasswordField.setVisibility(View.GONE);
            newPasswordLabel.setVisibility(View.GONE);
            repeatPasswordLabel.setVisibility(View.GONE);
            fingerprintNote.setVisibility(View.GONE);
            fingerprintCheckBox.setVisibility(View.GONE);
        }
    }

    /**
     * Runs when rdKind2 changes. Once it is checked, this unchecks the partner button and shows
     * the fields and labels. The scroll is posted 200 ms later so the newly visible views are laid
     * out before their position is read. checkFingerprintAvailable then decides the fingerprint
     * widgets' visibility.
     */
    final void onPasswordModeEnabled(RadioButton button1, CompoundButton compoundButton, boolean isChecked)
    {
        if (isChecked)
        {
            button1.setChecked(false);
            passwordField.setVisibility(View.VISIBLE);
            repeatPasswordField.setVisibility(View.VISIBLE);
            newPasswordLabel.setVisibility(View.VISIBLE);
            repeatPasswordLabel.setVisibility(View.VISIBLE);
            (new Handler()).postDelayed(ScrollToPasswordRunnable.create(this), 200);
            checkFingerprintAvailable();
        }
    }

    /**
     * Scrolls the sign-up ScrollView by the label's y position in the window; for example, a label
     * at window y 900 scrolls the view down by 900 pixels.
     */
    final void scrollToNewPassword()
    {
        int[] ints = new int[2];
        newPasswordLabel.getLocationInWindow(ints);
        findViewById(R.id.scvSignUp).scrollBy(0, ints[1]);
    }

    /**
     * Three outcomes. If rdKind1 is checked, an empty password is stored. Otherwise, with no
     * fingerprint in progress, the fields must pass validateNewPassword and become the password.
     * With a fingerprint in progress, they must pass validateBackupPassword and are stored as the
     * fingerprint backup password, with fingerprint authentication switched on. A failed
     * validation keeps the page open with a popup.
     */
    final void onSignUpOkClicked(RadioButton button1, View view)
    {
        if (button1.isChecked())
        {
            AppPreferences.getInstance().setPassword("");
            showCommunicationPage();
        }
        else if (!fingerprintInProgress)
        {
            if (validateNewPassword())
            {
                String backupPassword = passwordField.getText().toString();
                AppPreferences.getInstance().setPassword(backupPassword);
                showCommunicationPage();
            }
        }
        else if (validateBackupPassword())
        {
            sendToAnalyticsEvent("StartupWizardAct", "Fingerprint", "setAuthentication", 0L);
            String backupPassword = passwordField.getText().toString();
            AppPreferences.getInstance().setFingerprintAuthenticationEnabling(true);
            AppPreferences.getInstance().setFingerprintBackupPassword(backupPassword);
            showCommunicationPage();
        }
    }

    /**
     * Probes support by starting or resuming a FingerprintHelper with no callbacks, and shows the
     * checkbox and note only when isAuthenticated returns true. Non-Samsung devices need API 23
     * (M) and Samsung devices API 17 (JELLY_BEAN_MR1); on older versions the widgets keep their
     * current visibility.
     */
    private void checkFingerprintAvailable()
    {
        try{
        if (!FingerprintHelper.isSamsungDevice())
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            {
                fingerprintHandler = FingerprintHelper.start(this, null, null, null);
                fingerprintCheckBox.setVisibility(!fingerprintHandler.isAuthenticated() ? View.GONE : View.VISIBLE);
                fingerprintNote.setVisibility(!fingerprintHandler.isAuthenticated() ? View.GONE : View.VISIBLE);
            }
        }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
        {
            fingerprintHandler = FingerprintHelper.resume(this, null, null, null);
            fingerprintCheckBox.setVisibility(!fingerprintHandler.isAuthenticated() ? View.GONE : View.VISIBLE);
            fingerprintNote.setVisibility(!fingerprintHandler.isAuthenticated() ? View.GONE : View.VISIBLE);
        }
        }catch(NoClassDefFoundError ex){

        }
    }

    /**
     * Uses the same device and API branching as checkFingerprintAvailable, but passes the three
     * callbacks and calls authenticate only when isAuthenticated is true; it runs after a granted
     * permission result for request code 1302.
     */
    final void startFingerprintListening()
    {
        try {
            if (!FingerprintHelper.isSamsungDevice()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    fingerprintHandler = FingerprintHelper.start(this, fingerprintCallback, fingerprintErrorCallback, fingerprintStateCallback);
                    if (fingerprintHandler.isAuthenticated())
                        fingerprintHandler.authenticate();
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                fingerprintHandler = FingerprintHelper.resume(this, fingerprintCallback, fingerprintErrorCallback, fingerprintStateCallback);
                if (fingerprintHandler.isAuthenticated())
                    fingerprintHandler.authenticate();
            }
        }catch(NoClassDefFoundError ex){

        }
    }

    /**
     * Clears fingerprintInProgress so the next OK press validates the fields as an ordinary
     * password, then shows a message dialog backed by a WizardButtonCallback.
     */
    final void onFingerprintError()
    {
        fingerprintInProgress = false;
        (new ContinueMessageDialog(this, getString(R.string.error_fingerprint_generation), new WizardButtonCallback(this))).show();
    }

    /**
     * Checks in order and reports only the first problem: an empty (after trim) password, an empty
     * repeat, then an exact mismatch. Emptiness ignores surrounding spaces but the comparison does
     * not, so "ab " against "ab" fails as a mismatch and "   " fails as empty. The popup is placed
     * at the failing field's window position, and that field gets focus.
     */
    private boolean validateNewPassword()
    {
        boolean valid = false;
        if (validationPopup == null)
            validationPopup = new ErrorToast("");
        int[] popupUpperLeft = new int[2];
        if (passwordField.getText().toString().trim().length() == 0)
        {
            passwordField.getLocationInWindow(popupUpperLeft);
            passwordField.requestFocus();
            validationPopup
                    .setMessage(getString(R.string.validation_error_enter_newpassword))
                    .showAt(popupUpperLeft[0], popupUpperLeft[1], Toast.LENGTH_LONG);
        }
        else if (repeatPasswordField.getText().toString().trim().length() == 0)
        {
            repeatPasswordField.getLocationInWindow(popupUpperLeft);
            repeatPasswordField.requestFocus();
            validationPopup.setMessage(getString(R.string.validation_error_enter_newpassword_repeat))
                    .showAt(popupUpperLeft[0], popupUpperLeft[1], Toast.LENGTH_LONG);
        }
        else if (!passwordField.getText().toString().equals(repeatPasswordField.getText().toString()))
        {
            repeatPasswordField.getLocationInWindow(popupUpperLeft);
            repeatPasswordField.requestFocus();
            validationPopup.setMessage(getString(R.string.validation_error_passwords_doesnt_match))
                    .showAt(popupUpperLeft[0], popupUpperLeft[1], Toast.LENGTH_LONG);
        }
        else
            valid = true;
        return valid;
    }

    /**
     * Same checks and order as validateNewPassword; only the message for an empty first field
     * differs, asking for a backup password.
     */
    private boolean validateBackupPassword()
    {
        boolean valid = false;
        if (validationPopup == null)
            validationPopup = new ErrorToast("");
        int[] popupUpperLeft = new int[2];
        if (passwordField.getText().toString().trim().length() == 0)
        {
            passwordField.getLocationInWindow(popupUpperLeft);
            passwordField.requestFocus();
            validationPopup
                    .setMessage(getString(R.string.validation_error_enter_backup_password))
                    .showAt(popupUpperLeft[0], popupUpperLeft[1], Toast.LENGTH_LONG);
        }
        else if (repeatPasswordField.getText().toString().trim().length() == 0)
        {
            repeatPasswordField.getLocationInWindow(popupUpperLeft);
            repeatPasswordField.requestFocus();
            validationPopup.setMessage(getString(R.string.validation_error_enter_newpassword_repeat))
                    .showAt(popupUpperLeft[0], popupUpperLeft[1], Toast.LENGTH_LONG);
        }
        else if (!passwordField.getText().toString().equals(repeatPasswordField.getText().toString()))
        {
            repeatPasswordField.getLocationInWindow(popupUpperLeft);
            repeatPasswordField.requestFocus();
            validationPopup.setMessage(getString(R.string.validation_error_passwords_doesnt_match))
                    .showAt(popupUpperLeft[0], popupUpperLeft[1], Toast.LENGTH_LONG);
        }
        else
            valid = true;
        return valid;
    }

    /**
     * Each time the page is built, the mode is reset to prefer-Internet and written to
     * AppPreferences, so this default is saved even if the user taps nothing.
     */
    private void showCommunicationPage()
    {
        curPage = 2;
        setContentView(R.layout.wizard_p2_communication);
        applyCommunicationMethod(CommunicationMode.CM_PREFER_GPRS);
        findViewById(R.id.lytMethodInternet).setOnClickListener(InternetMethodClickListener.create(this));
        findViewById(R.id.lytMethodSms).setOnClickListener(SmsMethodClickListener.create(this));
        findViewById(R.id.lytMethodPreferInternet).setOnClickListener(PreferInternetClickListener.create(this));
        okButton = (Button) findViewById(R.id.btnOK);
        // OK goes straight to the account-exist page, since applyCommunicationMethod has already
        // saved the chosen mode.
        okButton.setOnClickListener(AccountSetupSkipClickListener.create(this));
    }

    final void onInternetMethodClicked(View view)
    {
        applyCommunicationMethod(CommunicationMode.CM_GPRS);
    }

    final void onSmsMethodClicked(View view)
    {
        applyCommunicationMethod(CommunicationMode.CM_SMS);
    }

    final void onPreferInternetClicked(View view)
    {
        applyCommunicationMethod(CommunicationMode.CM_PREFER_GPRS);
    }

    final void onAccountSetupSkipped(View view)
    {
        showAccountExistPage();
    }

    /**
     * Saves the mode first, then colours one option with the success colour and the other two
     * grey, and sets the matching explanation text. A mode outside the three cases is saved but
     * leaves colours and text unchanged. It looks up the communication layout's views, so it must
     * only run while that layout is shown.
     */
    private void applyCommunicationMethod(CommunicationMode communicationMode)
    {
        AppPreferences.getInstance().setCommunicationMethod(communicationMode);
        Resources resources = getResources();
        int selectedColor = resources.getColor(R.color.success);
        int normalColor = resources.getColor(R.color.text_grey);
        switch (communicationMode)
        {
            case CM_GPRS:
            {
                ((TextView) findViewById(R.id.txtMethodInternet)).setTextColor(selectedColor);
                ((ImageView) findViewById(R.id.imgMethodInternet)).setColorFilter(selectedColor, PorterDuff.Mode.SRC_ATOP);

                ((TextView) findViewById(R.id.txtMethodSms)).setTextColor(normalColor);
                ((ImageView) findViewById(R.id.imgMethodSms)).setColorFilter(normalColor, PorterDuff.Mode.SRC_ATOP);

                ((TextView) findViewById(R.id.txtMethodPreferInternet)).setTextColor(normalColor);
                ((ImageView) findViewById(R.id.imgMethodPreferInternet)).setColorFilter(normalColor, PorterDuff.Mode.SRC_ATOP);

                ((TextView)findViewById(R.id.txtMethodMsg)).setText(R.string.communication_mehtod_gprs_msg);
                break;
            }
            case CM_SMS:
            {
                ((TextView) findViewById(R.id.txtMethodInternet)).setTextColor(normalColor);
                ((ImageView) findViewById(R.id.imgMethodInternet)).setColorFilter(normalColor, PorterDuff.Mode.SRC_ATOP);

                ((TextView) findViewById(R.id.txtMethodSms)).setTextColor(selectedColor);
                ((ImageView) findViewById(R.id.imgMethodSms)).setColorFilter(selectedColor, PorterDuff.Mode.SRC_ATOP);

                ((TextView) findViewById(R.id.txtMethodPreferInternet)).setTextColor(normalColor);
                ((ImageView) findViewById(R.id.imgMethodPreferInternet)).setColorFilter(normalColor, PorterDuff.Mode.SRC_ATOP);

                ((TextView)findViewById(R.id.txtMethodMsg)).setText(R.string.communication_mehtod_sms_msg);
                break;

            }
            case CM_PREFER_GPRS:
            {
                ((TextView) findViewById(R.id.txtMethodInternet)).setTextColor(normalColor);
                ((ImageView) findViewById(R.id.imgMethodInternet)).setColorFilter(normalColor, PorterDuff.Mode.SRC_ATOP);

                ((TextView) findViewById(R.id.txtMethodSms)).setTextColor(normalColor);
                ((ImageView) findViewById(R.id.imgMethodSms)).setColorFilter(normalColor, PorterDuff.Mode.SRC_ATOP);

                ((TextView) findViewById(R.id.txtMethodPreferInternet)).setTextColor(selectedColor);
                ((ImageView) findViewById(R.id.imgMethodPreferInternet)).setColorFilter(selectedColor, PorterDuff.Mode.SRC_ATOP);

                ((TextView)findViewById(R.id.txtMethodMsg)).setText(R.string.communication_mehtod_prefer_gprs_msg);
                break;
            }

        }
    }

    /**
     * The two radio buttons get listeners from HasAccountCheckListener and NoAccountCheckListener,
     * each built with the other button; OK reads only rdKind1 to decide the next step.
     */
    private void showAccountExistPage()
    {
        curPage = 3;
        setContentView(R.layout.wizard_p3_account_exist);
        RadioButton button1 = (RadioButton)findViewById(R.id.rdKind1);
        RadioButton button2 = (RadioButton)findViewById(R.id.rdKind2);
        button1.setOnCheckedChangeListener(HasAccountCheckListener.create(button2));
        button2.setOnCheckedChangeListener(NoAccountCheckListener.create(button1));
        okButton = (Button)findViewById(R.id.btnOK);
        okButton.setOnClickListener(AccountExistOkClickListener.create(this, button1));
    }

    /**
     * Unchecks the given button only when b is true; a false change is ignored, so unchecking one
     * button does not cascade.
     */
    static void uncheckKindOneOnCheck(RadioButton button, CompoundButton compoundButton, boolean b)
    {
        if (b)
            button.setChecked(false);
    }

    static void uncheckKindTwoOnCheck(RadioButton button, CompoundButton compoundButton, boolean b)
    {
        if (b)
            button.setChecked(false);
    }

    /**
     * When rdKind1 is checked, this opens ManageAccounts with fromIntroOrWizard set to true and
     * simStateReady passed as SyncSent, then finishes the wizard; otherwise it moves to the
     * no-account page.
     */
    void onAccountExistOkClicked(RadioButton rdKind1, View view)
    {
        if (rdKind1.isChecked())
        {
            Intent i = new Intent(this, ManageAccounts.class);
            i.putExtra("fromIntroOrWizard", true);
            i.putExtra("SyncSent", simStateReady);
            startActivity(i);
            finish();
        }
        else
        {
            showNoAccountPage();
        }
    }

    /**
     * Final wizard step; its OK button leads to adding a card.
     */
    private void showNoAccountPage()
    {
        curPage = 4;
        setContentView(R.layout.wizard_p4_no_account_msg);
        okButton = (Button) findViewById(R.id.btnOK);
        okButton.setOnClickListener(NoAccountOkClickListener.create(this));
    }

    /**
     * Starts AddCardStep0 and finishes the wizard so it is not left on the back stack.
     */
    void onAddCardClicked(View view)
    {
        Intent i = new Intent(this,AddCardStep0.class);
        startActivity(i);
        finish();
    }

    /**
     * Starts fingerprint listening only for request code 1302 when the result array is non-empty
     * and its first entry is granted; any other result is ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1302
                && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            startFingerprintListening();
    }
    /**
     * This override and the two after it return false to the base activity, turning off the main
     * menu, ads and the menu button in the wizard.
     */
    @Override
    protected boolean canShowMainMenu()
    {
        return false;
    }

    @Override
    protected boolean showAds()
    {
        return false;
    }

    @Override
    protected boolean isMenuButtonVisible()
    {
        return false;
    }

    /**
     * Empty, so the back key neither leaves nor steps back through the wizard; only the page
     * buttons move between steps.
     */
    @Override
    public void onBackPressed()
    {
    }
    /**
     * Overridden with an empty body so this call does nothing in the wizard.
     */
    @Override
    public void goBack(){}
}
