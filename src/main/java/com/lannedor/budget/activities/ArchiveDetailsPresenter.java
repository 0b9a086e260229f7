/*
 * Builds and shows a detail overlay for one archived transaction row, and sends a follow-up
 * request for it. showDetails picks a layout by the row's numeric type code and casts the row to
 * the matching class. It then fills the views and wires the save, delete, send, note and status
 * handlers. Last, it adds the view to the root of ArchiveActivity.currentInstance.transactionPage.
 * The inflated view lives in the static ArchiveActivity.detailView, which setNote, showDialog and
 * the other steps read, so showDetails must build it for the current row before they run.
 * sendRequest sends a request for whichever of the activity's static loan, card or fund items is
 * set, and registers the activity as listener for that request's id.
 */
package com.lannedor.budget.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannedor.budget.BudgetBaseActivity;
import com.lannedor.budget.Operator;
import com.lannedor.budget.R;
import com.lannedor.budget.archive.row.ArchiveRow;
import com.lannedor.budget.archive.row.ChannelType;
import com.lannedor.budget.archive.row.ChargeRow;
import com.lannedor.budget.archive.row.CharityRow;
import com.lannedor.budget.archive.row.DepositRow;
import com.lannedor.budget.archive.row.InternetPackageRow;
import com.lannedor.budget.archive.row.PayBillRow;
import com.lannedor.budget.archive.row.PayInsuranceRow;
import com.lannedor.budget.archive.row.PayaTransferRow;
import com.lannedor.budget.archive.row.PaymentRow;
import com.lannedor.budget.archive.row.SatnaTransferRow;
import com.lannedor.budget.archive.row.TejaratPayRow;
import com.lannedor.budget.archive.row.TransferItem;
import com.lannedor.budget.archive.row.WithdrawalItem;
import com.lannedor.budget.communication.MessageManager;
import com.lannedor.budget.communication.MessageSender;
import com.lannedor.budget.util.BillHelper;
import com.lannedor.budget.util.FormatUtils;
import com.lannedor.budget.util.InsuranceRegistry;

import java.util.List;

/**
 * Each instance is tied to one ArchiveRow and the ArchiveActivity that shows it. It keeps no view
 * of its own and works through static fields of ArchiveActivity, so two presenters showing details
 * at the same time would share one detailView.
 */
public class ArchiveDetailsPresenter {
	/**
	 * Reset to false by the constructor and again at the start of every showDetails call.
	 */
	boolean detailsShown = false;
    Context context;
    ArchiveRow row;
    ArchiveActivity activity;
	/**
	 * Read by every branch of showDetails to show (VISIBLE) or hide (GONE) btnDelete. It defaults
	 * to true, so it must be changed before showDetails runs to have any effect.
	 */
	boolean showDeleteButton = true;
	boolean readOnly = false;
	/**
	 * The three click listeners are created once per presenter and reused by every showDetails
	 * call. Save and delete are attached for every row type; status is attached only for some
	 * types.
	 */
	private View.OnClickListener saveClickListener;
	private View.OnClickListener deleteClickListener;
	private View.OnClickListener statusClickListener;
	ActionCallback listener;

    public ArchiveDetailsPresenter(Context context, ArchiveRow row, ArchiveActivity activity, ActionCallback callback) {
        this.context = null;
        this.showDeleteButton = true;
        this.readOnly = false;
        // The listeners receive this before context, listener, row and activity are assigned
        // below. A listener constructor that read those fields would see null, so they can only be
        // relied on once this constructor has returned.
        this.saveClickListener = new SaveInOtherAppsClickListener(this);
        this.deleteClickListener = new DeleteClickListener(this);
        this.statusClickListener = new StatusClickListener(this);
        this.detailsShown = false;
        this.context = context;
        this.listener = callback;
        this.row = row;
        this.activity = activity;
    }

