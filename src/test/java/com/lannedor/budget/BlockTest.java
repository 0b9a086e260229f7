package com.lannedor.budget;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.lannedor.budget.activities.AdditionalServiceAct;
import com.lannedor.budget.activities.BlockStatusStep1Act;
import com.lannedor.budget.activities.BlockStep1Act;
import com.lannedor.budget.activities.FlowAct;
import com.lannedor.budget.communication.CommunicationMode;
import com.lannedor.stubs.bank.BankServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.lannedor.budget.Bank.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J26: blocking the account from the side menu's additional services, its block status, and the bank refusing it after. */
@RunWith(RobolectricTestRunner.class)
public class BlockTest {

    /** The side menu's additional services on the block tab, with the account chosen. */
    private static AdditionalServiceAct blockTab() throws InterruptedException {
        accountInApp(CommunicationMode.CM_GPRS);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.btnMenu).performClick();
        shadowOf((ListView) home.findViewById(R.id.left_drawer)).performItemClick(12);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(AdditionalServiceAct.class.getName(), next.getComponent().getClassName());
        AdditionalServiceAct services = Robolectric.buildActivity(AdditionalServiceAct.class, next).setup().get();
        ((ViewPager) services.findViewById(R.id.pager)).setCurrentItem(0);
        assertEquals(ACCOUNT, text(services, R.id.spnAccRow_contact));
        return services;
    }

    /** The screen the block tab opens, once the bank's answer is on it. */
    private static <T extends Activity> T result(Activity from, Class<T> type) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        T result = Robolectric.buildActivity(type, next).setup().get();
        waitFor(() -> result.findViewById(R.id.txtResult) != null || result.findViewById(R.id.errorProcess_txtError) != null);
        return result;
    }

    @Test
    public void blockedAccountShowsBlockedAndItsBalanceIsRefused() throws Exception {
        AdditionalServiceAct services = blockTab();
        services.findViewById(R.id.rdKind2).performClick(); // entirely
        services.findViewById(R.id.btnBlock).performClick();
        assertEquals("OK", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.btnYes)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        enterPin(ACCOUNT_PIN);
        assertEquals("The bank has blocked it.", text(result(services, BlockStep1Act.class), R.id.txtResult));
        assertEquals(1, BankServer.ledger().accounts.get(ACCOUNT).blocked);

        AdditionalServiceAct again = blockTab();
        again.findViewById(R.id.btnInquiry).performClick();
        enterPin(ACCOUNT_PIN);
        assertEquals("The account is blocked entirely.", text(result(again, BlockStatusStep1Act.class), R.id.txtResult));

        FlowAct flow = Robolectric.buildActivity(FlowAct.class).setup().get();
        flow.findViewById(R.id.flow_lytBalance).performClick();
        enterPin(ACCOUNT_PIN);
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btnClose) != null);
        assertEquals("This account or card is blocked.", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtMessage)).getText().toString());
    }

    @Test
    public void statusOfAnAccountNotBlockedAndAWrongPasswordBlocksNothing() throws Exception {
        AdditionalServiceAct services = blockTab();
        services.findViewById(R.id.btnInquiry).performClick();
        enterPin(ACCOUNT_PIN);
        assertEquals("The account is not blocked.", text(result(services, BlockStatusStep1Act.class), R.id.txtResult));

        AdditionalServiceAct again = blockTab();
        again.findViewById(R.id.btnBlock).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        enterPin("9999");
        Robolectric.buildActivity(BlockStep1Act.class, shadowOf(again).getNextStartedActivity()).setup();
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.getPass_txtError) != null);
        assertEquals(0, BankServer.ledger().accounts.get(ACCOUNT).blocked);
    }
}
