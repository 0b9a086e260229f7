/*
 * Shows the type-1 payment records that ChequeManager returns as a flippable list, and queries
 * their status over the messaging layer. onCreate either handles a response passed in the intent,
 * or builds the list and acts on the AccountNum/Serial extras. Those extras can create a record,
 * scroll to it and send a Packet38 status request. Replies come back through Notify_MessageReceive
 * to handleResponse, which routes them by action code to PIN re-entry, a business-error dialog or
 * applyResult. The field status and the list dataItems record the last outcome so
 * onRestoreInstanceState can replay it. The static requestId links each reply to the pending
 * request.
 */
package com.lannedor.budget.activities;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lannedor.calendar.DateConverter;
import com.lannedor.calendar.DateValue;
import com.lannedor.net.model.Packet38;
import com.lannedor.net.model.Packet39;
import com.lannedor.budget.R;
import com.lannedor.budget.BudgetBaseActivity;
import com.lannedor.budget.AppPreferences;
import com.lannedor.budget.adapter.FlipAnimation;
import com.lannedor.budget.codes.ActionResult;
import com.lannedor.budget.codes.MessageCodes;
import com.lannedor.budget.communication.MessageManager;
import com.lannedor.budget.communication.MessageSender;
import com.lannedor.budget.manager.BankAccountManager;
import com.lannedor.budget.manager.ChequeManager;
import com.lannedor.budget.manager.CacheManager;
import com.lannedor.budget.manager.OutboxManager;
import com.lannedor.budget.manager.SequenceManager;
import com.lannedor.budget.model.BankCard;
import com.lannedor.budget.model.PaymentRecord;
import com.lannedor.budget.model.PaymentResult;
import com.lannedor.budget.model.ScheduleWindow;
import com.lannedor.budget.util.DeviceIdGenerator;
import com.lannedor.budget.util.FormatUtils;
import com.lannedor.budget.util.UiUtils;
import com.lannedor.budget.utilacts.BusinessErrorDialog;
import com.lannedor.budget.utilacts.ErrorToast;
import com.lannedor.budget.utilacts.PasswordDialog;
import com.lannedor.budget.utilacts.ToastMessage;
import com.lannedor.c.a.message.ProtocolMessage;
import com.lannedor.net.model.MessageFactory;
import com.lannedor.util.ListManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Row interaction depends on three fields read together. selectedPosition is the open row or -1,
 * expandedRow is the last opened or highlighted row view, and busy blocks taps during a flip.
 */
public
class ChequeFollowActivity extends BudgetBaseActivity
{
    ListView chequeList;
    private ListManager tableAdapter;
    List<PaymentRecord> cheques;
    /**
     * setSpinning returns early when this is null, and applyResult checks it before calling
     * updateRowStatus. onActivityResult also treats null as "no row opened yet".
     */
    View expandedRow;
    private View clearButton;
    /**
     * populateRows appends one entry per row to each list. Only setupListAndButtons replaces them
     * with empty lists. Both are static, so all instances share them.
     */
    private static List<String> issueDates;
    private static List<String> dueDates;
    /**
     * Built in handleIntent with every value but the third. sendFollowRequest fills that value in,
     * so it must run after handleIntent has set this field.
     */
    Packet38 request;
    /**
     * Written by onSaveInstanceState under keys "data0", "data1" and so on, in list order.
     * onRestoreInstanceState reads them back by those positions. Index 0 is always the Packet39,
     * and index 1 is the ScheduleWindow used only in state 3.
     */
    List<Serializable> dataItems = new ArrayList<Serializable>();
    /**
     * Set to 1 by resetState, 2 by handleBusinessError, 3 by handleStatusUpdate and 4 by
     * applyResult. onRestoreInstanceState switches on this value to redo the matching step.
     */
    int status = 0;
    PasswordDialog pinDialog;
    private String accountNum;
    private String serial;
    private ToastMessage progressHelper;
    Boolean expanded = false;
    /**
     * onRowClicked sets this before a flip and then posts a runnable 500 ms later. While it is
     * true, further taps are ignored.
     */
    boolean busy = false;
    PaymentRecord selectedCheque;
    /**
     * -1 means no row is selected, and the row handlers compare taps against this value.
     */
    private int selectedPosition = -1;

    private View.OnClickListener deleteClickListener;

    {
        deleteClickListener = new ChequeFollowDeleteClickListener(this);
    }

    private View.OnClickListener statusClickListener;

    {
        statusClickListener = new ChequeFollowRequestClickListener(this);
    }

