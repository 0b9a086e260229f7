package com.lannedor.budget;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.lannedor.account.AsrUser;
import com.lannedor.account.act.AddAccountActivity;
import com.lannedor.account.act.ChangeUsernameActivity;
import com.lannedor.account.auth.Authenticator;
import com.lannedor.admob.AdView;
import com.lannedor.budget.activities.FlowAct;
import com.lannedor.budget.communication.CommunicationMode;
import com.lannedor.cando.CanDoManager;
import com.lannedor.cando.purchase.CandoAction;
import com.lannedor.cando.purchase.HandlerRegistry;
import com.lannedor.cando.purchase.PurchaseResult;
import com.lannedor.stubs.ads.AdServer;
import com.lannedor.stubs.cando.CanDoServer;
import com.lannedor.stubs.market.PaymentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.lannedor.budget.Bank.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J33 and the app's ads: the ad on Home, the CanDo library's actions, its credit on FlowAct and a username changed. */
@RunWith(RobolectricTestRunner.class)
public class CanDoServicesTest {
    static final String USER = "sara@mail.example", PASSWORD = "secret1";

    /** A CanDo account the server knows, logged in through the account library's own screen. */
    private static void signedIn() throws Exception {
        CanDoServer.signUp(USER, PASSWORD, "sara", true);
        Application app = RuntimeEnvironment.getApplication();
        AddAccountActivity login = Robolectric.buildActivity(AddAccountActivity.class,
                new Intent(AddAccountActivity.ACTION_ADD_ACCOUNT).setPackage(app.getPackageName())).setup().get();
        ((EditText) login.findViewById(R.id.edtUsername)).setText(USER);
        ((EditText) login.findViewById(R.id.edtPassword)).setText(PASSWORD);
        login.findViewById(R.id.btnLogin).performClick();
        waitFor(login::isFinishing);
    }

    @Test
    public void homeShowsTheServedAdAndATapOpensItsPage() throws Exception {
        accountInApp(CommunicationMode.CM_GPRS);
        Robolectric.buildActivity(FlowAct.class).setup(); // its ad view stays hidden and asks for no ad
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AdView ad = home.findViewById(R.id.adHtml);
        waitFor(() -> ad.getChildCount() > 0 && ad.isShown());
        HomeTest.settle(); // the enter animation
        long now = SystemClock.uptimeMillis();
        ad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals("https://shop.example/offer", shadowOf(home).getNextStartedActivity().getDataString());
        assertEquals(1, AdServer.clicks().size());
        assertEquals(1, AdServer.impressions());
    }

    /** The README's example: the purchase library's actions found by name, started from an activity, its result handed back. */
    @Test
    public void purchaseActionsAnswerTheStoreAndTheMarketsUnpaidAnswer() throws Exception {
        signedIn();
        CanDoManager.getInstance().start(); // as the app's start does
        Activity caller = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Intent item = new Intent().putExtra("app-id", "com.lannedor.budget").putExtra("item-id", "premium");

        CandoAction isPurchased = HandlerRegistry.getInstance().findHandler("com.lannedor.cando.IS_PURCHASED");
        PurchaseResult notBought = isPurchased.start(caller, item);
        assertEquals(8, notBought.getResultCode());
        assertEquals("false", notBought.getResultData().getStringExtra("result"));
        CanDoServer.markBought(USER, "com.lannedor.budget", "premium");
        assertEquals("true", isPurchased.start(caller, item).getResultData().getStringExtra("result"));

        // the purchase opens the market app (another app: its stand-in here), which answers unpaid
        ComponentName market = new ComponentName(caller, PaymentActivity.class);
        shadowOf(caller.getPackageManager()).addActivityIfNotPresent(market);
        shadowOf(caller.getPackageManager()).addIntentFilterForActivity(market, new IntentFilter("com.lannedor.market.payment.PURCHASE"));
        CandoAction purchase = HandlerRegistry.getInstance().findHandler("com.lannedor.cando.PURCHASE");
        assertEquals(0, purchase.start(caller, item).getResultCode());
        Intent opened = shadowOf(caller).getNextStartedActivityForResult().intent;
        assertEquals("com.lannedor.market.payment.PURCHASE", opened.getAction());
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, opened).setup().get();
        PurchaseResult unpaid = purchase.handleResult(caller, 1331, shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());
        assertEquals(1, unpaid.getResultCode());
        // a paid answer whose signature is not the app's own: refused
        Intent forged = new Intent().putExtra("status-code", 0).putExtra("signature", "000000080123456789abcdef0123456789abcdef");
        assertEquals(1, purchase.handleResult(caller, 1331, Activity.RESULT_OK, forged).getResultCode());
    }

    @Test
    public void userActionsAnswerTheSignedInAccountElseAddOneFirst() throws Exception {
        CanDoManager.getInstance().start();
        Activity caller = Robolectric.buildActivity(HomeActivity.class).setup().get();
        CandoAction userName = HandlerRegistry.getInstance().findHandler("com.lannedor.cando.USERNAME");
        assertEquals(0, userName.start(caller, new Intent()).getResultCode());
        Intent add = shadowOf(caller).getNextStartedActivityForResult().intent;
        assertEquals(AddAccountActivity.class.getName(), add.getComponent().getClassName());

        signedIn();
        assertEquals(USER, userName.handleResult(caller, 1332, Activity.RESULT_OK, null).getResultData().getStringExtra("result"));
        CandoAction userId = HandlerRegistry.getInstance().findHandler("com.lannedor.cando.USERID");
        assertEquals(String.valueOf(CanDoServer.user(USER).id), userId.start(caller, new Intent()).getResultData().getStringExtra("result"));
    }

    @Test
    public void flowShowsTheCanDoCredit() throws Exception {
        accountInApp(CommunicationMode.CM_GPRS);
        signedIn();
        CanDoServer.user(USER).credit = 125000;
        AppPreferences.getInstance().setShowCanDoUsername(true);
        FlowAct flow = Robolectric.buildActivity(FlowAct.class).setup().get();
        android.widget.Spinner sources = flow.findViewById(R.id.spnrSource);
        waitFor(() -> AppStart.texts(sources.getAdapter().getView(sources.getCount() - 1, null, sources)).contains("125,000"), CONNECTING);
        assertEquals(USER, AppStart.texts(sources.getAdapter().getView(sources.getCount() - 1, null, sources)).get(0));
    }

    @Test
    public void usernameChangedThroughTheLibraryIsKept() throws Exception {
        signedIn();
        ChangeUsernameActivity change = Robolectric.buildActivity(ChangeUsernameActivity.class,
                new Intent(ChangeUsernameActivity.ACTION_CHANGE_USERNAME)).setup().get();
        assertEquals(USER, ((EditText) change.findViewById(R.id.edtUsernameOld)).getText().toString());
        ((EditText) change.findViewById(R.id.edtUsernameNew)).setText("sara.new@mail.example");
        change.findViewById(R.id.btnChange).performClick();
        waitFor(change::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(change).getResultCode());
        assertEquals("sara.new@mail.example", shadowOf(change).getResultIntent().getStringExtra("Username"));
        assertTrue(AppStart.texts(ShadowToast.getLatestToast().getView()).contains("Username changed; an e-mail was sent"));
        // the new address waits for the mail's confirmation: the phone's account still gets a token with its password
        Bundle token = new Authenticator(change).getAuthToken(null, AsrUser.Instance.getAccountIfExist(), "ASR24", null);
        assertTrue(token.containsKey(AccountManager.KEY_AUTHTOKEN));
    }
}
