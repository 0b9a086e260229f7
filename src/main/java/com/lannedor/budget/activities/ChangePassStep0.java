/*
 * Lets the user pick a bank account, enter the old and new passwords and send a change request.
 * onCreate shows a setup dialog when there are no source entries, fills the spinner from
 * BankAccountManager, masks the three password fields and gives the OK button a
 * ChangePassClickListener built with this activity. submitChangePassword sends a Packet31 and
 * opens ChangePassStep1 with the resulting notification id, then finishes.
 */
package com.lannedor.budget.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.lannedor.budget.BudgetBaseActivity;
import com.lannedor.budget.R;
import com.lannedor.budget.activities.accounts.ManageAccounts;
import com.lannedor.budget.communication.MessageSender;
import com.lannedor.budget.manager.BankAccountManager;
import com.lannedor.budget.manager.EntryManager;
import com.lannedor.budget.manager.CacheManager;
import com.lannedor.budget.manager.SequenceManager;
import com.lannedor.budget.model.BankCard;
import com.lannedor.budget.model.Contact;
import com.lannedor.budget.util.DeviceIdGenerator;
import com.lannedor.budget.util.FormatUtils;
import com.lannedor.budget.util.UiUtils;
import com.lannedor.budget.utilacts.ErrorToast;
import com.lannedor.budget.utilacts.ContinueMessageDialog;
import com.lannedor.net.model.Packet31;
import com.lannedor.util.SpinnerManager;

public class ChangePassStep0 extends BudgetBaseActivity
{
    private Spinner sourceSpinner;
    private SpinnerManager accountAdapter;
    private EditText oldPassword;
    private EditText newPassword;
    private EditText confirmPassword;
    private Button okButton;