    /**
     * Inflates a fresh layout into ArchiveActivity.detailView for the row's type code and fills it
     * from the row's getters. The steps shared by all types follow: the rank label, the save and
     * delete listeners, the optional status listener, font tuning, showDialog and the hierarchy
     * listener. If getType() matches none of the listed codes, no layout is inflated and those
     * shared steps run on whatever ArchiveActivity.detailView already holds.
     */
    public void showDetails() {
        // style 2 formats a card number (16 or 19 digits), style 1 an account number
        int cardNoStyle = 2;
        // Cleared on every call, before any view is built.
        this.detailsShown = false;
        int type;
        // Code 1 casts to TransferItem. Each cast assumes that a row's getType() agrees with its
        // class; a mismatch throws ClassCastException.
        if (row.getType() == 1) {
            TransferItem item = (TransferItem) row;
            ArchiveActivity.detailView = LayoutInflater.from(activity).inflate(R.layout.archive_details_transfer,
                    null);
            View findViewById = ArchiveActivity.detailView.findViewById(R.id.btnDelete);
            // type briefly holds the delete button's visibility constant, then is reset to 1 and
            // reused as the formatting style for the memo.
            type = this.showDeleteButton ? View.VISIBLE : View.GONE;
            findViewById.setVisibility(type);
            type = 1;
            String memo = item.getMemo();
            // Only the length decides the style. A 16- or 19-character memo becomes style 2, and a
            // memo of any other length, such as 13 characters, keeps style 1. getMemo() must not
            // return null, or length() throws.
            if (memo.length() == 16 || memo.length() == 19) {
                type = cardNoStyle;
            }
            // The destination gets its own style, chosen by the same 16-or-19 length rule, so the
            // source and destination can be formatted differently in one view.
            int destinationStyle = 1;
            String destination = item.getDestination();
            if (destination.length() == 16 || destination.length() == 19) {
                destinationStyle = cardNoStyle;
            }
            ((TextView) ArchiveActivity.detailView.findViewById(R.id.txtSource)).setText(FormatUtils.formatByStyle(memo, type));
            ((TextView) ArchiveActivity.detailView.findViewById(R.id.txtAmount)).setText(FormatUtils.formatAmount(item.getPrice()));
            ((TextView) ArchiveActivity.detailView.findViewById(R.id.txtDestNumber)).setText(FormatUtils.formatByStyle(destination, destinationStyle));
            ((TextView) ArchiveActivity.detailView.findViewById(R.id.txtDestName)).setText(item.getDestinationName());
            ((TextView) ArchiveActivity.detailView.findViewById(R.id.txtPayCode)).setText(item.getReference());
            ((TextView) ArchiveActivity.detailView.findViewById(R.id.txtDocNo)).setText(item.getTrackNo());
            ((TextView) ArchiveActivity.detailView.findViewById(R.id.txtDate)).setText(FormatUtils.formatDateTime(item.getDate(), false));
            // An online-channel transfer hides the status button and shows the fixed successful
            // text. Any other channel hands the row's state to the activity, which updates the
            // status views itself.
            if (((TransferItem) row).getChannel() == ChannelType.online) {
                ArchiveActivity.detailView.findViewById(R.id.statusImgBtn).setVisibility(View.GONE);
                ((TextView) ArchiveActivity.detailView.findViewById(R.id.txtType)).setText(R.string.successful);
            } else {
                activity.updateStatusViews(item.getState());
            }
            // Every type with a send button uses CharityClickListener. Only the receipt title
            // string passed in differs per type; here it is receipt_transfer.
            ArchiveActivity.detailView.findViewById(R.id.btnSend).setOnClickListener(
                    new CharityClickListener(this, activity.getString(R.string.receipt_transfer)));
            setNote(item.getNote());
        } else if (row.getType() == 2) {
            // Code 2 inflates the bill layout before casting the row to PayBillRow. Neither step
            // depends on the other, so the order does not matter here.
            ArchiveActivity.detailView = LayoutInflater.from(activity).inflate(R.layout.archive_details_paybill,
                    null);
            PayBillRow payBillRow = (PayBillRow) row;
            // The same delete button rule as in the other branches, written inline without reusing
            // type.
            ArchiveActivity.detailView.findViewById(R.id.btnDelete).setVisibility((showDeleteButton ? View.VISIBLE : View.GONE));
            type = 1;
            String memo = payBillRow.getMemo();
            if (memo.length() == 16 || memo.length() == 19) {
                type = cardNoStyle;
            }
            ((TextView) ArchiveActivity.detailView.findViewById(R.id.txtSource)).setText(FormatUtils.formatByStyle(memo, type));
            ((TextView) ArchiveActivity.detailView.findViewById(R.id.txtAmount)).setText(FormatUtils.formatAmount(payBillRow.getPrice()));
            ((TextView) ArchiveActivity.detailView.findViewById(R.id.txtBillId)).setText(payBillRow.getBillId());
            ((TextView) ArchiveActivity.detailView.findViewById(R.id.txtPayId)).setText(payBillRow.getPayId());
            ((TextView) ArchiveActivity.detailView.findViewById(R.id.txtDocNo)).setText(payBillRow.getTrackNo());
            ((TextView) ArchiveActivity.detailView.findViewById(R.id.txtOrganName)).setText(
                    BillHelper.getBillName(context, payBillRow.getBillId()));
            ((ImageView) ArchiveActivity.detailView.findViewById(R.id.billOrganIcon)).
                    setImageResource(BillHelper.getBillIcon(payBillRow.getBillId()));
            ((TextView) ArchiveActivity.detailView.findViewById(R.id.txtDate)).setText(FormatUtils.formatDateTime(payBillRow.getDate(), false));
            // For bills, the channel test reads getPayer(), and the value passed to
            // updateStatusViews comes from getPayee().
            if (((PayBillRow) row).getPayer() == ChannelType.online) {
                ArchiveActivity.detailView.findViewById(R.id.statusImgBtn).setVisibility(View.GONE);
                ((TextView) ArchiveActivity.detailView.findViewById(R.id.txtType)).setText(R.string.successful);
            } else {
                // Reached only for non-online payers; the online case shows the fixed successful
                // text instead.
                activity.updateStatusViews(payBillRow.getPayee());
            }
            ArchiveActivity.detailView.findViewById(R.id.btnSend).setOnClickListener(
                    new CharityClickListener(this, activity.getString(R.string.receipt_pay_bill)));
            setNote(payBillRow.getNote());
        } else if (row.getType() == 11) {
            // Code 11 casts to PayInsuranceRow. The organisation title and logo come from
            // InsuranceRegistry, keyed by getTypeCode(). Unlike most branches, this one does not
            // call setNote.
            ArchiveActivity.detailView = LayoutInflater.from(activity).inflate(R.layout.archive_details_pay_insurance, null);
            PayInsuranceRow payInsuranceRow = (PayInsuranceRow) row;
            ArchiveActivity.detailView.findViewById(R.id.btnDelete).setVisibility(showDeleteButton ? View.VISIBLE : View.GONE);
            type = 1;
            String memo = payInsuranceRow.getMemo();
            if (memo.length() == 16 || memo.length() == 19) {
                type = cardNoStyle;
            }
            ((TextView) ArchiveActivity.detailView.findViewById(R.id.txtSource)).
                    setText(FormatUtils.formatByStyle(memo, type));
            ((TextView) ArchiveActivity.detailView.findViewById(R.id.txtAmount)).
                    setText(FormatUtils.formatAmount(payInsuranceRow.getPrice()));
            ((TextView) ArchiveActivity.detailView.findViewById(R.id.txtInsuranceControlCode)).
                    setText(payInsuranceRow.getInsuranceNo());
            ((TextView) ArchiveActivity.detailView.findViewById(R.id.txtInsuranceType)).
                    setText(payInsuranceRow.getInsuranceType());
            ((TextView) ArchiveActivity.detailView.findViewById(R.id.txtDocNo)).
                    setText(payInsuranceRow.getTrackNo());
            ((TextView) ArchiveActivity.detailView.findViewById(R.id.txtOrganName)).
                    setText(InsuranceRegistry.getInstance().getTitle(payInsuranceRow.getTypeCode()));
            ((ImageView) ArchiveActivity.detailView.findViewById(R.id.insuranceOrganIcon)).
                    setImageResource(InsuranceRegistry.getInstance().getLogoResource(payInsuranceRow.getTypeCode()));
            ((TextView) ArchiveActivity.detailView.findViewById(R.id.txtDate)).
                    setText(FormatUtils.formatDateTime(payInsuranceRow.getDate(), false));
            // Same online test as for bills: getPayer() decides the branch, and getPayee() feeds
            // the status views.
            if (((PayInsuranceRow) row).getPayer() == ChannelType.online) {
                ArchiveActivity.detailView.findViewById(R.id.statusImgBtn).setVisibility(View.GONE);
                ((TextView) ArchiveActivity.detailView.findViewById(R.id.txtType)).setText(R.string.successful);
            } else {
                activity.updateStatusViews(payInsuranceRow.getPayee());
            }
            ArchiveActivity.detailView.findViewById(R.id.btnSend).setOnClickListener(
                    new CharityClickListener(this, activity.getString(R.string.receipt_pay_insurance)));
        } else if (row.getType() == 3) {
            // Code 3 casts to ChargeRow. It has no online/status check, and it is excluded when
            // the status listener is attached further down.
            ChargeRow chargeRow = (ChargeRow) row;
            ArchiveActivity.detailView = LayoutInflater.from(activity).inflate(R.layout.archive_details_charge,
                    null);
            View findViewById6 = ArchiveActivity.detailView.findViewById(R.id.btnDelete);
            type = this.showDeleteButton ? View.VISIBLE : View.GONE;
            findViewById6.setVisibility(type);
            type = 1;
            String memo = chargeRow.getMemo();
            if (memo.length() == 16 || memo.length() == 19) {
                type = cardNoStyle;
            }
            ((TextView) ArchiveActivity.detailView.findViewById(R.id.txtSource)).setText(FormatUtils.formatByStyle(memo, type));
            ((TextView) ArchiveActivity.detailView.findViewById(R.id.txtAmount)).setText(FormatUtils.formatAmount(chargeRow.getPrice()));
            TextView textView = (TextView) ArchiveActivity.detailView.findViewById(R.id.txtOperator);
            textView.setText(Operator.fromName(chargeRow.getTitle()).getName());
            // The four arguments are left, top, right and bottom drawable resource ids, where 0
            // means none. The operator icon therefore sits above the operator name, and both come
            // from Operator.fromName(getTitle()).
            textView.setCompoundDrawablesWithIntrinsicBounds(
                    0, Operator.fromName(chargeRow.getTitle()).getIcon(), 0, 0);
            ((TextView) ArchiveActivity.detailView.findViewById(R.id.txtDate)).setText(FormatUtils.formatDateTime(chargeRow.getDate(), false));
            ((TextView) ArchiveActivity.detailView.findViewById(R.id.txtChargeSerial)).setText(chargeRow.getSerial());
            // Variant 1 shows the mobile number and relabels both title fields, the serial title
            // becoming the track number. Any other variant shows getPin() under the titles the
            // layout already defines.
            if (chargeRow.getVariant() == 1) {
                ((TextView) ArchiveActivity.detailView.findViewById(R.id.txtChargeCode)).setText(chargeRow.getMobileNo());
                ((TextView) ArchiveActivity.detailView.findViewById(R.id.txtChargeCodeTitle)).setText(
                        context.getString(R.string.mobile_fa));
                // Content descriptions are set from separate en_ strings, so accessibility text
                // changes along with the visible title.
                ArchiveActivity.detailView.findViewById(R.id.txtChargeCodeTitle).setContentDescription(
                        context.getString(R.string.en_mobile_num));
                ((TextView) ArchiveActivity.detailView.findViewById(R.id.txtChargeSerialTitle)).setText(
                        context.getString(R.string.track_no));
                ArchiveActivity.detailView.findViewById(R.id.txtChargeSerialTitle).setContentDescription(
                        context.getString(R.string.en_track_no));
            } else {
                ((TextView) ArchiveActivity.detailView.findViewById(R.id.txtChargeCode)).
                        setText(chargeRow.getPin());
            }
            // Charge rows still get a send button listener even though they have no status
            // handling.
            ArchiveActivity.detailView.findViewById(R.id.btnSend).setOnClickListener(
                    new CharityClickListener(this, activity.getString(R.string.receipt_charge)));
        } else if (row.getType() == 13) {
            // Code 13 casts to InternetPackageRow. This layout uses ip_-prefixed ids, and the
            // package title and icon come from Operator.fromName(getPackageName()). No status
            // views are touched.
            InternetPackageRow internetPackageRow = (InternetPackageRow) row;
            ArchiveActivity.detailView = LayoutInflater.from(activity).
                    inflate(R.layout.archive_details_internet_package, null);
            ArchiveActivity.detailView.findViewById(R.id.btnDelete).setVisibility((showDeleteButton ? View.VISIBLE : View.GONE));
            type = 1;
            String memo = internetPackageRow.getMemo();
            if (memo.length() == 16 || memo.length() == 19) {
                type = cardNoStyle;
            }
            ((TextView) ArchiveActivity.detailView.findViewById(R.id.ip_txtSource)).
                    setText(FormatUtils.formatByStyle(memo, type));
            ((TextView) ArchiveActivity.detailView.findViewById(R.id.ip_txtAmount)).
                    setText(FormatUtils.formatAmount(internetPackageRow.getPrice()));
            TextView textView = (TextView) ArchiveActivity.detailView.findViewById(R.id.ip_txtPackageTitle);
            textView.setText(Operator.fromName(internetPackageRow.getPackageName()).getName());
            textView.setCompoundDrawablesWithIntrinsicBounds(0,
                    Operator.fromName(internetPackageRow.getPackageName()).getIcon(), 0, 0);
            ((TextView) ArchiveActivity.detailView.findViewById(R.id.ip_txtPhoneNo)).
                    setText(internetPackageRow.getMobileNo());
            ((TextView) ArchiveActivity.detailView.findViewById(R.id.ip_txtPackageDesc)).
                    setText(internetPackageRow.getPackageCode());
            ((TextView) ArchiveActivity.detailView.findViewById(R.id.ip_txtPackageTrackNo)).
                    setText(internetPackageRow.getTrackNo());
            ((TextView) ArchiveActivity.detailView.findViewById(R.id.ip_txtDate)).
                    setText(FormatUtils.formatDateTime(internetPackageRow.getDate(), false));
            ArchiveActivity.detailView.findViewById(R.id.btnSend)
                    .setOnClickListener(new CharityClickListener(this,
                            activity.getString(R.string.receipt_internet_package)));
            setNote(internetPackageRow.getNote());
        } else if (row.getType() == 6) {
            // Code 6 casts to DepositRow. It attaches no send listener and does no status
            // handling.
            DepositRow depositRow = (DepositRow) row;
            ArchiveActivity.detailView = LayoutInflater.from(activity).inflate(R.layout.archive_details_deposit,
                    null);
            View findViewById10 = ArchiveActivity.detailView.findViewById(R.id.btnDelete);
            type = this.showDeleteButton ? View.VISIBLE : View.GONE;
            findViewById10.setVisibility(type);
            type = 1;
            String memo = depositRow.getMemo();
            if (memo.length() == 16 || memo.length() == 19) {
                // The computed style also picks the source title below: style 2 shows the card
                // label and style 1 shows the account label.
                type = cardNoStyle;
            }

            ((TextView) ArchiveActivity.detailView.findViewById(R.id.txtSourceTitle)).setText(
                    type == 2 ? R.string.card : R.string.account);

            ((TextView) ArchiveActivity.detailView.findViewById(R.id.txtSource)).setText(FormatUtils.formatByStyle(memo, type));
            ((TextView) ArchiveActivity.detailView.findViewById(R.id.txtAmount)).setText(FormatUtils.formatAmount(depositRow.getPrice()));
            ((TextView) ArchiveActivity.detailView.findViewById(R.id.txtThrough)).setText(depositRow.getDepositNo());
            ((TextView) ArchiveActivity.detailView.findViewById(R.id.txtDate)).setText(FormatUtils.formatDateTime(depositRow.getDate(), false));
            // For deposits, the note field is filled from getHolder().
            setNote(depositRow.getHolder());
        } else if (row.getType() == 7) {
            // Code 7 casts to WithdrawalItem. Like deposits, it picks the source title from the
            // style, and it has no send or status handling.
            WithdrawalItem withdrawalItem = (WithdrawalItem) row;
            ArchiveActivity.detailView = LayoutInflater.from(activity).inflate(R.layout.archive_details_withdrawal,
                    null);
            View findViewById12 = ArchiveActivity.detailView.findViewById(R.id.btnDelete);
            type = this.showDeleteButton ? View.VISIBLE : View.GONE;
            findViewById12.setVisibility(type);
            type = 1;
            String memo = withdrawalItem.getMemo();
            if (memo.length() == 16 || memo.length() == 19) {
                type = cardNoStyle;
            }
            ((TextView) ArchiveActivity.detailView.findViewById(R.id.txtSourceTitle)).
                    setText(type == 2 ? R.string.card : R.string.account);
            ((TextView) ArchiveActivity.detailView.findViewById(R.id.txtSource)).
                    setText(FormatUtils.formatByStyle(memo, type));
            ((TextView) ArchiveActivity.detailView.findViewById(R.id.txtAmount)).
                    setText(FormatUtils.formatAmount(withdrawalItem.getPrice()));
            ((TextView) ArchiveActivity.detailView.findViewById(R.id.txtThrough)).
                    setText(withdrawalItem.getViaAccount());
            ((TextView) ArchiveActivity.detailView.findViewById(R.id.txtDate)).
                    setText(FormatUtils.formatDateTime(withdrawalItem.getDate(), false));
            // For withdrawals the note field is filled from getOptionalCode(), not from the memo shown as
            // the source.
            setNote(withdrawalItem.getOptionalCode());
        } else if (row.getType() == 4) {
            // Code 4 casts to CharityRow. The destination name comes from getAltName(), and the
            // status follows the same payer/payee split as bills.
            CharityRow charityRow = (CharityRow) row;
            ArchiveActivity.detailView = LayoutInflater.from(activity).
                    inflate(R.layout.archive_details_charity, null);
            View findViewById14 = ArchiveActivity.detailView.findViewById(R.id.btnDelete);
            type = this.showDeleteButton ? View.VISIBLE : View.GONE;
            findViewById14.setVisibility(type);
            type = 1;
            String memo = charityRow.getMemo();
            if (memo.length() == 16 || memo.length() == 19) {
                type = cardNoStyle;
            }
            ((TextView) ArchiveActivity.detailView.findViewById(R.id.txtSource)).
                    setText(FormatUtils.formatByStyle(memo, type));
            ((TextView) ArchiveActivity.detailView.findViewById(R.id.txtAmount)).
                    setText(FormatUtils.formatAmount(charityRow.getPrice()));
            ((TextView) ArchiveActivity.detailView.findViewById(R.id.txtDestName)).
                    setText(charityRow.getAltName());
            ((TextView) ArchiveActivity.detailView.findViewById(R.id.txtDocNo)).
                    setText(charityRow.getTrackNo());
            ((TextView) ArchiveActivity.detailView.findViewById(R.id.txtDate)).
                    setText(FormatUtils.formatDateTime(charityRow.getDate(), false));
            if (((CharityRow) row).getPayer() == ChannelType.online) {
                ArchiveActivity.detailView.findViewById(R.id.statusImgBtn).setVisibility(View.GONE);
                ((TextView) ArchiveActivity.detailView.findViewById(R.id.txtType)).setText(R.string.successful);
            } else {
                activity.updateStatusViews(charityRow.getPayee());
            }
            ArchiveActivity.detailView.findViewById(R.id.btnSend)
                    .setOnClickListener(new CharityClickListener(this, activity.getString(R.string.receipt_charity)));
            setNote(charityRow.getNote());
        } else if (row.getType() == 8) {
            // Code 8 casts to PaymentRow. It has a send listener but no status handling, and code
            // 8 is excluded from the status listener below.
            PaymentRow paymentRow = (PaymentRow) row;
            ArchiveActivity.detailView = LayoutInflater.from(activity).
                    inflate(R.layout.archive_details_payment, null);
            View findViewById17 = ArchiveActivity.detailView.findViewById(R.id.btnDelete);
            type = this.showDeleteButton ? View.VISIBLE : View.GONE;
            findViewById17.setVisibility(type);
            type = 1;
            String memo = paymentRow.getMemo();
            if (memo.length() == 16 || memo.length() == 19) {
                type = cardNoStyle;
            }
            ((TextView) ArchiveActivity.detailView.findViewById(R.id.txtSource)).
                    setText(FormatUtils.formatByStyle(memo, type));
            ((TextView) ArchiveActivity.detailView.findViewById(R.id.txtAmount)).
                    setText(FormatUtils.formatAmount(paymentRow.getPrice()));
            ((TextView) ArchiveActivity.detailView.findViewById(R.id.txtDocNo)).
                    setText(paymentRow.getTrackNo());
            ((TextView) ArchiveActivity.detailView.findViewById(R.id.txtThrough)).
                    setText(paymentRow.getThroughName());
            ((TextView) ArchiveActivity.detailView.findViewById(R.id.txtDate)).
                    setText(FormatUtils.formatDateTime(paymentRow.getDate(), false));
            ArchiveActivity.detailView.findViewById(R.id.btnSend)
                    .setOnClickListener(new CharityClickListener(this, activity.getString(R.string.receipt_payment)));
            setNote(paymentRow.getNote());
        } else if (row.getType() == 5) {
            // Codes 5 and 9 share one layout. Only the header text in txtTransferType and the
            // receipt title tell them apart.
            PayaTransferRow payaTransferRow = (PayaTransferRow) row;
            ArchiveActivity.detailView = LayoutInflater.from(activity).
                    inflate(R.layout.archive_details_transfer_paya_satna, null);
            View findViewById19 = ArchiveActivity.detailView.findViewById(R.id.btnDelete);
            type = this.showDeleteButton ? View.VISIBLE : View.GONE;
            findViewById19.setVisibility(type);
            type = 1;
            String memo = payaTransferRow.getMemo();
            if (memo.length() == 16 || memo.length() == 19) {
                type = cardNoStyle;
            }
            ((TextView) ArchiveActivity.detailView.findViewById(R.id.txtTransferType)).
                    setText(R.string.archive_row_header_paya);
            ((TextView) ArchiveActivity.detailView.findViewById(R.id.txtSource)).
                    setText(FormatUtils.formatByStyle(memo, type));
            ((TextView) ArchiveActivity.detailView.findViewById(R.id.txtAmount)).
                    setText(FormatUtils.formatAmount(payaTransferRow.getPrice()));
            ((TextView) ArchiveActivity.detailView.findViewById(R.id.txtDestNumber)).
                    setText(payaTransferRow.getSheba());
            ((TextView) ArchiveActivity.detailView.findViewById(R.id.txtDestName)).
                    setText(payaTransferRow.getNote());
            ((TextView) ArchiveActivity.detailView.findViewById(R.id.txtDocNo)).
                    setText(payaTransferRow.getTrackNo());
            ((TextView) ArchiveActivity.detailView.findViewById(R.id.txtDate)).
                    setText(FormatUtils.formatDateTime(payaTransferRow.getDate(), false));
            if (((PayaTransferRow) row).getPayer() == ChannelType.online) {
                ArchiveActivity.detailView.findViewById(R.id.statusImgBtn).setVisibility(View.GONE);
                ((TextView) ArchiveActivity.detailView.findViewById(R.id.txtType)).setText(R.string.successful);
            } else {
                activity.updateStatusViews(payaTransferRow.getPayee());
            }
            ArchiveActivity.detailView.findViewById(R.id.btnSend)
                    .setOnClickListener(new CharityClickListener(this, activity.getString(R.string.receipt_transfer_paya)));
            // The editable note takes getComment(), while getNote() has already filled the
            // destination name above.
            setNote(payaTransferRow.getComment());
        } else if (row.getType() == 9) {
            // Code 9 casts to SatnaTransferRow and otherwise follows the same steps as code 5.
            SatnaTransferRow item2 = (SatnaTransferRow) row;
            ArchiveActivity.detailView = LayoutInflater.from(activity).
                    inflate(R.layout.archive_details_transfer_paya_satna, null);
            View findViewById21 = ArchiveActivity.detailView.findViewById(R.id.btnDelete);
            type = this.showDeleteButton ? View.VISIBLE : View.GONE;
            findViewById21.setVisibility(type);
            type = 1;
            String memo = item2.getMemo();
            if (memo.length() == 16 || memo.length() == 19) {
                type = cardNoStyle;
            }
            ((TextView) ArchiveActivity.detailView.findViewById(R.id.txtTransferType)).setText(R.string.archive_row_header_satna);
            ((TextView) ArchiveActivity.detailView.findViewById(R.id.txtSource)).setText(FormatUtils.formatByStyle(memo, type));
            ((TextView) ArchiveActivity.detailView.findViewById(R.id.txtAmount)).setText(FormatUtils.formatAmount(item2.getPrice()));
            ((TextView) ArchiveActivity.detailView.findViewById(R.id.txtDestNumber)).setText(item2.getSheba());
            ((TextView) ArchiveActivity.detailView.findViewById(R.id.txtDestName)).setText(item2.getNote());
            ((TextView) ArchiveActivity.detailView.findViewById(R.id.txtDocNo)).setText(item2.getTrackNo());
            ((TextView) ArchiveActivity.detailView.findViewById(R.id.txtDate)).setText(FormatUtils.formatDateTime(item2.getDate(), false));
            if (((SatnaTransferRow) row).getPayer() == ChannelType.online) {
                ArchiveActivity.detailView.findViewById(R.id.statusImgBtn).setVisibility(View.GONE);
                ((TextView) ArchiveActivity.detailView.findViewById(R.id.txtType)).setText(R.string.successful);
            } else {
                activity.updateStatusViews(item2.getPayee());
            }
            ArchiveActivity.detailView.findViewById(R.id.btnSend).setOnClickListener(new CharityClickListener(this, activity.getString(R.string.receipt_transfer_satna)));
            setNote(item2.getComment());
        } else if (row.getType() == 12) {
            // Code 12 casts to TejaratPayRow. Its status is always the fixed successful text, with
            // no online check and no call to updateStatusViews.
            TejaratPayRow tejaratPayRow = (TejaratPayRow) this.row;
            ArchiveActivity.detailView = LayoutInflater.from(activity).
                    inflate(R.layout.archive_details_tejarat_pay, null);
            View findViewById23 = ArchiveActivity.detailView.findViewById(R.id.btnDelete);
            type = this.showDeleteButton ? View.VISIBLE : View.GONE;
            findViewById23.setVisibility(type);
            // The memo is always formatted with style 2 here; no length check is made.
            type = 2;
            String memo = tejaratPayRow.getMemo();
            ((TextView) ArchiveActivity.detailView.findViewById(R.id.txtStoreName)).
                    setText(tejaratPayRow.getMerchant());
            ((TextView) ArchiveActivity.detailView.findViewById(R.id.txtSource)).
                    setText(FormatUtils.formatByStyle(memo, type));
            ((TextView) ArchiveActivity.detailView.findViewById(R.id.txtAmount)).
                    setText(FormatUtils.formatAmount(tejaratPayRow.getPrice()));
            ((TextView) ArchiveActivity.detailView.findViewById(R.id.txtInvoiceNumber)).
                    setText(tejaratPayRow.getInvoiceNo());
            ((TextView) ArchiveActivity.detailView.findViewById(R.id.txtDocNo)).
                    setText(tejaratPayRow.getPaymentRef());
            ((TextView) ArchiveActivity.detailView.findViewById(R.id.txtDate)).
                    setText(FormatUtils.formatDateTime(tejaratPayRow.getDate(), false));
            ((TextView) ArchiveActivity.detailView.findViewById(R.id.txtType)).
                    setText(R.string.successful);
            // The status description row and its divider are hidden, so only the successful label
            // remains.
            ArchiveActivity.detailView.findViewById(R.id.lytStatusDesc).setVisibility(View.GONE);
            ArchiveActivity.detailView.findViewById(R.id.lytStatusDescDivider).setVisibility(View.GONE);
            ArchiveActivity.detailView.findViewById(R.id.btnSend).setOnClickListener(
                    new CharityClickListener(this, activity.getString(R.string.receipt_tejarat_pay)));
            setNote(tejaratPayRow.getComment());
        }
        // Rank 1 changes the save button's label and its accessibility text to the renewed-save
        // strings. Other ranks keep the layout's default label.
        if (row.getRank() == 1) {
            ((TextView) ArchiveActivity.detailView.findViewById(R.id.txtSaveInOtherApps)).
                    setText(context.getString(R.string.renewed_save));
            ArchiveActivity.detailView.findViewById(R.id.txtSaveInOtherApps).setContentDescription(
                    context.getString(R.string.en_renewed_save));
        }
        // These two listeners are attached for every type, after the branch has inflated the view.
        // They must come after inflation because each call replaces detailView.
        ArchiveActivity.detailView.findViewById(R.id.btnSaveInOtherApps).setOnClickListener(this.saveClickListener);
        ArchiveActivity.detailView.findViewById(R.id.btnDelete).setOnClickListener(this.deleteClickListener);
        // The status area is clickable only for codes 1, 2, 4, 5, 9 and 11, the types whose status
        // can come from updateStatusViews. Codes 3, 13, 6, 7, 8 and 12 are left without a status
        // listener.
        if (!(row.getType() == 3 || row.getType() == 13 || row.getType() == 6 || row.getType() == 7 || row.getType() == 8 || row.getType() == 12)) {
            ArchiveActivity.detailView.findViewById(R.id.lytStatus).setOnClickListener(this.statusClickListener);
        }
        // Font tuning runs after all texts are set and before the view is added to the screen.
        BudgetBaseActivity.TuneFontSize(ArchiveActivity.detailView);
        showDialog();
        // The hierarchy listener is registered after showDialog has added the view, so that
        // addition is not reported to the new listener.
        attachHierarchyListener();
    }


