package com.lannedor.budget;

import android.widget.ListView;

import com.lannedor.budget.activities.SettingsAct;
import com.lannedor.budget.communication.CommunicationMode;
import com.lannedor.budget.manager.AlarmManager2;
import com.lannedor.budget.manager.LoanManager;
import com.lannedor.budget.manager.ShebaManager;
import com.lannedor.budget.model.ArchiveItem;
import com.lannedor.budget.model.PaymentRecord;
import com.lannedor.budget.model.PaymentResult;
import com.lannedor.budget.model.RankedEntry;
import com.lannedor.budget.model.ScheduledPayment;
import com.lannedor.budget.model.TransferTarget;
import com.lannedor.budget.model.TransferType;
import com.lannedor.budget.util.StorageHelper;
import com.lannedor.calendar.DateConverter;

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
        accountInApp(CommunicationMode.CM_GPRS);
        ShebaManager.getInstance().addShebaAccount(new RankedEntry("IR120570028180010653892101", "Landlord", 0, 1),
                new ArchiveItem(0, "Landlord", 5, TransferTarget.dst));
        AlarmManager2.getInstance().saveAlarm(new PaymentRecord(-1, 1, "2500000", "Reza", 0,
                DateConverter.persianFieldsToJulianDay(1405, 6, 20), "123456", 1, PaymentResult.unknown));
        HomeTest.addChargeArchive();
        LoanManager.getInstance().addLoan(new ScheduledPayment(0, 12, 1, "3000000", "2030405060",
                DateConverter.persianFieldsToJulianDay(1405, 10, 5), "Car loan", TransferType.transfer));

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.btnMenu).performClick();
        shadowOf((ListView) home.findViewById(R.id.left_drawer)).performItemClick(15);
        SettingsAct settings = Robolectric.buildActivity(SettingsAct.class, shadowOf(home).getNextStartedActivity()).setup().get();
        settings.findViewById(R.id.btnExportXLS).performClick();

        File[] files = StorageHelper.getDownloadDir().listFiles((d, n) -> n.endsWith("-tmb.xls"));
        assertEquals(1, files.length);
        Workbook book = Workbook.getWorkbook(files[0]);
        assertEquals(Arrays.asList("Destinations", "Cheques", "Archive", "Loans"), Arrays.asList(book.getSheetNames()));
        assertEquals(Arrays.asList(Arrays.asList("Landlord", "IR120570028180010653892101")), rows(book.getSheet(0)));
        assertEquals(Arrays.asList(Arrays.asList("123456", "Reza", "2500000", "1405/6/20")), rows(book.getSheet(1)));
        assertEquals(Arrays.asList(Arrays.asList("1403/01/01 12:00", "20000", "Phone charge MCI for the amount of 20,000 Rial on 1403/01/01 12:00")),
                rows(book.getSheet(2)));
        assertEquals(Arrays.asList(Arrays.asList("From 1020304050 to 2030405060 on behalf of Car loan Amount 3000000 Due date 1405/10/5th Installments left 0")),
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