    // validator tooltip
    private ErrorToast errorTooltip;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState, new Boolean[]{true, true, true},
                getString(R.string.change_account_pass));
        openedClassId=32;
        setContentView(R.layout.changepass_step0);

        // setup spinner
        checkAccountsSetup();
        // checkAccountsSetup only shows a dialog, so the spinner is built in either case.
        setupSpinner();

        oldPassword = (EditText) findViewById(R.id.edtOldPass);
        oldPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());

        newPassword = (EditText) findViewById(R.id.edtNewPass);
        newPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());

        confirmPassword = (EditText) findViewById(R.id.edtNewPass2);
        confirmPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());

        okButton = (Button) findViewById(R.id.btnOK);
        okButton.setOnClickListener(new ChangePassClickListener(this));
    }

    /**
     * Fields are checked in order, stopping at the first failure, which gets focus and the tooltip
     * at its window coordinates. The new password must have 4 to 8 characters after trimming:
     * "abc" fails, "abcd" passes, and " abcd " also passes because trim leaves four. The match
     * check compares the untrimmed texts, so " abcd " and "abcd" do not match.
     */
    final boolean validateInputs() {
        // if error tooltip is not initialized yet
        if (errorTooltip == null)
            errorTooltip = new ErrorToast("");

        // The tooltip is created on first use and reused on later checks.
        int[] xyPosition = new int[2];

        // An old password that is empty or only spaces is rejected.
        if (oldPassword.getText().toString().trim().length() == 0) {
            oldPassword.getLocationInWindow(xyPosition);
            oldPassword.requestFocus();
            errorTooltip.setMessage(getString(R.string.validation_error_enter_oldpassword)).showAt(
                    xyPosition[0], xyPosition[1], Toast.LENGTH_LONG);

            return false;
        }

        if (newPassword.getText().toString().trim().length() < 4 ||
                newPassword.getText().toString().trim().length() > 8) {

            newPassword.getLocationInWindow(xyPosition);
            newPassword.requestFocus();
            errorTooltip.setMessage(getString(R.string.validation_error_newpassword_length)).showAt(
                    xyPosition[0], xyPosition[1], Toast.LENGTH_LONG);

            return false;
        }

        // The repeat field is only checked for being blank here; equality is checked next.
        if (confirmPassword.getText().toString().trim().length() == 0) {

            confirmPassword.getLocationInWindow(xyPosition);
            confirmPassword.requestFocus();
            errorTooltip.setMessage(getString(R.string.validation_error_enter_newpassword_repeat)).showAt(
                    xyPosition[0], xyPosition[1], Toast.LENGTH_LONG);

            return false;
        }

        if (!newPassword.getText().toString().equals(confirmPassword.getText().toString())) {
            confirmPassword.getLocationInWindow(xyPosition);
            confirmPassword.requestFocus();
            errorTooltip.setMessage(getString(R.string.validation_error_passwords_doesnt_match)).showAt(
                    xyPosition[0], xyPosition[1], Toast.LENGTH_LONG);

            return false;
        }

        return true;
    }

    final void submitChangePassword(){
        // Spinner rows are tagged with BankCard objects by loadAccounts, and the account number
        // serves as the account id.
        long accountNumber = ((BankCard) accountAdapter.getSelectedTag()).getAccountNumber();
        // The reminder key is the account number as text.
        CacheManager.getInstance().removeFirstReminder("security", "" + accountNumber);

        Packet31 packetInquiryChangePass = new Packet31();

        // Each request takes the next transaction sequence as its time code.
        packetInquiryChangePass.setTimeCode(SequenceManager.getInstance().nextTransactionSequence());
        packetInquiryChangePass.getThird().setValue(DeviceIdGenerator.getInstance().getDeviceId(this)); //Serial ID
        packetInquiryChangePass.getSecond().setValue("" + accountNumber); //Account ID
        packetInquiryChangePass.getFirst().setValue(oldPassword.getText().toString());  //Old password
        packetInquiryChangePass.getPrimaryBlock().setValue(newPassword.getText().toString());  //New password


        //Send user data
        long notificationID = MessageSender.getInstance().sendRequest(packetInquiryChangePass, 11);

        //Start result dialog
        Intent intent = new Intent(ChangePassStep0.this, ChangePassStep1.class);
        // The id returned by sendRequest is passed on under NotificationID for the result screen.
        intent.putExtra("NotificationID", notificationID);

        // open the result activity
        startActivity(intent);

        // finish this activity
        finish();
    }

    @Override
    public void goBack() {
        Intent intent = new Intent(ChangePassStep0.this, ManageAccounts.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected boolean showAds() {
        return false;
    }

    /**
     * Only EntryManager's source entries are checked; a null array brings up a
     * ContinueMessageDialog with the setup text and a callback built with this activity.
     */
    private void checkAccountsSetup(){
        Contact[] allEntries = EntryManager.getInstance().getSourceEntries();


        if (allEntries==null) {
            ContinueMessageDialog messageDialog2 = new ContinueMessageDialog(
                    this, getString(R.string.setup_mbank),
                    new ChangePassNavigationCallback(this));
            messageDialog2.show();
        }
    }

    /**
     * Uses the same row layout, view ids and text sizing as the spinner in AdditionalServiceAct;
     * the rows come from loadAccounts.
     */
    private void setupSpinner(){

        sourceSpinner = (Spinner) findViewById(R.id.spnrSource);
        accountAdapter = new SpinnerManager(sourceSpinner, R.layout.spinner_account_row,
                new int[]{R.id.spnAccRow_contact, R.id.spnAccRow_label, R.id.spnAccRow_amount, R.id.spnAccRow_imgIcon,R.id.spnAccRow_currency});

        accountAdapter.setTextSize(R.id.spnAccRow_contact, (int)UiUtils.pxToDp
                (BudgetBaseActivity.getFontSizeByType(getResources().getDimensionPixelSize(R.dimen.textsize1_option))));
        accountAdapter.setTextSize(R.id.spnAccRow_label, (int)UiUtils.pxToDp
                (BudgetBaseActivity.getFontSizeByType(getResources().getDimensionPixelSize(R.dimen.textsize1_option))));
        accountAdapter.setTextSize(R.id.spnAccRow_amount, (int)UiUtils.pxToDp
                (BudgetBaseActivity.getFontSizeByType(getResources().getDimensionPixelSize(R.dimen.textsize1_option))));
        accountAdapter.setTextSize(R.id.spnAccRow_currency, (int)UiUtils.pxToDp
                (BudgetBaseActivity.getFontSizeByType(getResources().getDimensionPixelSize(R.dimen.textsize1_table3_value))));
        loadAccounts();
    }

    /**
     * Every account from BankAccountManager is added with no type filter. A balance of -1 leaves the
     * amount and the currency column blank.
     */
    private void loadAccounts(){

        // A null array leaves the spinner with no rows.
        BankCard[] allEntries = BankAccountManager.getInstance().getAccountArray();

        if (allEntries!=null) {
            String currency = getString(R.string.currency);
            for (BankCard entry : allEntries) {
                // The BankCard itself is the row tag, which submitChangePassword casts back to
                // read the account number.
                accountAdapter.add(new Object[]{
                                FormatUtils.formatByStyle("" + entry.getAccountNumber(), 1),
                                entry.getHolder(),
                                (entry.getBalance() == -1) ? "" : FormatUtils.formatThousands(entry.getBalance()),
                                R.drawable.tejarat_logo,
                                (entry.getBalance() == -1) ? "" : currency},
                        entry);
            }
        }
    }
}
