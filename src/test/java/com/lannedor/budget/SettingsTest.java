package com.lannedor.budget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.telephony.SmsManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lannedor.budget.activities.LoginAct;
import com.lannedor.budget.activities.SettingsAct;
import com.lannedor.stubs.bank.BankServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.lannedor.budget.Bank.CARD;
import static com.lannedor.budget.Bank.cardInApp;
import static com.lannedor.budget.HomeTest.settle;
import static com.lannedor.budget.HomeTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J31: settings chosen from the side menu are kept over a restart and used by the app. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void settingsChosenFromTheMenuAreKeptAndUsed() throws Exception {
        AppPreferences.getInstance().setFirstRun(false);
        AppPreferences.getInstance().setMBUseDialogSeen(true);
        cardInApp(BankServer.ledger().cards.get(CARD).cvv2);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        settle();
        ((ListView) home.findViewById(R.id.left_drawer)).performItemClick(null, 15, 15);
        SettingsAct settings = Robolectric.buildActivity(SettingsAct.class, shadowOf(home).getNextStartedActivity()).setup().get();
        float textSize = ((TextView) settings.findViewById(R.id.txtMethodMsg)).getTextSize();
        assertFalse(settings.findViewById(R.id.chkShowCanDoAcc).isEnabled()); // no CanDo account to show

        settings.findViewById(R.id.lytMethodSms).performClick();
        assertEquals("Requests are sent by SMS.", text(settings, R.id.txtMethodMsg));
        for (int id : new int[] { R.id.chkNotificationForFinanacialCalendar, R.id.chkNotifyWithSound, R.id.chkSaveAccountCardPass,
                R.id.chkShowOtherSMSNoneArchives, R.id.chkShowAllTejaratBankSMSInMessageArchives })
            settings.findViewById(id).performClick();
        SeekBar fontSize = settings.findViewById(R.id.sbFontSize);
        fontSize.setProgress(4);
        shadowOf(fontSize).getOnSeekBarChangeListener().onStopTrackingTouch(fontSize);
        settings.findViewById(R.id.btnExportXLS).performClick();
        assertEquals("The archive was exported to an Excel file.", HomeTest.texts(ShadowToast.getLatestToast().getView()).get(0));

        // a new settings screen shows what was chosen, in the larger font
        SettingsAct again = Robolectric.buildActivity(SettingsAct.class).setup().get();
        assertEquals("Requests are sent by SMS.", text(again, R.id.txtMethodMsg));
        assertEquals(textSize * 1.2f, ((TextView) again.findViewById(R.id.txtMethodMsg)).getTextSize(), 1f);
        assertEquals(4, ((SeekBar) again.findViewById(R.id.sbFontSize)).getProgress());
        assertFalse(checked(again, R.id.chkNotificationForFinanacialCalendar));
        assertTrue(checked(again, R.id.chkNotifyWithSound));
        assertTrue(checked(again, R.id.chkSaveAccountCardPass));
        assertFalse(checked(again, R.id.chkShowOtherSMSNoneArchives));
        assertTrue(checked(again, R.id.chkShowAllTejaratBankSMSInMessageArchives));

        // the balance of the card on Home is now asked for by SMS to the bank's number
        again.onBackPressed();
        HomeActivity back = Robolectric.buildActivity(HomeActivity.class, shadowOf(again).getNextStartedActivity()).setup().get();
        settle();
        back.getBalance(back.adpSrc);
        Dialog pin = ShadowDialog.getLatestDialog();
        ((EditText) pin.findViewById(R.id.getPass_edtPassword)).setText("12345");
        pin.findViewById(R.id.getPass_btnOK).performClick();
        settle();
        assertEquals("100080", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());

        // with card passwords remembered, the next start asks for the app lock first
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Robolectric.buildActivity(IntroAct.class, launch).setup();
        AppStart.settle();
        Robolectric.buildActivity(HomeActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        assertEquals(LoginAct.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    private static boolean checked(Activity activity, int id) {
        return ((CheckBox) activity.findViewById(id)).isChecked();
    }
}
