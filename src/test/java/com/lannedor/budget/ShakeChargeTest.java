package com.lannedor.budget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.lannedor.budget.activities.PurchaseChargeStep0Act;
import com.lannedor.budget.activities.ShakeAChargeStep0;
import com.lannedor.budget.activities.ShakeAndWidgetChargeStep1;
import com.lannedor.budget.activities.UseShakeAChargeResponseAct;
import com.lannedor.budget.communication.CommunicationMode;
import com.lannedor.stubs.bank.BankServer;
import com.lannedor.stubs.bank.Ledger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;

import static com.lannedor.budget.Bank.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J16: a shake-to-charge profile set from the charge screen, then a shake on Home tops the number up from the account or the card added in the app. */
@RunWith(RobolectricTestRunner.class)
public class ShakeChargeTest {
    private static final String MOBILE = "09351234567";

    /** The profile (source row 0 the account or 1 the card, MOBILE, 50,000) activated from the charge screen, then Home shaken and the PIN given. */
    private static ActivityController<HomeActivity> shakeWithProfile(int source, String pin) throws Exception {
        accountInApp(CommunicationMode.CM_GPRS);
        cardInApp(BankServer.ledger().cards.get(CARD).cvv2);
        ActivityController<PurchaseChargeStep0Act> charge = Robolectric.buildActivity(PurchaseChargeStep0Act.class).setup();
        charge.get().findViewById(R.id.recommTitleRight).performClick();
        charge.pause();
        ActivityController<ShakeAChargeStep0> intro = Robolectric.buildActivity(ShakeAChargeStep0.class, shadowOf(charge.get()).getNextStartedActivity()).setup();
        intro.get().findViewById(R.id.shakeChargeActivateBtn).performClick();
        intro.pause();
        ActivityController<ShakeAndWidgetChargeStep1> profile = Robolectric.buildActivity(ShakeAndWidgetChargeStep1.class, shadowOf(intro.get()).getNextStartedActivity()).setup();
        ((EditText) profile.get().findViewById(R.id.simCardNoTV)).setText(MOBILE);
        ((Spinner) profile.get().findViewById(R.id.spnrSource)).setSelection(source);
        ((Spinner) profile.get().findViewById(R.id.pChargeTopup_spnrAmount)).setSelection(2); // 50,000
        shadowOf(Looper.getMainLooper()).idle();
        profile.get().findViewById(R.id.pChargeTopUp_btnOK).performClick();
        assertTrue(profile.get().isFinishing());
        profile.pause();
        assertEquals(HomeActivity.class.getName(), shadowOf(profile.get()).getNextStartedActivity().getComponent().getClassName());

        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        SensorManager sensors = (SensorManager) home.get().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                .setValues(new float[]{0, 25.8f, 0}).build(), accelerometer);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals(MOBILE, ((TextView) prompt.findViewById(R.id.getPass_txtMobileNo)).getText().toString());
        enterPin(pin);
        return home;
    }

    /** The result screen Home opens for the bank's reply. */
    private static UseShakeAChargeResponseAct reply(HomeActivity home) throws Exception {
        return Robolectric.buildActivity(UseShakeAChargeResponseAct.class, waitForStarted(home)).setup().get();
    }

    private static void assertToppedUpOnce(UseShakeAChargeResponseAct response) {
        Ledger.Account account = BankServer.ledger().accounts.get(ACCOUNT);
        assertEquals(15250000 - 50000, account.balance);
        assertEquals("Top-up " + MOBILE, account.transactions.get(0).note);
        assertEquals(MOBILE, text(response, R.id.txtChargeCode));
        assertEquals("50,000", text(response, R.id.txtAmount));
        assertEquals("" + (700000 + BankServer.ledger().references), text(response, R.id.txtChargeSerial));
    }

    @Test
    public void shakeOnHomeTopsUpTheProfileNumberFromTheAccount() throws Exception {
        ActivityController<HomeActivity> home = shakeWithProfile(0, ACCOUNT_PIN);
        assertToppedUpOnce(reply(home.get()));
    }

    @Test
    public void wrongCardPinIsAskedAgainAndTheRetryTopsUpFromTheCardWhoseProfileThenOpens() throws Exception {
        ActivityController<HomeActivity> home = shakeWithProfile(1, "99999");
        home.pause();
        ActivityController<UseShakeAChargeResponseAct> refused = Robolectric.buildActivity(UseShakeAChargeResponseAct.class,
                waitForStarted(home.get())).setup();
        assertEquals(15250000, BankServer.ledger().accounts.get(ACCOUNT).balance);
        enterPin(CARD_PIN); // the bank refused the PIN: the result screen asks again
        assertTrue(refused.get().isFinishing());
        refused.pause().stop().destroy();
        home.resume();
        assertToppedUpOnce(reply(home.get()));
        // the profile's edit screen opens with the card as its source
        ShakeAndWidgetChargeStep1 edit = Robolectric.buildActivity(ShakeAndWidgetChargeStep1.class,
                new Intent().putExtra("isShakeCharge", true)).setup().get();
        assertEquals("6273-5311-2233-4455", text(edit, R.id.spnAccRow_contact));
    }

    /** The screen started for the bank's reply, once it came. */
    private static Intent waitForStarted(HomeActivity home) throws Exception {
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        return shadowOf(home).getNextStartedActivity();
    }
}