    /**
     * A ViewGroup holds a single OnHierarchyChangeListener, so each call replaces the listener set
     * by any earlier presenter on the same root.
     */
    private void attachHierarchyListener() {
        ((ViewGroup) ArchiveActivity.currentInstance.transactionPage.findViewById(R.id.root)).
                setOnHierarchyChangeListener(new RootHierarchyChangeListener(this));
    }

    /**
     * data goes straight into the EditText; a null value simply leaves the field empty.
     */
    private void setNote(String data) {
        EditText note = (EditText) ArchiveActivity.detailView.findViewById(R.id.edtNote);
        note.setText(data);
        // The focus listener gets the EditText itself, so it can act on this field without looking
        // it up again.
        note.setOnFocusChangeListener(new NoteFocusChangeListener(this, note));
        // The watcher is added after setText, so loading the stored value does not fire it; only
        // later edits do.
        note.addTextChangedListener(new NoteTextWatcher(this));
        // Clearing focus and then requesting it runs after both listeners are attached, so any
        // focus change it causes reaches NoteFocusChangeListener.
        note.clearFocus();
        note.requestFocus();
    }

    /**
     * Adds the current detailView to the root of the transaction page and plays a slide-in
     * animation on its dlgContent child.
     */
    public void showDialog() {
        ViewGroup parent = (ViewGroup) ArchiveActivity.currentInstance.transactionPage.findViewById(R.id.root);
        View dlgContent = ArchiveActivity.detailView.findViewById(R.id.dlgContent);
        // Stops any animation still running on the content from an earlier show before the new one
        // starts.
        dlgContent.clearAnimation();
        // Drops views that were removed from the root but are still animating out, so they do not
        // draw over the new dialog.
        parent.clearDisappearingChildren();
        // The animation is set before addView and begins when the view is first drawn.
        dlgContent.startAnimation(AnimationUtils.loadAnimation(ArchiveActivity.currentInstance, R.anim.slide_in_from_top));
        // addView throws IllegalStateException if the view already has a parent. showDetails
        // inflates a new view with a null parent on each call, so a freshly built view can be
        // added.
        parent.addView(ArchiveActivity.detailView);
    }

