/*
 * Writes one Excel workbook into the download directory, named from the current date-time plus
 * -tmb.xls. It holds four sheets in a fixed order: destinations, cheques, archive and loans. Each
 * sheet gets a localized title and is then filled by its own manager or repository, with the
 * application instance as context. Returns true only when both write and close complete.
 */
package com.lannedor.budget.util;

import com.lannedor.budget.BudgetApplication;
import com.lannedor.budget.R;
import com.lannedor.budget.manager.ChequeManager;
import com.lannedor.budget.manager.LoanManager;
import com.lannedor.budget.manager.ShebaManager;
import com.lannedor.budget.export.BudgetRepository;

import java.io.File;
import java.io.IOException;

import jxl.Workbook;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

public class ExcelExporter {

    public static boolean exportToExcel() {
        boolean success = false;
        File excelFile = null;
        WritableWorkbook excelWorkbook = null;
        try {
            excelFile = new File(StorageHelper.getDownloadDir(), DateUtils.getFormattedDateTime() + "-tmb.xls");
            excelWorkbook = Workbook.createWorkbook(excelFile);
            WritableSheet shebaSheet = excelWorkbook.createSheet(
                    BudgetApplication.getInstance().getString(R.string.destination), 0);
            ShebaManager.getInstance().writeShebaSheet(shebaSheet,
                    BudgetApplication.getInstance());
            WritableSheet chequeSheet = excelWorkbook.createSheet(
                    BudgetApplication.getInstance().getString(R.string.cheque), 1);
            ChequeManager.getInstance().writeAlarmSheet(chequeSheet,
                    BudgetApplication.getInstance());
            WritableSheet archiveSheet = excelWorkbook.createSheet(
                    BudgetApplication.getInstance().getString(R.string.archive), 2);
            BudgetRepository.getInstance().exportToSpreadsheet(archiveSheet,
                    BudgetApplication.getInstance());
            WritableSheet loanSheet = excelWorkbook.createSheet(
                    BudgetApplication.getInstance().getString(R.string.loans), 3);
            LoanManager.getInstance().exportLoansToSheet(loanSheet,
                    BudgetApplication.getInstance());
            // jxl writes the workbook contents on write() and close() finishes the file, so both
            // must run, in this order, to give a readable file.
            excelWorkbook.write();
            excelWorkbook.close();
            success = true;
        } catch (IOException | WriteException e) {
            e.printStackTrace();
            if (excelWorkbook != null) {
                try {
                    excelWorkbook.close();
                } catch (IOException | WriteException ignored) {
                }
            }
            if (excelFile != null) {
                excelFile.delete();
            }
            success = false;
        }
        return success;
    }
}
