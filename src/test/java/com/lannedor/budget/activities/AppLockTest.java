package com.lannedor.budget.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lannedor.budget.AppPreferences;
import com.lannedor.budget.HomeActivity;
import com.lannedor.budget.IntroAct;
import com.lannedor.budget.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** J2: unlocking the app, the lock on resume, and the app password in Settings (screen-off: FirstRunSetupTest). */
@RunWith(RobolectricTestRunner.class)
public class AppLockTest {

    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String toastText() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.txtMessage)).getText().toString();
    }

    /** What an earlier run left: the wizard done, the account dialog seen, this app password. */
    static void earlierRun(String password) {
        AppPreferences.getInstance().setFirstRun(false);
        AppPreferences.getInstance().setMBUseDialogSeen(true);
        AppPreferences.getInstance().setPassword(password);
    }

    @Test
    public void secondRunAsksThePasswordBeforeHome() {
        earlierRun("4321");
        Robolectric.buildActivity(IntroAct.class).setup();
        settle();
        Intent toLogin = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginAct.class.getName(), toLogin.getComponent().getClassName());
        LoginAct login = Robolectric.buildActivity(LoginAct.class, toLogin).setup().get();

        type(login, R.id.edtPassword, "1234");
        login.findViewById(R.id.btnOK).performClick();
        assertEquals(View.VISIBLE, login.findViewById(R.id.txtInvalidPassword).getVisibility());
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());

        type(login, R.id.edtPassword, "4321");
        assertEquals(View.GONE, login.findViewById(R.id.txtInvalidPassword).getVisibility());
        login.findViewById(R.id.btnOK).performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void fingerprintLoginTakesTheBackupPassword() {
        earlierRun("");
        AppPreferences.getInstance().setFingerprintAuthenticationEnabling(true);
        AppPreferences.getInstance().setFingerprintBackupPassword("7777");
        Robolectric.buildActivity(IntroAct.class).setup();
        settle();
        LoginAct login = Robolectric.buildActivity(LoginAct.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        type(login, R.id.edtPassword, "4321");
        login.findViewById(R.id.btnOK).performClick();
        assertEquals(login.getString(R.string.validation_error_invalid_backup_password), ((TextView) login.findViewById(R.id.txtInvalidPassword)).getText().toString());
        type(login, R.id.edtPassword, "7777");
        login.findViewById(R.id.btnOK).performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    /** Opens SignupAct from Settings (request 1001) the way the user does. */
    static SignupAct openSignup(ActivityController<SettingsAct> settings) {
        settings.get().findViewById(R.id.btnChangePassword).performClick();
        ShadowActivity.IntentForResult request = shadowOf(settings.get()).getNextStartedActivityForResult();
        assertEquals(1001, request.requestCode);
        return Robolectric.buildActivity(SignupAct.class, request.intent).setup().get();
    }

    static void finishSignup(ActivityController<SettingsAct> settings, SignupAct signup) {
        assertTrue(signup.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(signup).getResultCode());
        shadowOf(settings.get()).receiveResult(new Intent(settings.get(), SignupAct.class), Activity.RESULT_OK, null);
        assertFalse(settings.get().isFinishing());
    }

    /** With the fingerprint lock on, its backup password is asked before a password is set, and it alone turns the lock off. */
    @Test
    public void theFingerprintBackupPasswordGuardsTheLock() {
        earlierRun("");
        AppPreferences.getInstance().setFingerprintAuthenticationEnabling(true);
        AppPreferences.getInstance().setFingerprintBackupPassword("7777");
        ActivityController<SettingsAct> settings = Robolectric.buildActivity(SettingsAct.class).setup();
        SignupAct signup = openSignup(settings);
        type(signup, R.id.edtCurPass, "1111");
        type(signup, R.id.edtNewPass, "2222");
        type(signup, R.id.edtNewPass2, "2222");
        signup.findViewById(R.id.btnOK).performClick();
        assertFalse(signup.isFinishing());
        assertEquals("", AppPreferences.getInstance().getPassword());

        type(signup, R.id.edtCurPass, "7777");
        signup.findViewById(R.id.btnRemovePass).performClick();
        finishSignup(settings, signup);
        assertFalse(AppPreferences.getInstance().isFingerprintAuthenticationEnabling());
    }

    @Test
    public void settingsSetsChangesAndRemovesThePassword() {
        earlierRun("");
        ActivityController<SettingsAct> settings = Robolectric.buildActivity(SettingsAct.class).setup();

        SignupAct signup = openSignup(settings);
        assertEquals(View.GONE, signup.findViewById(R.id.edtCurPass).getVisibility());
        type(signup, R.id.edtNewPass, "1234");
        type(signup, R.id.edtNewPass2, "1234");
        signup.findViewById(R.id.btnOK).performClick();
        finishSignup(settings, signup);
        assertEquals("1234", AppPreferences.getInstance().getPassword());

        signup = openSignup(settings);
        type(signup, R.id.edtCurPass, "9999");
        type(signup, R.id.edtNewPass, "5678");
        type(signup, R.id.edtNewPass2, "5678");
        signup.findViewById(R.id.btnOK).performClick();
        assertEquals(signup.getString(R.string.validation_error_invalid_password), toastText());
        signup.findViewById(R.id.btnRemovePass).performClick();
        assertEquals(signup.getString(R.string.validation_error_invalid_password), toastText());
        type(signup, R.id.edtCurPass, "1234");
        type(signup, R.id.edtNewPass, "1234");
        type(signup, R.id.edtNewPass2, "1234");
        signup.findViewById(R.id.btnOK).performClick();
        assertEquals(signup.getString(R.string.validation_error_same_app_password), toastText());
        assertFalse(signup.isFinishing());
        type(signup, R.id.edtNewPass, "5678");
        type(signup, R.id.edtNewPass2, "5678");
        signup.findViewById(R.id.btnOK).performClick();
        finishSignup(settings, signup);
        assertEquals("5678", AppPreferences.getInstance().getPassword());

        signup = openSignup(settings);
        type(signup, R.id.edtCurPass, "5678");
        signup.findViewById(R.id.btnRemovePass).performClick();
        finishSignup(settings, signup);
        assertEquals("", AppPreferences.getInstance().getPassword());
    }

    @Test
    public void aScreenResumedInALockedSessionAsksThePassword() {
        earlierRun("4321");
        Robolectric.buildActivity(IntroAct.class).setup();
        settle();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        ActivityController<SettingsAct> settings = Robolectric.buildActivity(SettingsAct.class).setup();
        ShadowActivity.IntentForResult lock = shadowOf(settings.get()).getNextStartedActivityForResult();
        assertEquals(7791, lock.requestCode);
        assertEquals(39, lock.intent.getIntExtra("fromClassId", -1));

        LoginAct login = Robolectric.buildActivity(LoginAct.class, new Intent(lock.intent)).setup().get();
        type(login, R.id.edtPassword, "4321");
        login.findViewById(R.id.btnOK).performClick();
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        shadowOf(settings.get()).receiveResult(lock.intent, Activity.RESULT_OK, null);
        settings.pause().resume();
        assertNull(shadowOf(settings.get()).getNextStartedActivityForResult());
        assertFalse(settings.get().isFinishing());
    }
}
