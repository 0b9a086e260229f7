/*
 * Represents one archived withdrawal row, marked with type 7, which adds the account it went
 * through and an optional code. toString() builds a single sentence from the inherited memo, the
 * formatted amount and date, and the via account, using localized strings read through
 * ServerConfig's context. getThrough/setThrough and getCode/setCode are second names over
 * viaAccount and the private optional-code field.
 */
package com.lannedor.budget.archive.row;

import android.content.Context;

import com.lannedor.budget.R;
import com.lannedor.budget.ServerConfig;
import com.lannedor.budget.util.FormatUtils;

public class WithdrawalItem extends ArchiveRow {
    private String viaAccount;
    /**
     * This field is separate from the inherited memo. getOptionalCode() and setOptionalCode() use this field,
     * but toString() prints the inherited getMemo() as the source.
     */
    private String memo = "";


    public WithdrawalItem() {
        // Type 7 is the value this row kind stores in the inherited type field.
        this.type = 7;
    }


    public String getViaAccount() {
        return viaAccount;
    }

    public String getOptionalCode() {
        return memo;
    }

    public void setViaAccount(String viaAccount) {
        this.viaAccount = viaAccount;
    }

    public void setOptionalCode(String memo) {
        this.memo = memo;
    }


    @Override
    public String toString() {
        Context context = ServerConfig.getInstance().getContext();

        String s = context.getString(R.string.archive_row_header_withdrawal) + " " + context.getString(R.string.from) +
                " " + getMemo() + " " + context.getString(R.string.price_of) + " " + FormatUtils.formatAmount(price) + " " +
                context.getString(R.string.rial) + " " + context.getString(R.string.at_date) + " " +
                FormatUtils.formatDateTime(date, false) + " " + context.getString(R.string.through) + " " + viaAccount;

        return s;
    }

    // Names WithdrawalDao uses for the same fields.

    public String getThrough() {
        return viaAccount;
    }

    public void setThrough(String through) {
        this.viaAccount = through;
    }

    /**
     * getCode() and getOptionalCode() read the same private field, and toString() never prints
     * that field.
     */
    public String getCode() {
        return getOptionalCode();
    }

    public void setCode(String code) {
        setOptionalCode(code);
    }
}
