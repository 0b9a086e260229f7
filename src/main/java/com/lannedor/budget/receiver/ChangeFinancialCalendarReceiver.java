/*
 * Accepts broadcasts from other apps that create, edit or delete financial calendar entries, and
 * stores them through OwnerManager. The sender is identified by the creator package of a
 * PendingIntent sent in the "pi" extra, and that package is checked against TemplateManager trust
 * levels. Packages with no level yet are recorded as UNKNOWN and still served, while DISTRUST
 * packages are ignored. Each entry is keyed by the sender's "Id" extra together with its package.
 * After a stored change, an app-private FINANCIAL_ALARM_SETTER broadcast is sent, and any
 * exception is printed and the broadcast dropped.
 */
package com.lannedor.budget.receiver;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.lannedor.budget.manager.OwnerManager;
import com.lannedor.budget.manager.TemplateManager;
import com.lannedor.budget.model.Invoice;
import com.lannedor.budget.model.TrustLevel;
import com.lannedor.budget.util.FormatUtils;
import com.lannedor.calendar.DateConverter;

public class ChangeFinancialCalendarReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // getCreatorPackage needs API 17, so on older devices the whole broadcast is ignored.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // A missing "pi" extra leaves this null, the next call throws, and control ends in
                // the catch below.
                PendingIntent pendingIntent = intent.getParcelableExtra("pi");
                String packageName = pendingIntent.getCreatorPackage();
                Log.i("mbank", "received broadcast from package:" + packageName);
                if (packageName != null) {
                    // A null level means the package has no record yet, so it is registered as
                    // UNKNOWN; the local variable stays null, so the check below still lets it
                    // through.
                    TrustLevel trustLevel = TemplateManager.getInstance().getTemplate(packageName);
                    if (trustLevel == null)
                        TemplateManager.getInstance().updateTemplate(packageName, TrustLevel.UNKNOWN);
                    // Only DISTRUST blocks the request; UNKNOWN, null and every other level
                    // proceed.
                    if (trustLevel != TrustLevel.DISTRUST) {
                        String commonId = intent.getStringExtra("Id");
                        // Missing or empty ids are rejected, because the id plus the package is
                        // the key that later edits and deletes look up.
                        if (commonId != null && !commonId.equals("")) {
                            String action = intent.getAction();
                            //if create then
                            if ("FINANCIAL_CALENDAR.CREATE".equalsIgnoreCase(action)) {
                                String date = intent.getStringExtra("Date");
                                // The date must be four, two and two digits separated by slashes;
                                // the parts become year, month and day and are converted from
                                // Persian fields to a Julian day number. A missing or malformed
                                // date skips creation silently.
                                if (date != null && date.matches("\\d{4}/\\d{2}/\\d{2}")) {
                                    String[] ymdArray = date.split("/");
                                    long issuedAt = DateConverter.persianFieldsToJulianDay(
                                            Integer.parseInt(ymdArray[0]), Integer.parseInt(ymdArray[1]), Integer.parseInt(ymdArray[2]));
                                    // A new record gets id -1, the sender package and the id,
                                    // followed by the Title extra, the parsed Amount, the
                                    // converted date and the Target extra.
                                    Invoice creatorOwner = new Invoice(-1, packageName, commonId,
                                            intent.getStringExtra("Title"),
                                            FormatUtils.parseAmount(intent.getStringExtra("Amount")),
                                            issuedAt,
                                            intent.getStringExtra("Target"));
                                    // The entry is saved only when description and note are
                                    // non-empty and the issued-at value is non-zero; otherwise
                                    // nothing is stored and no alarm broadcast is sent.
                                    if (creatorOwner.getDescription() != null && !creatorOwner.getDescription().equals("")
                                            && creatorOwner.getNote() != null && !creatorOwner.getNote().equals("")
                                            && creatorOwner.getIssuedAt() != 0) {
                                        OwnerManager.getInstance().addOwner(creatorOwner);
                                        // setPackage restricts delivery of this broadcast to this
                                        // app.
                                        context.sendBroadcast(new Intent("com.lannedor.budget.FINANCIAL_ALARM_SETTER").setPackage(context.getPackageName()));
                                    }
                                }
                            }
                            //if edit then
                            else if ("FINANCIAL_CALENDAR.EDIT".equalsIgnoreCase(action)) {
                                // When no entry matches, a fresh Invoice carrying the package as
                                // code and the id as title is used, so an edit with enough New*
                                // extras can create an entry.
                                Invoice receiverOwner = OwnerManager.getInstance().findOwner(commonId, packageName);
                                if (receiverOwner == null) {
                                    receiverOwner = new Invoice();
                                    receiverOwner.setCode(packageName);
                                    receiverOwner.setTitle(commonId);
                                }
                                // Each New* extra overrides its field only when present; a
                                // malformed NewDate is ignored and the previous due date is kept.
                                if (intent.hasExtra("NewDate")) {
                                    String newDate = intent.getStringExtra("NewDate");
                                    if (newDate != null && newDate.matches("\\d{4}/\\d{2}/\\d{2}")) {
                                        String[] ymdArray = newDate.split("/");
                                        long dueAt = DateConverter.persianFieldsToJulianDay(
                                                Integer.parseInt(ymdArray[0]), Integer.parseInt(ymdArray[1]), Integer.parseInt(ymdArray[2]));
                                        receiverOwner.setDueAt(dueAt);
                                    }
                                }
                                if (intent.hasExtra("NewTitle")) {
                                    receiverOwner.setDescription(intent.getStringExtra("NewTitle"));
                                }
                                if (intent.hasExtra("NewAmount")) {
                                    // The NewAmount value is parsed and stored through
                                    // setIssuedAt.
                                    receiverOwner.setIssuedAt(FormatUtils.parseAmount(intent.getStringExtra("NewAmount")));
                                }
                                if (intent.hasExtra("NewTarget")) {
                                    receiverOwner.setNote(intent.getStringExtra("NewTarget"));
                                }

                                // Unlike the create branch, an edit also requires a non-zero due
                                // date before saving.
                                if (receiverOwner.getDescription() != null && !receiverOwner.getDescription().equals("")
                                        && receiverOwner.getNote() != null && !receiverOwner.getNote().equals("")
                                        && receiverOwner.getIssuedAt() != 0 && receiverOwner.getDueAt() != 0) {
                                    // addOwner serves both for entries that were found and for the
                                    // fresh fallback invoice.
                                    OwnerManager.getInstance().addOwner(receiverOwner);
                                    context.sendBroadcast(new Intent("com.lannedor.budget.FINANCIAL_ALARM_SETTER").setPackage(context.getPackageName()));
                                }
                            }

                            //if delete then
                            else if ("FINANCIAL_CALENDAR.DELETE".equalsIgnoreCase(action)) {
                                // The id and sender package go to updateOwner, and the alarm
                                // broadcast is sent without any guard.
                                OwnerManager.getInstance().updateOwner(commonId, packageName);
                                context.sendBroadcast(new Intent("com.lannedor.budget.FINANCIAL_ALARM_SETTER").setPackage(context.getPackageName()));
                            }
                        }
                    }

                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
