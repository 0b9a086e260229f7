package com.lannedor.budget;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.lannedor.budget.activities.EmptyDialogActivity;
import com.lannedor.budget.activities.ShakeAndWidgetChargeStep1;
import com.lannedor.budget.activities.UseWidgetChargeResponseAct;
import com.lannedor.budget.communication.CommunicationMode;
import com.lannedor.budget.export.BudgetRepository;
import com.lannedor.budget.widget.ChargeWidgetProvider;
import com.lannedor.stubs.bank.BankServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.xmlpull.v1.XmlPullParser;

import static com.lannedor.budget.Bank.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J17: the home-screen charge widget, placed and configured the way a launcher does it, tops its number up from the card. */
@RunWith(RobolectricTestRunner.class)
public class WidgetChargeTest {
    private static final String MOBILE = "09351234567";
    private static final int WIDGET = 7;

    /**
     * The launcher binds an id to the provider, runs the configure activity its info names (the source, 50,000, MOBILE),
     * sends the update and taps the widget: the PIN prompt it opens.
     */
    private static EmptyDialogActivity placedAndTapped(int source) throws Exception {
        accountInApp(CommunicationMode.CM_GPRS);
        cardInApp(BankServer.ledger().cards.get(CARD).cvv2);
        Application app = RuntimeEnvironment.getApplication();
        AppWidgetManager widgets = AppWidgetManager.getInstance(app);
        ComponentName provider = new ComponentName(app, ChargeWidgetProvider.class);
        shadowOf(widgets).bindAppWidgetId(WIDGET, provider);
        XmlResourceParser info = app.getPackageManager().getReceiverInfo(provider, PackageManager.GET_META_DATA)
                .loadXmlMetaData(app.getPackageManager(), AppWidgetManager.META_DATA_APPWIDGET_PROVIDER);
        while (info.getEventType() != XmlPullParser.START_TAG)
            info.next();
        Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, WIDGET)
                .setClassName(app, info.getAttributeValue("http://schemas.android.com/apk/res/android", "configure"));

        ShakeAndWidgetChargeStep1 config = Robolectric.buildActivity(ShakeAndWidgetChargeStep1.class, configure).setup().get();
        assertFalse(config.findViewById(R.id.pChargeTopUp_btnDeactive).isShown()); // nothing to deactivate
        ((Spinner) config.findViewById(R.id.spnrSource)).setSelection(source); // 0 the account, 1 the card
        ((EditText) config.findViewById(R.id.simCardNoTV)).setText(MOBILE);
        ((Spinner) config.findViewById(R.id.pChargeTopup_spnrAmount)).setSelection(2); // 50,000
        shadowOf(Looper.getMainLooper()).idle();
        config.findViewById(R.id.pChargeTopUp_btnOK).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(config).getResultCode());
        assertEquals(WIDGET, shadowOf(config).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
        assertTrue(config.isFinishing());

        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(provider)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{WIDGET}));
        shadowOf(Looper.getMainLooper()).idle();
        return tapped();
    }

    /** The widget tapped: the PIN prompt of its profile. */
    private static EmptyDialogActivity tapped() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(AppWidgetManager.getInstance(app)).getViewFor(WIDGET).performClick();
        Intent tap = shadowOf(app).getNextStartedActivity();
        assertEquals(EmptyDialogActivity.class.getName(), tap.getComponent().getClassName());
        EmptyDialogActivity prompt = Robolectric.buildActivity(EmptyDialogActivity.class, tap).setup().get();
        assertEquals(MOBILE, ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.getPass_txtMobileNo)).getText().toString());
        return prompt;
    }

    /** The result screen the bank's reply opens. */
    private static UseWidgetChargeResponseAct reply() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(UseWidgetChargeResponseAct.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(UseWidgetChargeResponseAct.class, next).setup().get();
    }

    @Test
    public void configuredWidgetTopsUpItsNumberFromTheCard() throws Exception {
        placedAndTapped(1);
        enterPin(CARD_PIN);
        UseWidgetChargeResponseAct result = reply();
        assertTrue(AppStart.texts(ShadowDialog.getLatestDialog().findViewById(android.R.id.content))
                .contains(result.getString(R.string.transaction_successfully_done)));
        assertEquals(15250000 - 50000, BankServer.ledger().accounts.get(ACCOUNT).balance);
        assertEquals("Top-up " + MOBILE, BankServer.ledger().accounts.get(ACCOUNT).transactions.get(0).note);
        com.lannedor.budget.archive.row.ChargeRow archived = (com.lannedor.budget.archive.row.ChargeRow) BudgetRepository.getInstance().loadByTypes(new int[]{3}).get(0);
        assertEquals(MOBILE, archived.getMobileNo());
        assertTrue(archived.toString().startsWith("Phone charge Irancell ")); // the operator of its number
    }

    @Test
    public void configuredWidgetTopsUpFromTheAccount() throws Exception {
        placedAndTapped(0);
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.getPass_txtNum)).getText().toString().replace("-", "").contains(ACCOUNT));
        enterPin(ACCOUNT_PIN);
        reply();
        assertEquals(15250000 - 50000, BankServer.ledger().accounts.get(ACCOUNT).balance);
    }

    @Test
    public void wrongPinIsAskedForAgainAndEditReopensTheSavedProfile() throws Exception {
        placedAndTapped(1);
        enterPin("99999");
        reply();
        assertEquals(15250000, BankServer.ledger().accounts.get(ACCOUNT).balance);
        Dialog again = ShadowDialog.getLatestDialog(); // the bank refused the PIN: the result screen asks for it again
        assertTrue(again.isShowing() && again.findViewById(R.id.getPass_edtPassword) != null);

        EmptyDialogActivity prompt = tapped();
        ShadowDialog.getLatestDialog().findViewById(R.id.getPass_btnEdit).performClick();
        ShakeAndWidgetChargeStep1 edit = Robolectric.buildActivity(ShakeAndWidgetChargeStep1.class, shadowOf(prompt).getNextStartedActivity()).setup().get();
        assertEquals("6273-5311-2233-4455", text(edit, R.id.spnAccRow_contact));
        assertEquals(MOBILE, text(edit, R.id.simCardNoTV));
    }
}
