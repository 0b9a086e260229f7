package com.lannedor.budget;

import android.icu.util.Calendar;
import android.widget.ListView;

import com.lannedor.budget.activities.SettingsAct;
import com.lannedor.budget.activities.accounts.ManageAccounts;
import com.lannedor.budget.communication.CommunicationMode;
import com.lannedor.budget.util.StorageHelper;
import com.lannedor.stubs.bank.BankServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jxl.Cell;
import jxl.Sheet;
import jxl.Workbook;

import static com.lannedor.budget.Bank.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J24: Settings' "export XLS" writes destinations, cheques, archive and loans to an .xls file. */
@RunWith(RobolectricTestRunner.class)
public class ExcelExportTest {

    @Test
    public void exportedWorkbookHoldsTheAppsData() throws Exception {
        // a destination, a cheque, a charge bought and a loan, each through its own screen
        accountInApp(CommunicationMode.CM_GPRS);
        cardInApp(BankServer.ledger().cards.get(CARD).cvv2);
        ManageAccountsTest.addDestination(Robolectric.buildActivity(ManageAccounts.class).setup().get(), R.id.rdKind2, "630120000000001122334455", "Landlord");
        ChequeTest.addCheque("123456", 1405, 6, 20);
        ChequeTest.addCheque("654321", 0, 0, 0); // no due date
        ChargeTest.chargeBought();
        LoanTest.loanAdded();

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.btnMenu).performClick();
        shadowOf((ListView) home.findViewById(R.id.left_drawer)).performItemClick(15);
        SettingsAct settings = Robolectric.buildActivity(SettingsAct.class, shadowOf(home).getNextStartedActivity()).setup().get();
        settings.findViewById(R.id.btnExportXLS).performClick();

        File[] files = StorageHelper.getDownloadDir().listFiles((d, n) -> n.endsWith("-tmb.xls"));
        assertEquals(1, files.length);
        Workbook book = Workbook.getWorkbook(files[0]);
        assertEquals(Arrays.asList("Destinations", "Cheques", "Archive", "Loans"), Arrays.asList(book.getSheetNames()));
        assertEquals(Arrays.asList(Arrays.asList("Landlord", "IR630120000000001122334455")), rows(book.getSheet(0)));
        assertEquals(Arrays.asList(Arrays.asList("123456", "Reza", "2500000", "1405/6/20"), Arrays.asList("654321", "Reza", "2500000", "")),
                rows(book.getSheet(1)));
        List<String> charge = rows(book.getSheet(2)).get(0);
        assertEquals("20000", charge.get(1));
        assertEquals("Phone charge MCI for the amount of 20,000 Rial on " + charge.get(0), charge.get(2));
        Calendar due = LoanTest.firstInstalment();
        assertEquals(Arrays.asList(Arrays.asList("From " + CARD + " to 6273-5399-8877-6655 on behalf of Car loan Amount 3000000 Due date "
                + due.get(Calendar.YEAR) + "/" + (due.get(Calendar.MONTH) + 1) + "/" + due.get(Calendar.DAY_OF_MONTH) + "th Installments left 12")),
                rows(book.getSheet(3)));
    }

    private static List<List<String>> rows(Sheet sheet) {
        List<List<String>> rows = new ArrayList<>();
        for (int r = 0; r < sheet.getRows(); r++) {
            List<String> row = new ArrayList<>();
            for (Cell cell : sheet.getRow(r))
                row.add(cell.getContents());
            rows.add(row);
        }
        return rows;
    }
}
