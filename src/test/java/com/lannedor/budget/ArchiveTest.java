package com.lannedor.budget;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.lannedor.budget.activities.ArchiveActivity;
import com.lannedor.budget.archive.row.ChannelType;
import com.lannedor.budget.archive.row.TransactionStatus;
import com.lannedor.budget.archive.row.TransferItem;
import com.lannedor.budget.communication.CommunicationMode;
import com.lannedor.budget.export.BudgetRepository;
import com.lannedor.budget.receiver.CustomPushReceiver;
import com.lannedor.stubs.bank.BankServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static com.lannedor.budget.Bank.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J23: the archive of transactions and messages from the side menu; follow-up of a pending transfer with the bank; delete. */
@RunWith(RobolectricTestRunner.class)
public class ArchiveTest {
    static final String TRACKING = "482913";

    /** A transfer the bank took for later, as the transfer's result screen leaves it in the archive. */
    private static void pendingTransfer() {
        TransferItem item = new TransferItem();
        item.setSourceNumber(ACCOUNT);
        item.setAmount("2500000");
        item.setDateTime("140305201030");
        item.setTrackingNumber(TRACKING);
        item.setDestinationNumber("6037991122334455");
        item.setDestinationName("Reza Karimi");
        item.setIdentityNo("");
        item.setDescription("");
        item.setChannelType(ChannelType.offline);
        item.setStatus(TransactionStatus.PENDING);
        BudgetRepository.getInstance().insert(item);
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
    private static ArchiveActivity followedUp() throws Exception {
        accountInApp(CommunicationMode.CM_GPRS);
        pendingTransfer();
        ArchiveActivity archive = archiveFromMenu();
        ListView rows = (ListView) archive.findViewById(R.id.lstActions);
        assertEquals(1, rows.getCount());
        assertEquals("2,500,000", AppStart.texts(rows.getAdapter().getView(0, null, rows)).get(1));

        shadowOf(rows).performItemClick(0);
        assertEquals("Waiting", text(archive, R.id.txtType));
        assertEquals(TRACKING, text(archive, R.id.txtDocNo));
        archive.findViewById(R.id.lytStatus).performClick();
        enterPin(ACCOUNT_PIN);
        return archive;
    }

    @Test
    public void pendingTransferFollowedUpWithTheBankIsMarkedDone() throws Exception {
        BankServer.ledger().accounts.get(ACCOUNT).tracked.put(TRACKING, "SUCCESS");
        ArchiveActivity archive = followedUp();
        waitFor(() -> text(archive, R.id.txtType).equals("Successful"));
        assertEquals(TransactionStatus.SUCCESS, stateInArchive());
    }

    @Test
    public void transferTheBankDoesNotKnowShowsItsMessageAndStaysPending() throws Exception {
        ArchiveActivity archive = followedUp();
        waitFor(() -> archive.findViewById(R.id.errorProcess_txtError) != null);
        assertEquals("The bank does not know this account or card.", text(archive, R.id.errorProcess_txtError));
        assertEquals(TransactionStatus.PENDING, stateInArchive());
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

    @Test
    public void bankNoticeByPushOpensTheMessagesTab() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new CustomPushReceiver().onReceive(app, new Intent().putExtra("CustomMessageId", "7")
                .putExtra("CustomData", "{\"body\":\"Your card statement is ready.\"}"));
        Notification notice = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        Intent open = shadowOf(notice.contentIntent).getSavedIntent();
        ArchiveActivity archive = Robolectric.buildActivity(ArchiveActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(0, ((ViewPager) archive.findViewById(R.id.pager)).getCurrentItem());
        ListView messages = (ListView) archive.findViewById(R.id.lstMessages);
        assertEquals(1, messages.getCount());
        assertEquals("Your card statement is ready.", AppStart.texts(messages.getAdapter().getView(0, null, messages)).get(0));
    }
}
