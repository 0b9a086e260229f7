package com.lannedor.budget;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lannedor.budget.activities.ArchiveActivity;
import com.lannedor.budget.archive.row.TransactionStatus;
import com.lannedor.budget.archive.row.TransferItem;
import com.lannedor.budget.communication.CommunicationMode;
import com.lannedor.budget.export.BudgetRepository;
import com.lannedor.stubs.bank.BankServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static com.lannedor.budget.Bank.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J23: the archive of transactions from the side menu; follow-up of a pending transfer with the bank; delete. */
@RunWith(RobolectricTestRunner.class)
public class ArchiveTest {
    /** A transfer to Reza's account made in the app while the bank takes transfers for later; its tracking number. */
    private static String pendingTransfer() throws Exception {
        accountInApp(CommunicationMode.CM_GPRS);
        BankServer.ledger().transfersLater = true;
        return text(TransferTest.transfer(0, TransferTest.OTHER_ACCOUNT, "2500000", ACCOUNT_PIN).get(), R.id.txtDocNo);
    }

    private static ArchiveActivity archiveFromMenu() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.btnMenu).performClick();
        shadowOf((ListView) home.findViewById(R.id.left_drawer)).performItemClick(10);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ArchiveActivity.class.getName(), next.getComponent().getClassName());
        ArchiveActivity archive = Robolectric.buildActivity(ArchiveActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return archive;
    }

    private static TransactionStatus stateInArchive() {
        return ((TransferItem) BudgetRepository.getInstance().loadByTypes(new int[] { 1 }).get(0)).getState();
    }

    /** The pending transfer opened from the side menu's archive and followed up with the PIN. */
    private static ArchiveActivity followedUp(String tracking, String pin) throws Exception {
        ArchiveActivity archive = archiveFromMenu();
        ListView rows = (ListView) archive.findViewById(R.id.lstActions);
        assertEquals(1, rows.getCount());
        assertEquals("2,500,000", AppStart.texts(rows.getAdapter().getView(0, null, rows)).get(1));

        shadowOf(rows).performItemClick(0);
        assertEquals("Waiting", text(archive, R.id.txtType));
        assertEquals(tracking, text(archive, R.id.txtDocNo));
        archive.findViewById(R.id.lytStatus).performClick();
        enterPin(pin);
        return archive;
    }

    @Test
    public void pendingTransferFollowedUpWithTheBankIsMarkedDone() throws Exception {
        String tracking = pendingTransfer();
        BankServer.ledger().accounts.get(ACCOUNT).tracked.put(tracking, "SUCCESS"); // the bank has done it since
        ArchiveActivity archive = followedUp(tracking, ACCOUNT_PIN);
        waitFor(() -> text(archive, R.id.txtType).equals("Successful"));
        assertEquals(TransactionStatus.SUCCESS, stateInArchive());
    }

    @Test
    public void transferTheBankHasNoRecordOfShowsItsMessageAndStaysPending() throws Exception {
        String tracking = pendingTransfer();
        BankServer.ledger().accounts.get(ACCOUNT).tracked.remove(tracking);
        ArchiveActivity archive = followedUp(tracking, ACCOUNT_PIN);
        waitFor(() -> archive.findViewById(R.id.errorProcess_txtError) != null);
        assertEquals("The bank does not know this account or card.", text(archive, R.id.errorProcess_txtError));
        assertEquals(TransactionStatus.PENDING, stateInArchive());
    }

    @Test
    public void aRowRecycledFromADoneTransferShowsThePendingOnesIcon() throws Exception {
        accountInApp(CommunicationMode.CM_GPRS);
        TransferTest.transfer(0, TransferTest.OTHER_ACCOUNT, "1000000", ACCOUNT_PIN); // done at once: no status icon
        BankServer.ledger().transfersLater = true;
        TransferTest.transfer(0, TransferTest.OTHER_ACCOUNT, "2500000", ACCOUNT_PIN);
        ListView rows = (ListView) archiveFromMenu().findViewById(R.id.lstActions);
        View done = rows.getAdapter().getView(0, null, rows);
        assertEquals("1,000,000", AppStart.texts(done).get(1));
        assertEquals(View.GONE, done.findViewById(R.id.img2).getVisibility());
        View pending = rows.getAdapter().getView(1, done, rows); // the list hands a scrolled-off row back
        assertEquals(View.VISIBLE, pending.findViewById(R.id.img2).getVisibility());
    }

    @Test
    public void selectedRowIsDeletedFromTheArchive() throws Exception {
        pendingTransfer();
        ArchiveActivity archive = archiveFromMenu();
        ListView rows = (ListView) archive.findViewById(R.id.lstActions);
        rows.getOnItemLongClickListener().onItemLongClick(rows, null, 0, 0);
        archive.findViewById(R.id.delDeleteBtn).performClick();
        assertEquals("Delete 1 of 1 transactions?", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtMessage)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        assertEquals(0, rows.getCount());
        assertTrue(BudgetRepository.getInstance().loadByTypes(new int[] { 1 }).isEmpty());
    }
}
