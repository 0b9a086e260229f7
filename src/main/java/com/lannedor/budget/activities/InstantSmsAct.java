/*
 * Shows an account's instant-SMS service state and lets the user change it. onCreate shows a wait
 * dialog and then runs the base activity setup. When a SevenFieldReport reaches handleSuccess with
 * seventh field "Q", the status views are filled, the account and phone numbers are remembered and
 * ServiceSelectionFragment is added; any other value shows the success layout instead. The
 * fragments call back through changeService, deactivateService, renewalService and sendRequest.
 * The service calls build a record for the remembered account and pass it to sendRequest, which
 * either asks for confirmation or supplies a password. sendConfirmedRequest finally sends the
 * record and shows a full-screen wait dialog.
 */
package com.lannedor.budget.activities;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.lannedor.budget.AppPreferences;
import com.lannedor.budget.BaseResponseActivity;
import com.lannedor.budget.R;
import com.lannedor.budget.activities.help.HelpPage;
import com.lannedor.budget.activities.help.HelpUseAct;
import com.lannedor.budget.fragments.instantsms.ConfirmationFragment;
import com.lannedor.budget.fragments.instantsms.RequestListener;
import com.lannedor.budget.fragments.instantsms.ServiceActionListener;
import com.lannedor.budget.fragments.instantsms.ServiceSelectionFragment;
import com.lannedor.budget.communication.MessageSender;
import com.lannedor.budget.manager.CacheManager;
import com.lannedor.budget.manager.SequenceManager;
import com.lannedor.budget.model.ScheduleWindow;
import com.lannedor.budget.util.DeviceIdGenerator;
import com.lannedor.budget.util.FormatUtils;
import com.lannedor.budget.utilacts.MessageDialog;
import com.lannedor.budget.utilacts.PasswordDialog;
import com.lannedor.budget.utilacts.WaitDialog;
import com.lannedor.budget.widget.KeyValueView;
import com.lannedor.c.a.message.ProtocolMessage;
import com.lannedor.net.model.DateRecord;
import com.lannedor.net.model.FullReport;
import com.lannedor.net.model.MessageFactory;
import com.lannedor.net.model.SevenFieldReport;

import io.github.sporklibrary.annotations.BindClick;
import io.github.sporklibrary.annotations.BindLayout;
import io.github.sporklibrary.annotations.BindView;

@BindLayout(R.layout.activity_instant_sms)
public class InstantSmsAct extends BaseResponseActivity implements RequestListener, ServiceActionListener {
    @BindView(R.id.wageView)
    KeyValueView wageView;

    @BindView(R.id.simCardView)
    KeyValueView simCardView;

    @BindView(R.id.languageView)
    KeyValueView languageView;

    @BindView(R.id.dateView)
    KeyValueView dateView;

    @BindView(R.id.statusView)
    KeyValueView statusView;

    @BindView(R.id.sourceView)
    KeyValueView sourceView;

    /**
     * Filled from the first and fourth fields of the "Q" report in handleSuccess and null until
     * then; the service requests and the confirmation fragment read them.
     */
    private String accountNumber;
    private String cellphoneNumber;

    /**
     * Clicking the view with id root opens HelpUseAct on the instant SMS page with FinishOnBack
     * set, under request code 1001.
     */
    @BindClick(R.id.root)
    private void showHelp() {
        Intent intent = new Intent(this, HelpUseAct.class);
        intent.putExtra("FinishOnBack", true);
        intent.putExtra("ActivePage", HelpPage.INSTANT_SMS.ordinal());
        startActivityForResult(intent, 1001);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The wait dialog is shown before super.onCreate, so it is already up when the base-class
        // setup runs.
        showWaitDialog();
        openedClassId = 80;
        super.onCreate(savedInstanceState, new Boolean[]{true, true, true}, getString(R.string.instant_sms));
    }

    @Override
    public ScheduleWindow handlePasswordError(DateRecord record, ScheduleWindow currentWindow) {
        currentWindow = super.handlePasswordError(record, currentWindow);
        if (record instanceof SevenFieldReport) {
            FullReport recordToSend = (FullReport) new ProtocolMessage(currentWindow.getTitle(), true).getCommands().get(0);
            recordToSend.setTimeCode(SequenceManager.getInstance().nextTransactionSequence());
            sendRequest(recordToSend, true, true);
        }
        return null;
    }

