/*
 * Archive row for a payment, type 8. It holds a kind code, payee name, tracking number, bill code,
 * a 'through' name and a note. describe switches its second line between source and destination
 * depending on whether a payee name is set, and toShortText depends only on kind. The setters at
 * the end map the payment screen's names onto these fields, and setTime builds the date from two
 * parts.
 */
package com.lannedor.budget.archive.row;

import android.content.Context;
import android.text.TextUtils;

import com.lannedor.budget.R;
import com.lannedor.budget.ServerConfig;
import com.lannedor.budget.util.FormatUtils;

public class PaymentRow extends ArchiveRow {

    /**
     * Defaults to 0; only -1 makes toShortText return an empty string.
     */
    private int kind;
    private String payeeName;
    private String trackNo;
    private String billCode;
    private String throughName;
    private String note = "";

    public PaymentRow() {
        super();
        type = 8;
    }

    public String getPayeeName() {
        return payeeName;
    }

    public void setPayeeName(String payeeName) {
        this.payeeName = payeeName;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }
    public String getTrackNo() {
        return trackNo;
    }

    public void setTrackNo(String trackNo) {
        this.trackNo = trackNo;
    }

    public String getBillCode() {
        return billCode;
    }

    public void setBillCode(String billCode) {
        this.billCode = billCode;
    }

    public String getThroughName() {
        return throughName;
    }

    public void setThroughName(String throughName) {
        this.throughName = throughName;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public int getKind() {
        return kind;
    }

    @Override
    public String describe() {
        // When payeeName is empty, the second line shows the source from memo; once payeeName has
        // text, it shows the destination instead.
        return context.getString(R.string.archive_row_header_payment) +
                lineBreak +
                (TextUtils.isEmpty(payeeName) ?
                        sourceLabel + labelSeparator + getMemo()
                        : destinationLabel + labelSeparator + payeeName)+
                lineBreak +
                throughLabel + labelSeparator + throughName +
                lineBreak +
                amountLabel + space + FormatUtils.formatAmount(price) + space + rialLabel +
                lineBreak +
                dateLabel + space + FormatUtils.formatDateTime(date, false) +
                lineBreak +
                trackNoLabel + space + trackNo +
                lineBreak +
                footer;
    }

    @Override
    public String toString() {
        Context context = ServerConfig.getInstance().getContext();

        // Only amount and date; payee, source and tracking number are left out.
        return context.getString(R.string.payment_in_price_of) +
                " " + FormatUtils.formatAmount(price) +
                " " + context.getString(R.string.rial) +
                " " + context.getString(R.string.at_date) +
                " " + FormatUtils.formatDateTime(date, false);
    }

    @Override
    public String toShortText() {
        // Any kind other than -1, including the default 0, returns the fixed literal below.
        if (kind == -1) {
            return "";
        } else {
            return "خرید";
        }
    }

    // Name the payment screen uses for the source card.

    public void setCardNo(String cardNo) {
        // Stores the card number as the base source, which describe shows while payeeName is
        // empty.
        setSource(cardNo);
    }

    /**
     * Appends the time to the date set before, as the DateTime column keeps them together.
     */
    public void setTime(String time) {
        // With date 'D' already set and time 'T', date becomes 'DT'. With no date set it becomes
        // just 'T', and a second call appends again.
        this.date = (date == null ? "" : date) + time;
    }

    public void setTxnRef(String txnRef) {
        // Stores into trackNo, the value printed after the tracking label.
        this.trackNo = txnRef;
    }

    public void setPayRef(String payRef) {
        // Stores into billCode, which none of this class's text builders print.
        this.billCode = payRef;
    }

    public void setDescription(String description) {
        // Fills payeeName, which switches describe's second line from the source to the
        // destination.
        this.payeeName = description;
    }
}
