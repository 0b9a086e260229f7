/*
 * Settings screen that reads each option from AppPreferences or the default shared preferences,
 * shows it in the settings layout and attaches a listener class per control to record changes.
 * onCreate sets the layout through showSettings, and initViews gives every control its current
 * value before attaching its listener, so loading the values fires no listener.
 * setCommunicationMethod both saves the chosen transport and recolors the three method rows, and
 * initViews calls it with the saved value. On leaving, the stored font size is reported to
 * analytics, and a result of 2 for request 1001 closes the screen.
 */
package com.lannedor.budget.activities;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lannedor.account.AsrUser;
import com.lannedor.budget.AppPreferences;
import com.lannedor.budget.BudgetBaseActivity;
import com.lannedor.budget.R;
import com.lannedor.budget.communication.CommunicationMode;
import com.lannedor.budget.util.StorageHelper;

public class SettingsAct extends BudgetBaseActivity {

    /**
     * Bound in initViews, so these are null until showSettings has run.
     */
    private CheckBox soundNotifyCheckBox;
    private CheckBox otherSmsArchivesCheckBox;
    private CheckBox bankSmsArchivesCheckBox;
    private CheckBox savePasswordCheckBox;
    private CheckBox canDoAccCheckBox;

    // region Override Functions
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, new Boolean[]{true, true, false}, getString(R.string.title_settings));
        openedClassId = 39;

        showSettings();
    }

    @Override
    protected boolean showAds() {
        return false;
    }

    @Override
    protected void onDestroy() {
        // Read as the screen closes, so analytics gets the font size stored in AppPreferences
        // after any changes made on the seek bar.
        long fSize = AppPreferences.getInstance().getFontSize();
        sendToAnalyticsEvent("FontSizeSeekBar", "onDestroy", "fontSize", fSize);
        Log.i("mbank", "fontSize:" + fSize);
        super.onDestroy();
    }

    // endregion

    // region Built in button listeners
    final void showSettings() {
        // The layout must be set before initViews, which looks up every control by id.
        setContentView(R.layout.settings);
        initViews();
    }

    final void setCommunicationMethod(CommunicationMode iParam_Method) {
        // The preference is saved before the views are recolored. A mode that no case handles is
        // still saved but leaves every row unchanged.
        AppPreferences.getInstance().setCommunicationMethod(iParam_Method);

        Resources res = getResources();
        // The success color marks the selected method, and text_grey marks the other two.
        int peacock = res.getColor(R.color.success);
        int grey = res.getColor(R.color.text_grey);

        switch (iParam_Method) {
            // Each case colors one text and icon pair with the success color, greys the other two
            // pairs and sets the matching explanation in txtMethodMsg.
            case CM_GPRS:
                ((TextView) findViewById(R.id.txtMethodInternet)).setTextColor(peacock);
                ((ImageView) findViewById(R.id.imgMethodInternet)).setColorFilter(peacock, PorterDuff.Mode.SRC_ATOP);
                ((TextView) findViewById(R.id.txtMethodSms)).setTextColor(grey);
                ((ImageView) findViewById(R.id.imgMethodSms)).setColorFilter(grey, PorterDuff.Mode.SRC_ATOP);
                ((TextView) findViewById(R.id.txtMethodPreferInternet)).setTextColor(grey);
                ((ImageView) findViewById(R.id.imgMethodPreferInternet)).setColorFilter(grey, PorterDuff.Mode.SRC_ATOP);
                ((TextView) findViewById(R.id.txtMethodMsg)).setText(R.string.communication_mehtod_gprs_msg);
                break;
            case CM_SMS:
                ((TextView) findViewById(R.id.txtMethodInternet)).setTextColor(grey);
                ((ImageView) findViewById(R.id.imgMethodInternet)).setColorFilter(grey, PorterDuff.Mode.SRC_ATOP);
                ((TextView) findViewById(R.id.txtMethodSms)).setTextColor(peacock);
                ((ImageView) findViewById(R.id.imgMethodSms)).setColorFilter(peacock, PorterDuff.Mode.SRC_ATOP);
                ((TextView) findViewById(R.id.txtMethodPreferInternet)).setTextColor(grey);
                ((ImageView) findViewById(R.id.imgMethodPreferInternet)).setColorFilter(grey, PorterDuff.Mode.SRC_ATOP);
                ((TextView) findViewById(R.id.txtMethodMsg)).setText(R.string.communication_mehtod_sms_msg);
                break;
            case CM_PREFER_GPRS:
                ((TextView) findViewById(R.id.txtMethodInternet)).setTextColor(grey);
                ((ImageView) findViewById(R.id.imgMethodInternet)).setColorFilter(grey, PorterDuff.Mode.SRC_ATOP);
                ((TextView) findViewById(R.id.txtMethodSms)).setTextColor(grey);
                ((ImageView) findViewById(R.id.imgMethodSms)).setColorFilter(grey, PorterDuff.Mode.SRC_ATOP);
                ((TextView) findViewById(R.id.txtMethodPreferInternet)).setTextColor(peacock);
                ((ImageView) findViewById(R.id.imgMethodPreferInternet)).setColorFilter(peacock, PorterDuff.Mode.SRC_ATOP);
                ((TextView) findViewById(R.id.txtMethodMsg)).setText(R.string.communication_mehtod_prefer_gprs_msg);
                break;
        }
    }

    // endregion


    // region Other Logical Functions

    private void initViews() {


        // Called with the stored mode to draw the initial highlight, which also writes the same
        // value back.
        setCommunicationMethod(AppPreferences.getInstance().getCommunicationMethod());
        findViewById(R.id.lytMethodInternet).setOnClickListener(new GprsSelectListener(this));
        findViewById(R.id.lytMethodSms).setOnClickListener(new SmsSelectListener(this));

        findViewById(R.id.lytMethodPreferInternet).setOnClickListener(new PreferGprsSelectListener(this));

        // Progress is set before the listener is attached, so the initial value is not reported as
        // a change.
        SeekBar sbFontSize = (SeekBar) findViewById(R.id.sbFontSize);
        sbFontSize.setProgress(AppPreferences.getInstance().getFontSize());
        sbFontSize.setOnSeekBarChangeListener(new FontSizeListener(this));

        // This flag lives in the default shared preferences rather than AppPreferences, and it
        // counts as on when never set.
        boolean showFCN = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("ShowFCNotif", true);
        CheckBox chkNotificationForFinanacialCalendar = (CheckBox) findViewById(R.id.chkNotificationForFinanacialCalendar);
        chkNotificationForFinanacialCalendar.setChecked(showFCN);
        chkNotificationForFinanacialCalendar.setOnCheckedChangeListener(new FcNotifToggleListener(this));

        findViewById(R.id.btnChangePassword).setOnClickListener(new SignupOpenListener(this));

        // The export button gains the open-folder icon only when StorageHelper reports downloaded
        // files. Its click listener is attached either way.
        if (StorageHelper.hasDownloadedFiles())
            ((Button) findViewById(R.id.btnExportXLS)).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.open_folder, 0);
        findViewById(R.id.btnExportXLS).setOnClickListener(new ExportExcelListener(this));

        soundNotifyCheckBox = (CheckBox) findViewById(R.id.chkNotifyWithSound);
        soundNotifyCheckBox.setChecked(AppPreferences.getInstance().isNotifyWithSound());
        soundNotifyCheckBox.setOnCheckedChangeListener(new SoundNotifyToggleListener(this));

        canDoAccCheckBox = (CheckBox) findViewById(R.id.chkShowCanDoAcc);
        // The checkbox is enabled and darkened only for a non-empty username. Otherwise it keeps
        // the enabled state and color the layout gives it, yet its checked state and listener are
        // still set.
        if (AsrUser.Instance.getUsername() != null && !AsrUser.Instance.getUsername().equalsIgnoreCase("")) {
            canDoAccCheckBox.setEnabled(true);
            canDoAccCheckBox.setTextColor(ContextCompat.getColor(this, R.color.text_dark));
        }
        canDoAccCheckBox.setChecked(AppPreferences.getInstance().isShowCanDoUsername());
        canDoAccCheckBox.setOnCheckedChangeListener(new CanDoAccToggleListener(this));

        savePasswordCheckBox = (CheckBox) findViewById(R.id.chkSaveAccountCardPass);
        savePasswordCheckBox.setChecked(AppPreferences.getInstance().isAccCardPassSave());
        savePasswordCheckBox.setOnCheckedChangeListener(new SavePasswordToggleListener(this));

        otherSmsArchivesCheckBox = (CheckBox) findViewById(R.id.chkShowOtherSMSNoneArchives);
        otherSmsArchivesCheckBox.setChecked(AppPreferences.getInstance().isShowOtherSMSNoneArchives());
        otherSmsArchivesCheckBox.setOnCheckedChangeListener(new OtherSmsArchivesToggleListener(this));

        bankSmsArchivesCheckBox = (CheckBox) findViewById(R.id.chkShowAllTejaratBankSMSInMessageArchives);
        bankSmsArchivesCheckBox.setChecked(AppPreferences.getInstance().isShowBankSmsInMessageArchives());
        bankSmsArchivesCheckBox.setOnCheckedChangeListener(new BankSmsArchivesToggleListener(this));

        findViewById(R.id.recommHelpIbtn).setOnClickListener(new HelpOpenListener(this));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // openedClassId is set back to 39 before the base class handles the result.
        openedClassId = 39;

        super.onActivityResult(requestCode, resultCode, data);
        // Request 1001 returning result 2 also ends this screen. Other results for that request
        // leave it open.
        if (requestCode == 1001)
            if (resultCode == 2) {
                finish();
            }

    }

    // endregion

}