    /**
     * Static, so it outlives one activity instance and is shared by all of them. A value of 0
     * means no request is pending, and onDestroy only detaches when it is positive.
     */
    static long requestId;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected
    void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState, new Boolean[] { true, true, true }, getString(R.string.title_follow_cheque));
        openedClassId = 15;
        String action = getIntent().getAction();
        if (action != null && !action.equalsIgnoreCase("")) {
            sendToAnalyticsEvent("HasAction", action, "chequeFollow", 0);
        }
        // A delivered response skips setupLayout here. handleResponse calls setupLayout itself,
        // but only after the first command parses; otherwise it shows the error layout instead.
        if (getIntent().hasExtra("ResponseCommand")) {
            // Defaults to 0 when the extra is missing, which leaves no pending request for
            // onDestroy to detach.
            requestId = getIntent().getLongExtra("ResponseNotificationID", 0);
            ProtocolMessage msg = (ProtocolMessage)getIntent().getSerializableExtra("ResponseCommand");
            handleResponse(requestId, msg);
        }
        else {
            setupLayout();
            handleIntent();
        }
    }

    /**
     * Order matters here. setupListAndButtons creates tableAdapter and the date lists, loadCheques
     * fills cheques, and populateRows reads all three.
     */
    private
    void setupLayout()
    {
        setContentView(R.layout.cheque_act);
        setupListAndButtons();
        loadCheques();
        populateRows();
    }

    @Override
    protected
    void onDestroy()
    {
        super.onDestroy();
        if (progressHelper != null)
            progressHelper.cancel();
        // Detaches this activity from the pending request id, so the message manager holds no
        // listener entry for it after destruction.
        if (requestId > 0)
            MessageManager.getInstance().removeListener(requestId, this);
    }

    @Override
    protected
    void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);

        Log.i("mbank", "Loading Instance State...");
        // -1 is the default when nothing was saved, and then no state is replayed.
        int st = savedInstanceState.getInt("status", -1);
        if (st != -1) {
            status = st;
            switch (status) {
                case 3:
                    // Passes a non-null reminder, so handleStatusUpdate skips deleting the outbox
                    // entry and just reopens the PIN dialog.
                    handleStatusUpdate((Packet39) savedInstanceState.getSerializable("data" + "0"), (ScheduleWindow) savedInstanceState.getSerializable("data" + "1"));
                    break;
                case 4:
                    // Runs applyResult again on the saved packet, which rewrites the stored status
                    // and the row's adapter values.
                    applyResult((Packet39) savedInstanceState.getSerializable("data" + "0"), false);
                    break;
                case 2:
                    // Reopens the business-error dialog from the saved packet.
                    handleBusinessError((Packet39) savedInstanceState.getSerializable("data" + "0"));
                    break;
                case 6:
                    onWaitStarted();
                    break;
                case 5:
                    onWaitEnded();
                    break;
                case 1:
                    resetState();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected
    void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        Log.i("mbank", "Saving Instance State...");
        // Save the user's current state
        outState.putInt("status", status);
        // The loop stores each item under "data" plus its index, matching the keys
        // onRestoreInstanceState reads.
        for (int i = 0; i < dataItems.size(); i++) {
            outState.putSerializable("data" + i, dataItems.get(i));
        }
    }

    private
    void highlightRow(int pos)
    {
        // ListView children cover only the rows on screen, so the adapter position is turned into
        // a child index. For example, with first visible position 10, one header and pos 12,
        // firstPos is 9 and the child index is 3. A row that is off screen gives null and nothing
        // happens.
        int firstPos = chequeList.getFirstVisiblePosition() - chequeList.getHeaderViewsCount();
        int wantedChild = pos - firstPos;
        View selectRow = chequeList.getChildAt(wantedChild);
        if (selectRow != null) {
            expandedRow = selectRow;
            final View backView = selectRow.findViewById(R.id.cheque_back);
            final View frontView = selectRow.findViewById(R.id.cheque_front);
            // The original backgrounds are captured before both faces are tinted light cyan. The
            // runnable posted 3000 ms later receives them together with the views.
            final Drawable frontBackground = frontView.getBackground();
            final Drawable backBackground = backView.getBackground();
            frontView.setBackgroundColor(getResources().getColor(R.color.light_cyan));
            backView.setBackgroundColor(getResources().getColor(R.color.light_cyan));
            final Handler handler = new Handler();
            handler.postDelayed(new ChequeFollowBackgroundRunnable(this, frontView, frontBackground, backView, backBackground), 3000);
        }
    }

    private
    void toggleRow(int pos)
    {
        int firstPos = chequeList.getFirstVisiblePosition() - chequeList.getHeaderViewsCount();
        int wantedChild = pos - firstPos;
        View selectRow = chequeList.getChildAt(wantedChild);
        if (selectRow != null) {
            final View rootView = selectRow.findViewById(R.id.rowroot);
            final View frontView = selectRow.findViewById(R.id.cheque_front);
            final View backView = selectRow.findViewById(R.id.cheque_back);
            final FlipAnimation anim = new FlipAnimation(frontView, backView);
            // A GONE front means the back face is showing, so this tap closes the row. The delete
            // label, its color and the trash icon's filter are reset on expandedRow before the
            // flip is reversed.
            if (frontView.getVisibility() == View.GONE) {
                TextView deleteTV = (TextView)expandedRow.findViewById(R.id.deleteTV);
                deleteTV.setText(getString(R.string.delete));
                deleteTV.setTextColor(getResources().getColor(R.color.text_dark));
                ((ImageView)expandedRow.findViewById(R.id.deleteChequeIV)).clearColorFilter();
                anim.reverse();
            }
            else {
                // Opening the row records it as expandedRow and takes the selected record from the
                // adapter tag that populateRows stored. The shared delete and refresh listeners
                // are then attached to this row.
                expandedRow = selectRow;
                expanded = false;
                selectedCheque = (PaymentRecord)tableAdapter.getTag(pos);
                selectRow.findViewById(R.id.deleteChequeRL).setOnClickListener(deleteClickListener);
                selectRow.findViewById(R.id.statusImgBtn).setOnClickListener(statusClickListener);
            }
            // Both branches animate the row's root view. Whether the flip opens or closes depends
            // only on whether reverse() was called.
            rootView.startAnimation(anim);
        }
    }

    final
    int getRowState(int pos)
    {
        // Returns 1 when the back face is visible, 0 when it is not, and -1 when the row is not a
        // visible child.
        int ret = -1;
        int firstPos = chequeList.getFirstVisiblePosition() - chequeList.getHeaderViewsCount();
        int wantedChild = pos - firstPos;
        View selectRow = chequeList.getChildAt(wantedChild);
        if (selectRow != null) {
            View backView = selectRow.findViewById(R.id.cheque_back);
            if (backView.getVisibility() == View.VISIBLE)
                ret = 1;
            else
                ret = 0;
        }
        return ret;
    }

    private
    void setupListAndButtons()
    {
        chequeList = (ListView)findViewById(R.id.lstActions);
        // Each size is read in pixels and adjusted by getFontSizeByType. pxToDp then converts it,
        // presumably because setTextSize takes dp values.
        int textsize1_table2_value = getResources().getDimensionPixelSize(R.dimen.textsize1_table2_value);
        int textsize2_table2_value = getResources().getDimensionPixelSize(R.dimen.textsize1_table3_value);
        textsize1_table2_value = getFontSizeByType(textsize1_table2_value);
        textsize2_table2_value = getFontSizeByType(textsize2_table2_value);
        textsize1_table2_value = (int)UiUtils.pxToDp(textsize1_table2_value);
        textsize2_table2_value = (int)UiUtils.pxToDp(textsize2_table2_value);
        // The 17 ids are matched by position with the 17 values that populateRows passes to add().
        // Adding, removing or reordering an id needs the same change there.
        this.tableAdapter = new ListManager(chequeList, R.layout.archive_cheque_row, new int[] { R.id.txtSerial, R.id.txtSource, R.id.txtAmount, R.id.txtAmountTitle, R.id.txtReceiver, R.id.txtReceiverTitle,
                R.id.txtDateIssue, R.id.txtDateIssueTitle, R.id.txtDateDue, R.id.txtDateDueTitle, R.id.stateIV, R.id.deleteChequeIV, R.id.deleteTV, R.id.txtSerial_back, R.id.txtSource_back, R.id.txtType,
                R.id.statusImgBtn });
        // The title ids are resized even though they are not in the bound list above.
        this.tableAdapter.setTextSize(R.id.txtSerial, textsize2_table2_value);
        this.tableAdapter.setTextSize(R.id.txtSerialTitle, textsize2_table2_value);
        this.tableAdapter.setTextSize(R.id.txtSource, textsize2_table2_value);
        this.tableAdapter.setTextSize(R.id.txtSourceTitle, textsize2_table2_value);
        this.tableAdapter.setTextSize(R.id.txtAmount, textsize1_table2_value);
        this.tableAdapter.setTextSize(R.id.txtAmountTitle, textsize2_table2_value);
        this.tableAdapter.setTextSize(R.id.txtReceiver, textsize1_table2_value);
        this.tableAdapter.setTextSize(R.id.txtReceiverTitle, textsize2_table2_value);
        this.tableAdapter.setTextSize(R.id.txtDateIssue, textsize2_table2_value);
        this.tableAdapter.setTextSize(R.id.txtDateIssueTitle, textsize2_table2_value);
        this.tableAdapter.setTextSize(R.id.txtDateDue, textsize2_table2_value);
        this.tableAdapter.setTextSize(R.id.txtDateDueTitle, textsize2_table2_value);
        this.tableAdapter.setTextSize(R.id.deleteTV, textsize1_table2_value);
        this.tableAdapter.setTextSize(R.id.txtSerial_back, textsize2_table2_value);
        this.tableAdapter.setTextSize(R.id.txtSerialTitle_back, textsize2_table2_value);
        this.tableAdapter.setTextSize(R.id.txtSource_back, textsize2_table2_value);
        this.tableAdapter.setTextSize(R.id.txtSourceTitle_back, textsize2_table2_value);
        this.tableAdapter.setTextSize(R.id.txtType, textsize1_table2_value);

        // Fresh lists replace the static ones each time the layout is built.
        issueDates = new ArrayList<String>();
        dueDates = new ArrayList<String>();
        chequeList.setOnItemClickListener(new ChequeFollowItemClickListener(this));
        clearButton = findViewById(R.id.btnClear);
        clearButton.setOnClickListener(new ChequeFollowClearClickListener(this));

        findViewById(R.id.addCheque).setOnClickListener(new ChequeFollowAddClickListener(this));
        findViewById(R.id.recommTitleLeft).setOnClickListener(new ChequeFollowMoreClickListener(this));
        findViewById(R.id.recommHelpIbtn).setOnClickListener(new ChequeFollowHelpClickListener(this));
    }

    private
    void handleIntent()
    {
        Intent intent = getIntent();
        // Nothing happens unless both AccountNum and Serial are present.
        if (intent.hasExtra("AccountNum") && intent.hasExtra("Serial")) {
            // RESULT_CANCELED is the default result. setResultStatus changes it to RESULT_OK once
            // a status is known.
            setResult(RESULT_CANCELED);
            String accNum = intent.getStringExtra("AccountNum");
            String serialNum = intent.getStringExtra("Serial");
            if (accNum != null) {
                BankCard bankCard = BankAccountManager.getInstance().getAccountByNumber(accNum);
                if (bankCard != null) {
                    if (serialNum != null && !serialNum.equals("")) {
                        // Holds the account's number as stored, not the number from the intent.
                        // setResultStatus only checks that it and serial are non-empty.
                        accountNum = bankCard.getAccountNumber() + "";
                        serial = serialNum.toString();
                        // When no record has this serial, a new one is built from the intent
                        // extras.
                        PaymentRecord cmd = ChequeManager.getInstance().getAlarmByName(serialNum);
                        if (cmd == null) {
                            String sAlarmDate = intent.getStringExtra("IssueDate");
                            String sDueDate = intent.getStringExtra("DueDate");
                            String amount = intent.getStringExtra("Amount");
                            String receiver = intent.getStringExtra("Receiver");
                            long alarmDate = 0;
                            long dueDate = 0;
                            // Only four, two and two digits separated by slashes are accepted. Any
                            // other form, such as 13/5/1, leaves the day at 0, which populateRows
                            // shows as blank.
                            if (sAlarmDate != null && sAlarmDate.matches("\\d{4}/\\d{2}/\\d{2}")) {
                                String[] arrDate = sAlarmDate.split("/");
                                alarmDate = DateConverter.persianFieldsToJulianDay(Integer.parseInt(arrDate[0]), Integer.parseInt(arrDate[1]), Integer.parseInt(arrDate[2]));
                            }
                            if (sDueDate != null && sDueDate.matches("\\d{4}/\\d{2}/\\d{2}")) {
                                String[] arrDate = sDueDate.split("/");
                                dueDate = DateConverter.persianFieldsToJulianDay(Integer.parseInt(arrDate[0]), Integer.parseInt(arrDate[1]), Integer.parseInt(arrDate[2]));
                            }
                            // Saved with type 1, the same type loadCheques filters on, so the
                            // reload below includes it. Its initial result is unknown.
                            cmd = new PaymentRecord(-1, bankCard.getCode(), amount, receiver, alarmDate, dueDate, serialNum, 1, PaymentResult.unknown);
                            ChequeManager.getInstance().saveAlarm(cmd);
                            // The reload and redraw let findChequeIndex and the adapter see the
                            // new record.
                            loadCheques();
                            populateRows();
                        }
                        // The match is on both the serial and the account code, and the result is
                        // -1 if no row matches.
                        int i = findChequeIndex(serialNum, cmd.getCode());
                        // When Focus is 1 the list jumps to the row. Any other value, including
                        // the default of 2, scrolls smoothly.
                        if (intent.getIntExtra("Focus", 2) == 1)
                            scrollToRow(i, false);
                        else
                            scrollToRow(i, true);
                        if ("Action_GetChequeStatus".equals(intent.getAction())) {
                            PaymentResult status = cmd.getResult();
                            // Passed, Returned, Canceled and Blocked are reported back at once.
                            // unknown, Fault and Notpassed send a new query.
                            if (status != PaymentResult.unknown && status != PaymentResult.Fault && status != PaymentResult.Notpassed)
                                setResultStatus(status);
                            else {
                                // The same sequence string names the packet and, parsed as a long,
                                // becomes its time code. It must therefore be numeric, or
                                // parseLong throws.
                                String strSequence = SequenceManager.getInstance().getNextTransactionSequenceString();
                                request = MessageFactory.getInstance().newNamedRecord(strSequence);
                                request.getPrimaryBlock().setValue(DeviceIdGenerator.getInstance().getDeviceId(this));
                                long accId = BankAccountManager.getInstance().getAccountAt(cmd.getCode()).getAccountNumber();
                                request.getFirst().setValue(accId + "");
                                request.getSecond().setValue(cmd.getDescription());
                                request.setTimeCode(Long.parseLong(strSequence));
                                // The header and body pair is the key for the cached PIN. The same
                                // pair is marked done in applyResult and removed in
                                // handleStatusUpdate.
                                String reminderHeader = "security";
                                String reminderBody = accId + "";
                                // The saved PIN is used only when saving is enabled and a reminder
                                // exists for this account's number. Otherwise the user is
                                // asked.
                                if (AppPreferences.getInstance().isAccCardPassSave() && CacheManager.getInstance().isReminderActive(reminderHeader, reminderBody)) {
                                    // The cached value goes into the request as the third field,
                                    // and the request is sent without asking the user.
                                    sendFollowRequest(CacheManager.getInstance().getReminderValue(reminderHeader, reminderBody));
                                }
                                else {
                                    if (pinDialog != null && pinDialog.isShowing())
                                        pinDialog.dismiss();
                                    // Any dialog still showing is dismissed first, so only one PIN
                                    // dialog is open. The runnable is posted 400 ms later.
                                    pinDialog = new PasswordDialog(this, reminderBody, new ChequeFollowAccessCallback(this), false, 1);
                                    Handler handler = new Handler();
                                    handler.postDelayed(new ChequeFollowRefreshRunnable(this), 400);
                                }
                            }
                        }
                    }
                }
                else {
                    ErrorToast errDlg = new ErrorToast(getString(R.string.error_message_no_account));
                    errDlg.show(Toast.LENGTH_LONG);
                }
            }
        }
    }

    final
    void sendFollowRequest(String selInterval)
    {
        // Needs request to have been built by handleIntent; it is null until then.
        request.getThird().setValue(selInterval);
        requestId = MessageSender.getInstance().sendRequest(request, 15);
        // Registering under the returned id routes this request's messages and status events to
        // this activity's Notify methods.
        MessageManager.getInstance().attachListener(requestId, this);
        String myMethod = AppPreferences.getInstance().getCommunicationMethod().toString();
        sendToAnalyticsEvent("Cheque", "followReq", myMethod, 0);
        // A non-SMS method spins the refresh icon of the open row. SMS shows a progress toast
        // instead, and showProgress acts only in that mode.
        if (!isSMSFinal())
            setSpinning(true);
        else
            showProgress(getString(R.string.sending_request), 10);
    }

    private
    int findChequeIndex(String serialNum, int accCode)
    {
        // Returns the first row whose serial matches ignoring case and whose account code matches
        // exactly, or -1 if none does.
        for (int i = 0; i < cheques.size(); i++) {
            if (cheques.get(i).getDescription().equalsIgnoreCase(serialNum) && cheques.get(i).getCode() == accCode)
                return i;
        }
        return -1;
    }

    final
    void populateRows()
    {
        String sMsg = "";
        final String deleteText = getString(R.string.delete);
        final String sCurrencyPR = getString(R.string.amount_currency);
        final String sBankPR = getString(R.string.in_pay);
        final String sDatesodur = getString(R.string.date_sodur);
        final String sDateSarresid = getString(R.string.date_sarresid);
        // Only the adapter is cleared here. issueDates and dueDates keep growing when this runs
        // again.
        tableAdapter.clear();
        for (int i = 0; i < cheques.size(); i++) {
            PaymentRecord cmd = cheques.get(i);
            String sToken = cmd.getReference();
            String sAmount = FormatUtils.formatAmount(sToken);
            String alarmDate = "";
            long alarmDateL = cmd.getDate();
            // A date of 0 means unset. It gives an empty string, and the empty string blanks the
            // matching title in the row.
            if (alarmDateL != 0) {
                DateValue dv = DateConverter.julianDayToPersian(alarmDateL);
                // Month and day are not zero-padded, so the text may not match the yyyy/mm/dd form
                // that handleIntent parses.
                alarmDate = dv.getYear() + "/" + dv.getMonth() + "/" + dv.getDay();
                issueDates.add(alarmDate);
            }
            else {
                issueDates.add("");
            }
            String dueDate = "";
            // The value from getAmount is converted as a Julian day, exactly like the first date.
            alarmDateL = cmd.getAmount();
            if (alarmDateL != 0) {
                DateValue dv = DateConverter.julianDayToPersian(alarmDateL);
                dueDate = dv.getYear() + "/" + dv.getMonth() + "/" + dv.getDay();
                dueDates.add(dueDate);
            }
            else {
                dueDates.add("");
            }
            // A cheque whose account is gone is listed under account 0.
            BankCard account = BankAccountManager.getInstance().getAccountAt(cmd.getCode());
            long accId = account != null ? account.getAccountNumber() : 0;
            PaymentResult cmdStatus = cmd.getResult();
            String security = cmd.getPayer();
            // sMsg is reset on every row by this switch. Values not listed get an empty label.
            switch (cmd.getResult()) {
                case unknown:
                    sMsg = getString(R.string.state) + ": " + getString(R.string.unknown);
                    break;
                case Passed:
                    sMsg = getString(R.string.state) + ": " + getString(R.string.passed);
                    break;
                case Notpassed:
                    sMsg = getString(R.string.state) + ": " + getString(R.string.not_passed);
                    break;
                case Returned:
                    sMsg = getString(R.string.state) + ": " + getString(R.string.returned);
                    break;
                case Fault:
                    sMsg = getString(R.string.state) + ": " + getString(R.string.error);
                    break;
                case Canceled:
                    sMsg = getString(R.string.state) + ": " + getString(R.string.cancelled);
                    break;
                case Blocked:
                    sMsg = getString(R.string.state) + ": " + getString(R.string.bared);
                    break;
                default:
                    sMsg = "";
                    break;
            }
            // A title is blanked whenever its value is empty. The state icon is green for Passed,
            // red for Returned, Blocked or Canceled, and yellow otherwise. The refresh icon is 0
            // for the four final states and refresh otherwise. cmd becomes the row tag that
            // toggleRow reads back.
            tableAdapter.add(new Object[] { cmd.getDescription(), accId + "", sAmount, sAmount.equals("") ? "" : sCurrencyPR,
                    security, security == null || security.equals("") ? "" : sBankPR, dueDate, dueDate.equals("") ? "" : sDatesodur,
                    alarmDate, alarmDate.equals("") ? "" : sDateSarresid,
                    cmdStatus == PaymentResult.Passed ? R.drawable.triangle_green : cmdStatus == PaymentResult.Returned || cmdStatus == PaymentResult.Blocked || cmdStatus == PaymentResult.Canceled ? R.drawable.triangle_red : R.drawable.triangle_yellow,
                    R.drawable.trash, deleteText, cmd.getDescription(), accId + "", sMsg,
                    cmdStatus == PaymentResult.Passed || cmdStatus == PaymentResult.Returned || cmdStatus == PaymentResult.Canceled || cmdStatus == PaymentResult.Blocked ? 0 : R.drawable.refresh }, cmd);
        }
    }

    final
    void loadCheques()
    {
        // Only records of type 1 are listed.
        cheques = ChequeManager.getInstance().getAlarmsOfType(1);
    }

    protected
    void showProgress(String text, int duration)
    {
        // In other modes this does nothing. In SMS mode one ToastMessage is created lazily and
        // reused for each message.
        if (isSMSFinal()) {
            if (progressHelper == null) {
                progressHelper = new ToastMessage("");
            }
            progressHelper.setMessage(text);
            progressHelper.showFor(duration);
        }
    }

    protected
    void setSpinning(boolean spinning)
    {
        if (expandedRow == null)
            return;
        if (spinning) {
            // Turns the refresh icon 0 to 360 degrees around its center every 2000 ms, repeating
            // until the else branch clears it.
            RotateAnimation anim = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            anim.setDuration(2000);
            anim.setRepeatCount(Animation.INFINITE);
            anim.setRepeatMode(Animation.RESTART);
            anim.setInterpolator(new LinearInterpolator());
            expandedRow.findViewById(R.id.statusImgBtn).startAnimation(anim);
        }
        else {
            View animableView = expandedRow.findViewById(R.id.statusImgBtn);
            if (animableView != null)
                animableView.clearAnimation();
        }
    }

    @Override
    public
    boolean Notify_MessageReceive(long id, ProtocolMessage msg)
    {
        boolean ret;
        // Only messages for the current request are handled here. All others go to the base class.
        if (requestId == id) {
            handleResponse(id, msg);
            ret = true;
        }
        else
            ret = super.Notify_MessageReceive(id, msg);
        return ret;
    }

    @Override
    public
    void Notify_StatusChanged(long id, final int oldStatus, final int newStatus)
    {
        // This local shadows the field status. Changes to it never reach the saved state.
        int status = newStatus;
        if (requestId == id && requestId > 0) {
            // States 2 and 6 reset the screen unless a communication error dialog is already
            // showing. The method then returns, so the base class never sees the event.
            if ((status == 2 || status == 6) && (commErrorDlg == null || !commErrorDlg.isShowing())) {
                if (progressHelper != null)
                    progressHelper.cancel();
                resetState();
                return;
            }
            if (status == 5)
                onWaitEnded();
            else if (status == 1) {
                onWaitStarted();
                status = 6;
                if (isSMSFinal())
                    showProgress(getString(R.string.request_sent_wait), Toast.LENGTH_LONG);
            }
        }
        // Events for other ids reach the base class unchanged. When both requestId and id are 0,
        // neither branch runs.
        if (id != requestId)
            super.Notify_StatusChanged(id, oldStatus, status);
    }

    private
    void onWaitStarted()
    {
    }

    private
    void onWaitEnded()
    {
    }

    private
    void resetState()
    {
        // Clearing dataItems means nothing is replayed after a restore, apart from calling
        // resetState again.
        status = 1;
        dataItems.clear();
    }

    private
    void handleResponse(long notificationID, ProtocolMessage msg)
    {
        Packet39 packet39;
        try {
            // Any failure here leads to the error layout: an empty command list, a first command
            // that is not a Packet39, or checkUpdate throwing. Before that the outbox entry and
            // the message are dropped and requestId is set to 0.
            packet39 = (Packet39)msg.getCommands().get(0);
            super.checkUpdate(packet39);
        }
        catch (Exception e) {
            OutboxManager.getInstance().deleteReminderAt(requestId);
            MessageManager.getInstance().removeMessage(requestId);
            requestId = 0;
            setContentView(R.layout.error_process);
            ((TextView)findViewById(R.id.errorProcess_txtError)).setText(MessageCodes.getInstance().getDescription(2006));
            return;
        }
        // The list is built only after the packet parses, so each branch below can scroll and
        // update rows.
        setupLayout();
        // The action comes from the packet's code. Password errors reopen the PIN dialog, business
        // errors show a dialog, and success applies the result.
        if (MessageCodes.getInstance().getAction(packet39.getLengthA()) == ActionResult.ACTION_ERROR_PASSWORD) {
            handleStatusUpdate(packet39, null);
        }
        else if (MessageCodes.getInstance().getAction(packet39.getLengthA()) == ActionResult.ACTION_ERROR_BUSINESS) {
            handleBusinessError(packet39);
        }
        else if (MessageCodes.getInstance().getAction(packet39.getLengthA()) == ActionResult.ACTION_SUCCESS) {
            applyResult(packet39, true);
        }
        else if (packet39.getLengthA() == 1045) {
            applyResult(packet39, true);
        }
    }

    private
    void scrollToRow(int pos, boolean smooth)
    {
        Handler handler = new Handler();
        // The scroll runs 500 ms later instead of right away.
        handler.postDelayed(new ChequeFollowScrollRunnable(this, pos, smooth), 500);
    }

    private
    void handleBusinessError(Packet39 packet39)
    {
        // The cached entry under "cardValidation" for this packet's time code is deleted.
        CacheManager.getInstance().deleteReminder("cardValidation", packet39.getTimeCode() + "");
        if (!isSMSFinal()) {
            // The account is found from the packet timestamp and the row from the packet payload.
            // They are used to scroll to the row and stop its spinner.
            int code = BankAccountManager.getInstance().getAccountById(packet39.getTimestamp()).getCode();
            int i = findChequeIndex(packet39.getPayload().getValue(), code);
            scrollToRow(i, true);
            setSpinning(false);
        }
        // The packet is saved as state 2 so a restore can reopen the dialog. requestId is cleared
        // so later events for the old id go to the base class.
        status = 2;
        dataItems.clear();
        dataItems.add(packet39);
        OutboxManager.getInstance().deleteReminderAt(requestId);
        MessageManager.getInstance().removeMessage(requestId);
        requestId = 0;

        BusinessErrorDialog dlg = new BusinessErrorDialog(this, MessageCodes.getInstance().getDescription(packet39.getLengthA()));
        dlg.show();
    }

    private
    void applyResult(Packet39 packet39, boolean fromPass)
    {
        // State 4 with this packet is what onRestoreInstanceState replays through applyResult.
        status = 4;
        dataItems.clear();
        dataItems.add(packet39);
        String serial = packet39.getPayload().getValue();
        // The cached PIN reminder is marked done only when saving the PIN is enabled.
        if (AppPreferences.getInstance().isAccCardPassSave()) {
            CacheManager.getInstance().markReminderDone("security", packet39.getTimestamp() + "");
        }
        // Every row whose serial matches exactly, with case counting, is updated. This differs
        // from the case-insensitive match in findChequeIndex.
        for (int i = 0; i < cheques.size(); i++) {
            PaymentRecord cmd = cheques.get(i);
            if (cmd.getDescription().equals(serial)) {
                PaymentResult r = resolveStatus(packet39);
                int stateSrc;
                String state;
                int refreshSrc;
                // The enum name, for example "Passed", is what gets saved.
                ChequeManager.getInstance().setAlarmValue(cmd.getDescription(), r.name());
                cmd.setResult(r);
                // updateRowStatus writes to expandedRow, not to row i, and only once a row is open.
                // The adapter values set below cover the row at position i.
                if (expandedRow != null)
                    updateRowStatus(r);
                tableAdapter.setTag(i, cmd);
                // Same mapping as populateRows: final states drop the refresh icon, and the other
                // states keep it with a yellow triangle.
                switch (r) {
                    case unknown:
                        state = getString(R.string.state) + ": " + getString(R.string.unknown);
                        stateSrc = R.drawable.triangle_yellow;
                        refreshSrc = R.drawable.refresh;
                        break;
                    case Passed:
                        state = getString(R.string.state) + ": " + getString(R.string.passed);
                        stateSrc = R.drawable.triangle_green;
                        refreshSrc = 0;
                        break;
                    case Notpassed:
                        state = getString(R.string.state) + ": " + getString(R.string.not_passed);
                        stateSrc = R.drawable.triangle_yellow;
                        refreshSrc = R.drawable.refresh;
                        break;
                    case Returned:
                        state = getString(R.string.state) + ": " + getString(R.string.returned);
                        stateSrc = R.drawable.triangle_red;
                        refreshSrc = 0;
                        break;
                    case Fault:
                        state = getString(R.string.state) + ": " + getString(R.string.error);
                        stateSrc = R.drawable.triangle_yellow;
                        refreshSrc = R.drawable.refresh;
                        break;
                    case Canceled:
                        state = getString(R.string.state) + ": " + getString(R.string.cancelled);
                        stateSrc = R.drawable.triangle_red;
                        refreshSrc = 0;
                        break;
                    case Blocked:
                        state = getString(R.string.state) + ": " + getString(R.string.bared);
                        stateSrc = R.drawable.triangle_red;
                        refreshSrc = 0;
                        break;
                    default:
                        state = "";
                        stateSrc = R.drawable.triangle_yellow;
                        refreshSrc = R.drawable.refresh;
                        break;
                }
                tableAdapter.setValue(i, R.id.stateIV, stateSrc);
                tableAdapter.setValue(i, R.id.txtType, state);
                tableAdapter.setValue(i, R.id.statusImgBtn, refreshSrc);
                scrollToRow(i, true);
                if (!isSMSFinal())
                    setSpinning(false);
                // Sets the activity result to RESULT_OK with the status, but only when the screen
                // was opened for a specific account and serial.
                setResultStatus(r);
            }
        }
        // The request is closed whether or not a row matched.
        OutboxManager.getInstance().deleteReminderAt(requestId);
        MessageManager.getInstance().removeMessage(requestId);
        requestId = 0;
    }

    @Override
    protected
    void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // While no row has been opened, handleIntent runs again before the base handling.
        if (expandedRow == null)
            handleIntent();
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected
    boolean showAds()
    {
        return false;
    }

    final
    void onRowClicked(int pos)
    {
        // No row is selected: select the tapped row and flip it open.
        if (this.selectedPosition == -1) {
            if (!busy) {
                busy = true;
                this.selectedPosition = pos;
                toggleRow(pos);
                Handler handler = new Handler();
                handler.postDelayed(new ChequeFollowFlagResetRunnable(this), 500);
            }
        }
        else if (this.selectedPosition == pos) {
            // Tapping the selected row again: if its back is showing, the selection clears before
            // the flip closes it.
            if (!busy) {
                busy = true;
                if (getRowState(pos) == 1)
                    this.selectedPosition = -1;
                toggleRow(pos);
                Handler handler = new Handler();
                handler.postDelayed(new ChequeFollowFlagClearRunnable(this), 500);
            }
        }
        else {
            if (!busy) {
                busy = true;
                // Tapping another row closes the open one first, if its back is showing, then
                // selects and flips the new one. For example, with row 3 open, a tap on row 5
                // flips 3 shut and 5 open.
                if (getRowState(this.selectedPosition) == 1)
                    toggleRow(this.selectedPosition);
                this.selectedPosition = pos;
                toggleRow(pos);
                Handler handler = new Handler();
                handler.postDelayed(new ChequeFollowSwitchFlagResetRunnable(this), 500);
            }
        }
    }

    final
    void onRowSelected(int pos)
    {
        // Same shape as onRowClicked but with highlightRow, and without the busy guard.
        if (this.selectedPosition == -1) {
            this.selectedPosition = pos;
            highlightRow(pos);
        }
        else if (this.selectedPosition == pos) {
            if (getRowState(pos) == 1)
                this.selectedPosition = -1;
            highlightRow(pos);
        }
        else {
            if (getRowState(this.selectedPosition) == 1)
                highlightRow(this.selectedPosition);
            this.selectedPosition = pos;
            highlightRow(pos);
        }
    }

    private
    void setResultStatus(PaymentResult r)
    {
        // accountNum and serial are set only in handleIntent, so any other start never sets a
        // result.
        if (accountNum != null && !(accountNum.equals("")) && serial != null && !serial.equals("")) {
            Intent intent = new Intent();
            // The ordinal depends on the enum's declaration order, so reordering PaymentResult
            // changes what the caller receives.
            intent.putExtra("ChequeStatus", r.ordinal());
            setResult(RESULT_OK, intent);
        }
    }

    private
    void handleStatusUpdate(Packet39 packet39, ScheduleWindow reminder)
    {
        if (!isSMSFinal()) {
            int code = BankAccountManager.getInstance().getAccountById(packet39.getTimestamp()).getCode();
            int i = findChequeIndex(packet39.getPayload().getValue(), code);
            scrollToRow(i, true);
            setSpinning(false);
        }
        ScheduleWindow reminder2;
        // A null reminder marks a live response. The reminder is read from the outbox before its
        // entry is deleted. A non-null reminder comes from a restore, and the deletion is skipped.
        if (reminder == null)
            reminder2 = OutboxManager.getInstance().findReminder(requestId);
        else
            reminder2 = reminder;
        if (reminder == null) {
            OutboxManager.getInstance().deleteReminderAt(requestId);
            MessageManager.getInstance().removeMessage(requestId);
            requestId = 0;
        }
        // State 3 keeps the packet at index 0 and the reminder at index 1, matching what the
        // restore reads.
        status = 3;
        dataItems.clear();
        dataItems.add(packet39);
        dataItems.add(reminder2);
        // The cached PIN for this account is removed first, so the next attempt uses the PIN
        // entered in the dialog.
        CacheManager.getInstance().removeFirstReminder("security", packet39.getTimestamp() + "");
        if (pinDialog != null && pinDialog.isShowing())
            pinDialog.dismiss();
        // The reminder is handed to the dialog callback along with the account number from the
        // packet timestamp.
        pinDialog = new PasswordDialog(this, packet39.getTimestamp() + "", new ChequeFollowSecurityCallback(this, reminder2), true, 1);
        pinDialog.showDialog(true);
    }

    public
    void updateRowStatus(PaymentResult sent_cheque_state)
    {
        // Writes only into expandedRow, which must be non-null. Fault, Notpassed and unknown show
        // a yellow-tinted refresh icon. The final states make it INVISIBLE, which keeps its space
        // in the layout.
        if (sent_cheque_state == PaymentResult.Fault) {
            expandedRow.findViewById(R.id.statusImgBtn).setVisibility(View.VISIBLE);
            ((TextView)expandedRow.findViewById(R.id.txtType)).setText(getString(R.string.state) + ": " + getString(R.string.error));
            ((ImageView)expandedRow.findViewById(R.id.statusImgBtn)).setImageResource(R.drawable.refresh);
            ((ImageView)expandedRow.findViewById(R.id.statusImgBtn)).setColorFilter(getResources().getColor(R.color.yellow), PorterDuff.Mode.SRC_ATOP);
            ((ImageView)expandedRow.findViewById(R.id.stateIV)).setImageResource(R.drawable.triangle_yellow);
        }
        else if (sent_cheque_state == PaymentResult.Passed) {
            expandedRow.findViewById(R.id.statusImgBtn).setVisibility(View.INVISIBLE);
            ((TextView)expandedRow.findViewById(R.id.txtType)).setText(getString(R.string.state) + ": " + getString(R.string.passed));
            ((ImageView)expandedRow.findViewById(R.id.stateIV)).setImageResource(R.drawable.triangle_green);
        }
        else if (sent_cheque_state == PaymentResult.Notpassed) {
            expandedRow.findViewById(R.id.statusImgBtn).setVisibility(View.VISIBLE);
            ((TextView)expandedRow.findViewById(R.id.txtType)).setText(getString(R.string.state) + ": " + getString(R.string.not_passed));
            ((ImageView)expandedRow.findViewById(R.id.statusImgBtn)).setImageResource(R.drawable.refresh);
            ((ImageView)expandedRow.findViewById(R.id.statusImgBtn)).setColorFilter(getResources().getColor(R.color.yellow), PorterDuff.Mode.SRC_ATOP);
            ((ImageView)expandedRow.findViewById(R.id.stateIV)).setImageResource(R.drawable.triangle_yellow);
        }
        else if (sent_cheque_state == PaymentResult.Canceled) {
            expandedRow.findViewById(R.id.statusImgBtn).setVisibility(View.INVISIBLE);
            ((TextView)expandedRow.findViewById(R.id.txtType)).setText(getString(R.string.state) + ": " + getString(R.string.cancelled));
            ((ImageView)expandedRow.findViewById(R.id.stateIV)).setImageResource(R.drawable.triangle_red);
        }
        else if (sent_cheque_state == PaymentResult.Returned) {
            expandedRow.findViewById(R.id.statusImgBtn).setVisibility(View.INVISIBLE);
            ((TextView)expandedRow.findViewById(R.id.txtType)).setText(getString(R.string.state) + ": " + getString(R.string.returned));
            ((ImageView)expandedRow.findViewById(R.id.stateIV)).setImageResource(R.drawable.triangle_red);
        }
        else if (sent_cheque_state == PaymentResult.Blocked) {
            expandedRow.findViewById(R.id.statusImgBtn).setVisibility(View.INVISIBLE);
            ((TextView)expandedRow.findViewById(R.id.txtType)).setText(getString(R.string.state) + ": " + getString(R.string.bared));
            ((ImageView)expandedRow.findViewById(R.id.stateIV)).setImageResource(R.drawable.triangle_red);
        }
        else {
            expandedRow.findViewById(R.id.statusImgBtn).setVisibility(View.VISIBLE);
            ((TextView)expandedRow.findViewById(R.id.txtType)).setText(getString(R.string.state) + ": " + getString(R.string.unknown));
            ((ImageView)expandedRow.findViewById(R.id.statusImgBtn)).setImageResource(R.drawable.refresh);
            ((ImageView)expandedRow.findViewById(R.id.statusImgBtn)).setColorFilter(getResources().getColor(R.color.yellow), PorterDuff.Mode.SRC_ATOP);
            ((ImageView)expandedRow.findViewById(R.id.stateIV)).setImageResource(R.drawable.triangle_yellow);
        }
    }

    private
    PaymentResult resolveStatus(Packet39 packet39)
    {
        PaymentResult r;
        // 1045 maps to unknown. Otherwise the footer is compared ignoring case: "00" to Fault,
        // "01" to Passed, "02" to Notpassed, "03" to Canceled, "04" to Returned, "05" to Blocked,
        // and anything else to Fault. For example, "02" gives Notpassed, which keeps the refresh
        // icon.
        if (packet39.getLengthA() == 1045)
            r = PaymentResult.unknown;
        else
            r = packet39.getFooter().getValue().equalsIgnoreCase("00") ? PaymentResult.Fault
                    : (packet39.getFooter().getValue().equalsIgnoreCase("01") ? PaymentResult.Passed
                    : (packet39.getFooter().getValue().equalsIgnoreCase("02") ? PaymentResult.Notpassed
                    : (packet39.getFooter().getValue().equalsIgnoreCase("03") ? PaymentResult.Canceled
                    : (packet39.getFooter().getValue().equalsIgnoreCase("04") ? PaymentResult.Returned
                    : (packet39.getFooter().getValue().equalsIgnoreCase("05") ? PaymentResult.Blocked
                    : PaymentResult.Fault)))));
        return r;
    }
}
