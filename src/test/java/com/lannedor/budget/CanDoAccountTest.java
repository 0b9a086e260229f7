package com.lannedor.budget;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lannedor.account.act.AddAccountActivity;
import com.lannedor.account.act.ChangePasswordActivity;
import com.lannedor.account.auth.Authenticator;
import com.lannedor.stubs.cando.CanDoServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.lannedor.budget.Bank.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J33: the CanDo user account, added from the ADD_ACCOUNT screen against the account server's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CanDoAccountTest {
    private static final String TYPE = "com.lannedor.account.authentication";

    /** The screen other apps open by its action, the fields filled in and the button pressed. */
    private static AddAccountActivity submit(String username, String password, int button) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(AddAccountActivity.ACTION_ADD_ACCOUNT).setPackage(app.getPackageName());
        assertEquals(AddAccountActivity.class.getName(), app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        AddAccountActivity screen = Robolectric.buildActivity(AddAccountActivity.class, intent).setup().get();
        if (username != null)
            ((EditText) screen.findViewById(R.id.edtUsername)).setText(username);
        ((EditText) screen.findViewById(R.id.edtPassword)).setText(password);
        screen.findViewById(button).performClick();
        return screen;
    }

    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.txtMessage)).getText().toString();
    }

    @Test
    public void signUpVerifiedBySmsThenLogInAddsTheAccount() throws Exception {
        String mobile = TestBudgetApplication.SIM_NUMBER;
        AddAccountActivity signup = submit(mobile, "secret1", R.id.btnSignup);
        waitFor(() -> signup.findViewById(R.id.lytMessage).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, signup.findViewById(R.id.lytVerify).getVisibility());
        String code = CanDoServer.user(mobile).systemId;
        assertEquals(code, ((TextView) signup.findViewById(R.id.txtVerificationCode)).getText().toString());

        // the verification SMS: the device's SMS app opened to the gateway with the code, and sent
        signup.findViewById(R.id.btnSendSMS).performClick();
        Intent sms = shadowOf(signup).getNextStartedActivity();
        assertEquals("sms:30008184", sms.getDataString());
        CanDoServer.smsToGateway(mobile, sms.getStringExtra("sms_body"));
        signup.findViewById(R.id.btnReturn).performClick();
        assertTrue(signup.isFinishing());

        // the screen again: the username signed up is filled in
        AddAccountActivity login = submit(null, "secret1", R.id.btnLogin);
        waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        Account[] accounts = AccountManager.get(login).getAccountsByType(TYPE);
        assertEquals(1, accounts.length);
        assertEquals(mobile, accounts[0].name);
        assertEquals(String.valueOf(CanDoServer.user(mobile).id), AccountManager.get(login).getUserData(accounts[0], "UserID"));
        Intent added = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> "com.lannedor.account.USER_ADDED".equals(i.getAction())).findFirst().get();
        assertEquals(mobile, added.getStringExtra("Username"));
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        CanDoServer.signUp("user@mail.example", "right1", "user", true);
        AddAccountActivity login = submit("user@mail.example", "wrong1", R.id.btnLogin);
        waitFor(() -> login.findViewById(R.id.lytLoading).getVisibility() == View.GONE);
        assertEquals("Wrong username or password", toast());
        assertFalse(login.isFinishing());
        assertEquals(0, AccountManager.get(login).getAccountsByType(TYPE).length);
    }

    /** The password was changed elsewhere: the authenticator asks for it again and keeps the new one. */
    @Test
    public void changedPasswordIsAskedForAndKept() throws Exception {
        CanDoServer.signUp("user@mail.example", "new1", "user", true);
        Account account = new Account("user@mail.example", TYPE);
        AccountManager manager = AccountManager.get(RuntimeEnvironment.getApplication());
        manager.addAccountExplicitly(account, "old1", null);
        Bundle asked = new Authenticator(RuntimeEnvironment.getApplication()).getAuthToken(null, account, "ASR24", null);
        Intent intent = asked.getParcelable(AccountManager.KEY_INTENT);
        assertEquals(ChangePasswordActivity.class.getName(), intent.getComponent().getClassName());

        ChangePasswordActivity screen = Robolectric.buildActivity(ChangePasswordActivity.class, intent).setup().get();
        assertEquals("user@mail.example", ((EditText) screen.findViewById(R.id.edtUsername)).getText().toString());
        ((EditText) screen.findViewById(R.id.edtPassword)).setText("new1");
        screen.findViewById(R.id.btnLogin).performClick();
        waitFor(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("new1", manager.getPassword(account));
        assertTrue(shadowOf(screen).getResultIntent().hasExtra(AccountManager.KEY_AUTHTOKEN));
    }
}
