/*
 * Archive row for an internet package purchase, type 13. It holds a package name, package type,
 * package code, mobile number, tracking number and an optional note. Unlike most sibling rows, all
 * three text builders use the context and labels cached by the base constructor rather than
 * fetching ServerConfig's context again. The setters after the marker comment map the screen's
 * field names onto these fields.
 */
package com.lannedor.budget.archive.row;

import android.text.TextUtils;

import com.lannedor.budget.R;
import com.lannedor.budget.util.FormatUtils;

public class InternetPackageRow extends ArchiveRow {

    private String packageName;
    private String packageType;
    private String mobileNo;
    private String packageCode;
    private String trackNo;
    /**
     * Defaults to empty so toShortText adds no trailing note part.
     */
    private String note = "";

    public InternetPackageRow() {
        super();
        type = 13;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageType() {
        return packageType;
    }

    public void setPackageType(String packageType) {
        this.packageType = packageType;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getPackageCode() {
        return packageCode;
    }

    public void setPackageCode(String packageCode) {
        this.packageCode = packageCode;
    }

    public String getTrackNo() {
        return trackNo;
    }

    public void setTrackNo(String trackNo) {
        this.trackNo = trackNo;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getNote() {
        return note;
    }

    @Override
    public String describe() {
        // Package type and package code each stand on their own line with no label; the mobile and
        // tracking lines put the separator label before the value.
        return context.getString(R.string.archive_row_header_internet_package) + space + packageName +
                lineBreak + packageType + lineBreak + packageCode + lineBreak + context.getString(R.string.mobile_no) + labelSeparator + mobileNo +
                lineBreak + context.getString(R.string.track_no) + labelSeparator + trackNo +
                lineBreak + amountLabel + space + FormatUtils.formatAmount(price) + space + rialLabel +
                lineBreak + dateLabel + space + FormatUtils.formatDateTime(date, false) +
                lineBreak + footer;
    }

    @Override
    public String toString() {
        // Single-line form joined by the cached space string; it leaves out the package code and
        // the note, though toShortText includes both.
        return context.getString(R.string.archive_row_header_internet_package) + space + packageName +
                space + packageType + space + context.getString(R.string.mobile_no) + space + mobileNo +
                space + context.getString(R.string.track_no) + space + trackNo + space + amountLabel +
                space + FormatUtils.formatAmount(price) + space + rialLabel + space + dateLabel + space +
                FormatUtils.formatDateTime(date, false);
    }

    @Override
    public String toShortText() {
        // Adds ' - ' and the note only when the note has text.
        return context.getString(R.string.archive_row_header_internet_package) + space + packageName +
                space + packageType + space + packageCode + space + context.getString(R.string.mobile_no) + space + mobileNo + space +
                context.getString(R.string.track_no) + space + trackNo + (TextUtils.isEmpty(note) ? note : " - " + note);
    }

    // Names the package screens use for the same fields.

    public void setOperator(String operator) {
        // Stores the raw value as the package name; no operator lookup is done here, unlike
        // ChargeRow.setOperator.
        this.packageName = operator;
    }

    public void setTitle(String title) {
        // Fills packageType, so the screen's title becomes the receipt's second line.
        this.packageType = title;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.mobileNo = phoneNumber;
    }

    public void setDescription(String description) {
        // Fills packageCode, so the description becomes the receipt's third line.
        this.packageCode = description;
    }

    public void setTrackingNumber(String trackingNumber) {
        this.trackNo = trackingNumber;
    }

    public void setState(int state) {
        // Writes the base rank field read by getUserFlag.
        setUserFlag(state);
    }

    public String getShareText() {
        return describe();
    }
}
