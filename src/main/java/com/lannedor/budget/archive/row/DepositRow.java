/*
 * Archive row for a deposit, type 6, adding a deposit number and a holder name that starts empty.
 * It overrides only toString, so the inherited describe and toShortText both return that same
 * single-line text.
 */
package com.lannedor.budget.archive.row;

import android.content.Context;

import com.lannedor.budget.R;
import com.lannedor.budget.ServerConfig;
import com.lannedor.budget.util.FormatUtils;

public class DepositRow extends ArchiveRow {

    private String depositNo;
    private String holder = "";

    public DepositRow() {
        super();
        type = 6;
    }

    public String getDepositNo() {
        return depositNo;
    }

    public String getHolder() {
        return holder;
    }

    public void setDepositNo(String depositNo) {
        this.depositNo = depositNo;
    }

    public void setHolder(String holder) {
        this.holder = holder;
    }

    @Override
    public String toString() {
        Context context = ServerConfig.getInstance().getContext();
        // Takes the destination from the base memo field and puts the deposit number last, after
        // the 'through' label; amount and date go through FormatUtils.
        return context.getString(R.string.archive_row_header_deposit) +
                " " + context.getString(R.string.to) +
                " " + getMemo() +
                " " + context.getString(R.string.price_of) +
                " " + FormatUtils.formatAmount(price) +
                " " + context.getString(R.string.rial) +
                " " + context.getString(R.string.at_date) +
                " " + FormatUtils.formatDateTime(date, false) +
                " " + context.getString(R.string.through) +
                " " + depositNo;
    }
}
