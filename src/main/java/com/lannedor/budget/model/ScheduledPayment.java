/*
 * Serializable scheduled transfer with ids for source and contact, amount and destination text,
 * due day, behalf text, a TransferType and an installment list. getNextInstallment sorts the list
 * by due day and picks the first still ahead of today, getRemainingCount reads that installment's
 * status, and describe builds a display sentence from the contact that EntryManager returns and
 * these fields. Neither constructor sets the schedule, so it stays null until setSchedule.
 */
package com.lannedor.budget.model;

import android.content.Context;
import android.text.TextUtils;

import com.lannedor.budget.R;
import com.lannedor.budget.manager.EntryManager;
import com.lannedor.calendar.DateConverter;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public class ScheduledPayment implements Serializable {

    int id;
    int sourceId;
    int contactId;
    /**
     * Amount is kept as text; describe shows a dash when it is empty or null.
     */
    String amount;
    String destination;
    /**
     * dueDate is a Julian day number, since describe passes it to
     * DateConverter.julianDayToPersian.
     */
    long dueDate;
    String behalf;
    TransferType type;
    /**
     * The list is held by reference: setSchedule stores the caller's list and getNextInstallment
     * sorts it in place, reordering it for the caller too.
     */
    List<Installment> schedule;

    public ScheduledPayment(int id, int sourceId, int contactId, String amount, String destination, long dueDate, String behalf, TransferType type) {
        this.id = id;
        this.sourceId = sourceId;
        this.contactId = contactId;
        this.amount = amount;
        this.destination = destination;
        this.dueDate = dueDate;
        this.behalf = behalf;
        this.type = type;
    }

    public ScheduledPayment() {
        super();
    }


    public List<Installment> getSchedule() {
        return schedule;
    }

    public int getId() {
        return id;
    }

    public int getSourceId() {
        return sourceId;
    }

    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public String getBehalf() {
        return behalf;
    }

    public void setBehalf(String behalf) {
        this.behalf = behalf;
    }

    public TransferType getType() {
        return type;
    }

    public void setType(TransferType type) {
        this.type = type;
    }

    public int getContactId() {
        return contactId;
    }

    public void setContactId(int contactId) {
        this.contactId = contactId;
    }

    public long getDueDate() {
        return dueDate;
    }

    /**
     * Takes a boxed Long, so passing null throws NullPointerException on unboxing.
     */
    public void setDueDate(Long dueDate) {
        this.dueDate = dueDate;
    }

    public void setSchedule(List<Installment> schedule) {
        this.schedule = schedule;
    }

    public Installment getNextInstallment() {
        if (schedule == null || schedule.size() == 0)
            return null;
        // Sorting happens on every call and leaves the stored list in ascending due-day order.
        Collections.sort(schedule, new InstallmentComparator(this));
        // Today's Persian date is turned into a Julian day so it can be compared with the
        // installments' due days.
        long startDate = DateConverter.persianFieldsToJulianDay(DateConverter.nowPersian());
        for (Installment installment: schedule) {
            // Strictly later than today: with due days 100, 200 and 300 and today at 200, the
            // installment due at 300 is returned.
            if (installment.getDueDate() > startDate)
                return installment;
        }
        // When every installment is due today or earlier, the latest one is returned rather than
        // null.
        return schedule.get(schedule.size() - 1);
    }

    /**
     * Title is the account number for contact type 1, the last name for type 2, and a dash
     * otherwise. An empty destination or amount also shows a dash.
     */
    public String describe(Context context) {
        // The source title comes from the contact stored under contactId.
        Contact contact = EntryManager.getInstance().getEntry(this.contactId);
        String title = "-";
        switch (contact.getContactType()) {
            case 1:
                title = ""+contact.getCard().getAccountNumber();
                break;
            case 2:
                title = contact.getPerson().getLastName();
                break;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(context.getString(R.string.from_source)).append(" ");
        sb.append(title).append(" ");
        sb.append(context.getString(R.string.to_destination)).append(" ");
        sb.append(TextUtils.isEmpty(this.destination)? "-": this.destination).append(" ");
        // behalf is appended as it is, so a null behalf prints as "null".
        sb.append(context.getString(R.string.behalf)).append(" ").append(this.behalf).append(" ");
        sb.append(context.getString(R.string.amount)).append(" ").append(TextUtils.isEmpty(this.amount)? "-": this.amount).append(" ");
        // The due day is converted from a Julian day to a Persian date for display and followed by
        // the R.string.om text.
        sb.append(context.getString(R.string.date_sarresid)).append(" ").append(DateConverter.julianDayToPersian(this.dueDate).toDisplayString()).append(context.getString(R.string.om)).append(" ");
        // getRemainingCount calls getNextInstallment, which sorts the schedule again.
        sb.append(context.getString(R.string.loan_count_rem)).append(" ").append(getRemainingCount());
        return sb.toString();
    }

    public int getRemainingCount() {
        int remainingCount = 0;
        Installment installment = getNextInstallment();
        if (installment != null) {
            // The next installment's status is the count; for example, status 4 with a due day
            // already behind the current time gives 0.
            remainingCount = installment.getStatus();
            //let's say date has already passed!
            if (System.currentTimeMillis() > DateConverter.julianDayToMillis(installment.getDueDate()))
                remainingCount = 0;
        }
        // A null or empty schedule gives 0.
        return remainingCount;
    }

    /**
     * The loan's title, kept as behalf.
     */
    public String getDescription() {
        return behalf;
    }
}
