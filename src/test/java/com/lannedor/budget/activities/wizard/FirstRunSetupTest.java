package com.lannedor.budget.activities.wizard;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannedor.budget.AppPreferences;
import com.lannedor.budget.HomeActivity;
import com.lannedor.budget.IntroAct;
import com.lannedor.budget.R;
import com.lannedor.budget.activities.AddCardStep0;
import com.lannedor.budget.activities.LoginAct;
import com.lannedor.budget.activities.accounts.ManageAccounts;
import com.lannedor.budget.communication.CommunicationMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** J1: the first-run wizard from the launcher, and what it keeps for the next start. */
@RunWith(RobolectricTestRunner.class)
public class FirstRunSetupTest {

    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    static Intent next(Class<?> expected) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing started, expected " + expected.getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Launcher start: IntroAct opens the wizard; its sign-up page is reached after the intro slides. */
    static ActivityController<StartupWizardAct> wizardAtSignUp(boolean skipIntro) {
        Robolectric.buildActivity(IntroAct.class).setup();
        settle();
        ActivityController<StartupWizardAct> controller = Robolectric.buildActivity(StartupWizardAct.class, next(StartupWizardAct.class)).setup();
        StartupWizardAct wizard = controller.get();
        if (skipIntro)
            wizard.findViewById(R.id.chkContinue).performClick();
        else
            for (int i = 0; i < 4; i++)
                wizard.findViewById(R.id.nextBtn).performClick();
        assertNotNull(wizard.findViewById(R.id.rdKind2));
        return controller;
    }

    static void type(StartupWizardAct wizard, String password, String repeat) {
        ((EditText) wizard.findViewById(R.id.edtNewPass)).setText(password);
        ((EditText) wizard.findViewById(R.id.edtNewPass2)).setText(repeat);
        wizard.findViewById(R.id.btnOK).performClick();
    }

    @Test
    public void passwordSmsAndAccountAreKeptForTheNextStart() {
        StartupWizardAct wizard = wizardAtSignUp(false).get();
        wizard.findViewById(R.id.rdKind2).performClick();
        settle();
        assertEquals(View.VISIBLE, wizard.findViewById(R.id.edtNewPass).getVisibility());
        // No fingerprint hardware here, so fingerprint login is not offered.
        assertEquals(View.GONE, wizard.findViewById(R.id.chkFingerprint).getVisibility());
        type(wizard, "4321", "4321");

        wizard.findViewById(R.id.lytMethodSms).performClick();
        wizard.findViewById(R.id.btnOK).performClick();
        wizard.findViewById(R.id.rdKind1).performClick();
        wizard.findViewById(R.id.btnOK).performClick();

        Intent accounts = next(ManageAccounts.class);
        assertTrue(accounts.getBooleanExtra("fromIntroOrWizard", false));
        assertEquals(wizard.getIntent().getBooleanExtra("isSimStateReady", false), accounts.getBooleanExtra("SyncSent", false));
        assertTrue(wizard.isFinishing());
        Robolectric.buildActivity(ManageAccounts.class, accounts).setup();
        settle();

        // Next start: no wizard; with the bank's account synced the app password opens Home.
        Robolectric.buildActivity(IntroAct.class).setup();
        settle();
        LoginAct login = Robolectric.buildActivity(LoginAct.class, next(LoginAct.class)).setup().get();
        ((EditText) login.findViewById(R.id.edtPassword)).setText("4321");
        login.findViewById(R.id.btnOK).performClick();
        HomeActivity again = Robolectric.buildActivity(HomeActivity.class, next(HomeActivity.class)).setup().get();
        assertEquals(R.drawable.icon_sms, shadowOf(((ImageView) again.findViewById(R.id.btnCommMethod)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void noPasswordInternetAndNoAccountOpenCardSetup() {
        StartupWizardAct wizard = wizardAtSignUp(true).get();
        wizard.findViewById(R.id.rdKind1).performClick();
        wizard.findViewById(R.id.btnOK).performClick();
        // The channel page starts on "prefer internet" and keeps each choice at once.
        assertEquals(CommunicationMode.CM_PREFER_GPRS, AppPreferences.getInstance().getCommunicationMethod());
        wizard.findViewById(R.id.lytMethodInternet).performClick();
        assertEquals(wizard.getString(R.string.communication_mehtod_gprs_msg), ((TextView) wizard.findViewById(R.id.txtMethodMsg)).getText().toString());
        wizard.findViewById(R.id.btnOK).performClick();
        wizard.findViewById(R.id.rdKind2).performClick();
        wizard.findViewById(R.id.btnOK).performClick();
        wizard.findViewById(R.id.btnOK).performClick();

        Robolectric.buildActivity(AddCardStep0.class, next(AddCardStep0.class)).setup();
        assertTrue(wizard.isFinishing());
        assertEquals("", AppPreferences.getInstance().getPassword());
        assertEquals(CommunicationMode.CM_GPRS, AppPreferences.getInstance().getCommunicationMethod());
    }

    @Test
    public void rootedDeviceIsWarnedAndSignUpRefusesBlankOrMismatchedPasswords() {
        ShadowBuild.setTags("release-keys,test-keys");
        Robolectric.buildActivity(IntroAct.class).setup();
        settle();
        StartupWizardAct wizard = Robolectric.buildActivity(StartupWizardAct.class, next(StartupWizardAct.class)).setup().get();
        assertNull(wizard.findViewById(R.id.nextBtn));
        wizard.findViewById(R.id.btnContinue).performClick();
        wizard.findViewById(R.id.chkContinue).performClick();

        wizard.findViewById(R.id.rdKind2).performClick();
        type(wizard, "  ", "  ");
        assertEquals(wizard.getString(R.string.validation_error_enter_newpassword), toastText());
        type(wizard, "1234", "1243");
        assertEquals(wizard.getString(R.string.validation_error_passwords_doesnt_match), toastText());
        assertNotNull(wizard.findViewById(R.id.edtNewPass));
        assertEquals("", AppPreferences.getInstance().getPassword());
    }

    @Test
    public void screenOffInTheWizardLocksItUntilThePasswordIsTyped() {
        ActivityController<StartupWizardAct> controller = wizardAtSignUp(true);
        StartupWizardAct wizard = controller.get();
        shadowOf(wizard).clearNextStartedActivities();
        wizard.findViewById(R.id.rdKind2).performClick();
        settle();
        type(wizard, "4321", "4321");
        controller.pause().resume();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        settle();
        controller.pause().resume();

        ShadowActivity.IntentForResult lock = shadowOf(wizard).getNextStartedActivityForResult();
        assertEquals(7791, lock.requestCode);
        LoginAct login = Robolectric.buildActivity(LoginAct.class, new Intent(lock.intent)).setup().get();
        ((EditText) login.findViewById(R.id.edtPassword)).setText("4321");
        login.findViewById(R.id.btnOK).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        shadowOf(wizard).receiveResult(lock.intent, Activity.RESULT_OK, null);
        controller.pause().resume();
        assertNull(shadowOf(wizard).getNextStartedActivityForResult());
        assertNotNull(wizard.findViewById(R.id.lytMethodSms));
    }

    static String toastText() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.txtMessage)).getText().toString();
    }
}
