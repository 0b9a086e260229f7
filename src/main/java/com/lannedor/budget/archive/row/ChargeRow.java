/*
 * Archive row for a charge purchase, type 3, that adds title, pin, serial, mobile number and a
 * variant code to the base fields. describe builds a multi-line receipt from the labels cached by
 * the base constructor. toString and toShortText instead fetch their strings from ServerConfig's
 * context on each call. The alias setters near the end let screens fill these same fields under
 * their own names, so different setters can overwrite one value.
 */
package com.lannedor.budget.archive.row;

import android.content.Context;
import android.text.TextUtils;

import com.lannedor.budget.Operator;
import com.lannedor.budget.R;
import com.lannedor.budget.ServerConfig;
import com.lannedor.budget.util.FormatUtils;

public class ChargeRow extends ArchiveRow {

    private String title;
    private String pin;
    private String serial;
    private String mobileNo;
    private int variant;

    public ChargeRow() {
        super();
        type = 3;
    }

    public String getTitle() {
        return title;
    }

    public String getPin() {
        return pin;
    }

    public String getSerial() {
        return serial;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public int getVariant() {
        return variant;
    }

    public void setVariant(int variant) {
        this.variant = variant;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    @Override
    public String describe() {
        // The second line shows the mobile number when one is set and then drops the pin. With no
        // mobile number it shows the pin. When both are empty the line is blank but both line
        // breaks stay, leaving an empty line. Amount and date are passed through FormatUtils
        // before printing.
        return context.getString(R.string.archive_row_header_charge) +
                space + title +
                lineBreak +
                (TextUtils.isEmpty(mobileNo) ?
                        (TextUtils.isEmpty(pin) ? "" : context.getString(R.string.charge_pin) + labelSeparator + pin)
                        : context.getString(R.string.mobile_no) + labelSeparator + mobileNo) +
                lineBreak +
                context.getString(R.string.serial) + labelSeparator + serial +
                lineBreak +
                amountLabel + space + FormatUtils.formatAmount(price) + space + rialLabel +
                lineBreak +
                dateLabel + space + FormatUtils.formatDateTime(date, false) +
                lineBreak +
                footer;
    }

    @Override
    public String toString() {
        Context context = ServerConfig.getInstance().getContext();
        // Single-line form with title, amount and date only; pin, serial and mobile number are
        // left out here but appear in describe and toShortText.
        return context.getString(R.string.archive_row_header_charge) + " " + title +
                " " + context.getString(R.string.price_of) +
                " " + FormatUtils.formatAmount(price) +
                " " + context.getString(R.string.rial) +
                " " + context.getString(R.string.at_date) +
                " " + FormatUtils.formatDateTime(date, false);
    }

    @Override
    public String toShortText() {
        Context context = ServerConfig.getInstance().getContext();
        // The pin part carries its own trailing space and is added only when the pin has text; the
        // mobile label and number are added only when the mobile number has text.
        return context.getString(R.string.archive_row_header_charge) + " " + this.title + " " + (TextUtils.isEmpty(this.pin) ? "" :
                context.getString(R.string.charge_pin) + " " + this.pin + " ")
                + context.getString(R.string.serial) + " " + this.serial +
                (TextUtils.isEmpty(mobileNo) ? "" : context.getString(R.string.mobile_no) + " " + mobileNo);
    }

    // Names the charge screens use for the same fields.

    /** The title is the name of the operator with this code, name or type. */
    public void setOperator(String operator) {
        this.title = Operator.fromCode(operator).getTitle();
    }

    public void setOperatorCode(String operatorCode) {
        // Goes through the same Operator lookup as setOperator, so title holds the looked-up title
        // rather than the raw code.
        setOperator(operatorCode);
    }

    public void setChargeCode(String chargeCode) {
        // Writes the same pin field as setDescription, so whichever of the two runs last is what
        // the receipt prints.
        this.pin = chargeCode;
    }

    public void setChargeSerial(String chargeSerial) {
        // setChargeSerial and setTrackingNo both write serial; the later call overwrites the
        // earlier one.
        this.serial = chargeSerial;
    }

    public void setTrackingNo(String trackingNo) {
        this.serial = trackingNo;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNo = mobileNumber;
    }

    public void setTransactionType(int transactionType) {
        // Stores into variant, which none of this class's text builders print.
        this.variant = transactionType;
    }

    public void setSourceNo(String sourceNo) {
        // Lands in the base memo field through setSource.
        setSource(sourceNo);
    }

    public void setState(int state) {
        // Writes the base rank field that getUserFlag reads.
        setUserFlag(state);
    }

    public void setDescription(String description) {
        this.pin = description;
    }
}