    /**
     * Removes the view with id dlgroot from the root FrameLayout. If none is found, the call does
     * nothing, so calling it twice is harmless.
     */
    public void dismissDialog() {
        View foundView = ArchiveActivity.currentInstance.transactionPage.findViewById(R.id.dlgroot);
        if (foundView != null) {
            ((FrameLayout) ArchiveActivity.currentInstance.transactionPage.findViewById(R.id.root)).removeView(foundView);
        }
    }

    /**
     * Needs a non-null context, which the constructor assigns. The result depends only on what the
     * package manager reports at call time.
     */
    boolean canHandleIntent(Intent intent) {
        // MATCH_DEFAULT_ONLY limits results to activities that accept the default category. An
        // empty or null list means no app can take the intent.
        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(
                intent, PackageManager.MATCH_DEFAULT_ONLY);
        return list != null && list.size() > 0;
    }

	/**
	 * Starts a request for the current security item. In non-final SMS mode the dialog stays open
	 * with an animating status icon. Otherwise a sending message is shown and the dialog closes at
	 * once. Either way, the request is sent afterwards.
	 */
	final void sendRequest() {
		// statusAnimating is set on ArchiveActivity.currentInstance, while the animation call goes
		// to this.activity.
		if (!this.activity.isSMSFinal()) {
			ArchiveActivity.currentInstance.statusAnimating = true;
			this.activity.animateStatusIcon(true);
		} else {
			// Passes the sending_request text and 10 to the activity, then closes the dialog
			// before the request is sent.
			this.activity.sendSmsReport(this.context.getString(R.string.sending_request), 10);
			dismissDialog();
		}
		// The loan item wins over the card item, and the card over the fund item. For example, if
		// the loan item is null and the card item is set, the card item is sent. If both are null,
		// the fund item is passed as it is. Every branch uses request code 14.
		if (ArchiveActivity.securityLoanItem != null)
			ArchiveActivity.pendingRequestId = MessageSender.getInstance().sendRequest(ArchiveActivity.securityLoanItem, 14);
		else if (ArchiveActivity.securityCardItem != null) {
				ArchiveActivity.pendingRequestId = MessageSender.getInstance().sendRequest(ArchiveActivity.securityCardItem, 14);
		} else {
			ArchiveActivity.pendingRequestId = MessageSender.getInstance().sendRequest(ArchiveActivity.securityFundItem, 14);
		}
		// The returned id is kept in the static pendingRequestId, and the activity is registered
		// as that id's listener. context must be an ArchiveActivity, or this cast throws
		// ClassCastException.
		MessageManager.getInstance().attachListener(ArchiveActivity.pendingRequestId, (ArchiveActivity) this.context);
	}
}