    /**
     * Only the source and the inactive status are set; the wage, SIM card, language and date views
     * keep the visibility the layout gives them.
     */
    private void initInactive(SevenFieldReport sevenFieldRecord) {
        sourceView.setValue(sevenFieldRecord.getFirst().getValue());
        statusView.setValue(R.string.inactive);
    }

    /**
     * Fills the fields every active state shares: source, active status, wage label, the fourth
     * field as SIM card number, and the language. A fifth field of 1 selects finglish and any
     * other number selects persian; a non-numeric value makes Integer.valueOf throw.
     */
    private void initFree(SevenFieldReport sevenFieldRecord) {
        sourceView.setValue(sevenFieldRecord.getFirst().getValue());
        statusView.setValue(R.string.active);

        wageView.setValue(R.string.withdrawal);
        wageView.setVisibility(View.VISIBLE);

        simCardView.setValue(sevenFieldRecord.getFourth().getValue());
        simCardView.setVisibility(View.VISIBLE);

        languageView.setValue(Integer.valueOf(sevenFieldRecord.getFifth().getValue()) == 1 ?
                R.string.finglish : R.string.persian);
        languageView.setVisibility(View.VISIBLE);
    }

    /**
     * Builds on initFree, then overwrites the wage label and adds the third field as a
     * short-formatted date.
     */
    private void initPaid(SevenFieldReport sevenFieldRecord) {
        initFree(sevenFieldRecord);

        wageView.setValue(R.string.withdrawal_and_deposit);

        dateView.setValue(FormatUtils.formatShortDate(sevenFieldRecord.getThird().getValue()));
        dateView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void handleSuccess(DateRecord record) {
        super.handleSuccess(record);
        if (record instanceof SevenFieldReport) {
            SevenFieldReport sevenFieldRecord = (SevenFieldReport) record;
            // A seventh field of "Q" carries the current service state; any other value hides the
            // form and shows the success layout.
            switch (sevenFieldRecord.getSeventh().getValue()) {
                case "Q":
                    findViewById(R.id.root).setVisibility(View.VISIBLE);

                    accountNumber = ((SevenFieldReport) record).getFirst().getValue();
                    cellphoneNumber = ((SevenFieldReport) record).getFourth().getValue();

                    // The second field selects the state: 0 runs initFree, 1 runs initPaid and 2
                    // runs initInactive. Any other number leaves those views unset but still adds
                    // the fragment, and a non-numeric value throws.
                    Integer wage = Integer.valueOf(sevenFieldRecord.getSecond().getValue());
                    switch (wage) {
                        case 0:
                            initFree(sevenFieldRecord);
                            break;
                        case 1:
                            initPaid(sevenFieldRecord);
                            break;
                        case 2:
                            initInactive(sevenFieldRecord);
                            break;
                    }

                    // The sixth field is handed to the fragment as the wage amount.
                    addServiceSelectionFragment(wage, sevenFieldRecord.getSixth().getValue());
                    break;
                default:
                    findViewById(R.id.root).setVisibility(View.GONE);
                    findViewById(R.id.lytSuccess).setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    /**
     * The "wage" argument is always put, but "wage amount" only when it is non-empty, so the
     * fragment sees no key for an empty amount.
     */
    private void addServiceSelectionFragment(Integer wage, String wageAmount) {
        ServiceSelectionFragment serviceSelectionFragment = new ServiceSelectionFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("wage", wage);
        if (!TextUtils.isEmpty(wageAmount)) {
            bundle.putString("wage amount", wageAmount);
        }
        serviceSelectionFragment.setArguments(bundle);
//        get the fragment manager and begin the fragment operation to show the fragment on the screen
        if (!isFinishing()) {
            // The isFinishing check skips the commit when the activity is already closing.
            getFragmentManager().beginTransaction().add(R.id.fragment_place_holder, serviceSelectionFragment).commit();
        }
    }

    @Override
    public void changeService(String wageAmount, int wage) {
        ConfirmationFragment confirmationFragment = new ConfirmationFragment();
        Bundle bundle = new Bundle();

        bundle.putString("extra operation", wageAmount);
        bundle.putString("extra account number", accountNumber);
        bundle.putString("cell phone number", cellphoneNumber);
        bundle.putInt("extra wage", wage);

        confirmationFragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            fragmentTransaction.setCustomAnimations(R.animator.slide_in_from_top, R.animator.fade_out,
                    R.animator.slide_in_from_top, R.animator.fade_out);
        }
        fragmentTransaction.replace(R.id.fragment_place_holder, confirmationFragment)
                .addToBackStack("")
                .commit();
    }

    @Override
    public void deactivateService(String serviceType) {
        FullReport recordToSend = MessageFactory.getInstance()
                .newLabeledRecordC(SequenceManager.getInstance().nextTransactionSequence(),
                        DeviceIdGenerator.getInstance().getDeviceId(this));
        recordToSend.getThird().setValue(serviceType);
        recordToSend.getFirst().setValue(accountNumber);
        sendRequest(recordToSend, false);
    }

    @Override
    public void renewalService(String serviceType) {
        FullReport recordToSend = MessageFactory.getInstance()
                .newLabeledRecordC(SequenceManager.getInstance().nextTransactionSequence(),
                        DeviceIdGenerator.getInstance().getDeviceId(this));
        recordToSend.getThird().setValue(serviceType);
        recordToSend.getFirst().setValue(accountNumber);
        sendRequest(recordToSend, true);
    }

    @Override
    public void onBackPressed() {
        if (curStatus == STATUS_SUCCESS) {
            if (findViewById(R.id.lytSuccess) != null && findViewById(R.id.lytSuccess).getVisibility() == View.VISIBLE) {
                super.onBackPressed();
            } else if (getFragmentManager().getBackStackEntryCount() != 0) {
                getFragmentManager().popBackStack();
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * With addPasswordField set, the first field names the source and the password goes into the
     * second field. A cached "security" value is used directly when password saving is enabled and
     * a reminder is active for that source. Otherwise PasswordDialog hands the record to
     * InstantSmsSecurityCallback and submits by itself when autoSubmit is set. Without the flag,
     * MessageDialog asks for confirmation and passes the record to InstantSmsConfirmCallback.
     */
    private void sendRequest(FullReport recordToSend, boolean addPasswordField, boolean autoSubmit) {
        if (addPasswordField) {
            String sourceNumber = recordToSend.getFirst().getValue();
            // use the saved password when saving is enabled, otherwise ask for it
            if (AppPreferences.getInstance().isAccCardPassSave() && CacheManager.getInstance().isReminderActive("security", sourceNumber)) {
                recordToSend.getSecond().setValue(CacheManager.getInstance().getReminderValue("security", sourceNumber));
                sendConfirmedRequest(recordToSend);
            } else {
                PasswordDialog passwordDialog = new PasswordDialog(this, sourceNumber, new InstantSmsSecurityCallback(this, recordToSend),
                        autoSubmit, 1);
                passwordDialog.show();
            }
        } else {
            final MessageDialog msgDlg = new MessageDialog(this, getString(R.string.are_you_sure_change_service), 2,
                    new InstantSmsConfirmCallback(this, recordToSend));
            msgDlg.show();
        }
    }

    @Override
    public void sendRequest(FullReport recordToSend, boolean addPasswordField) {
        sendRequest(recordToSend, addPasswordField, false);
    }

    /**
     * Final step of the direct path: sends through MessageSender, keeps the returned id in
     * notificationID, and shows a full-screen wait dialog whose listener is
     * InstantSmsCloseCallback.
     */
    final void sendConfirmedRequest(FullReport recordToSend) {
        notificationID = MessageSender.getInstance().sendMessage(recordToSend, 80);
        WaitDialog.getInstance(this)
                .setFullScreen(true)
                .setListener(InstantSmsCloseCallback.create(this))
                .show();
    }
}
