/*
 * Configures a saved phone top-up profile in one of two modes, chosen by the boolean
 * "isShakeCharge" intent extra: a home-screen widget profile or a shake-to-charge profile.
 * onCreate picks the mode, builds the charge-amount and source-account spinners, and then restores
 * any earlier profile from the store for that mode. Restoring must follow view setup, because it
 * picks spinner rows by their tag objects. On activate, the inputs are validated, the number is
 * saved as a payee, and the profile is written under mode-prefixed keys. The screen then returns
 * RESULT_OK with the widget id, or goes back in shake mode.
 */
package com.lannedor.budget.activities;

import android.annotation.SuppressLint;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.Toast;

import com.lannedor.budget.AppPreferences;
import com.lannedor.budget.BudgetBaseActivity;
import com.lannedor.budget.Operator;
import com.lannedor.budget.R;
import com.lannedor.budget.manager.BankAccountManager;
import com.lannedor.budget.manager.AccountOwnerManager;
import com.lannedor.budget.manager.ChargeManager;
import com.lannedor.budget.manager.EntryManager;
import com.lannedor.budget.manager.SettingManager;
import com.lannedor.budget.manager.SourceManager;
import com.lannedor.budget.model.ArchiveItem;
import com.lannedor.budget.model.BankCard;
import com.lannedor.budget.model.ChargeAmount;
import com.lannedor.budget.model.Contact;
import com.lannedor.budget.model.PersonInfo;
import com.lannedor.budget.model.Payee;
import com.lannedor.budget.util.FormatUtils;
import com.lannedor.budget.util.AppLog;
import com.lannedor.budget.util.UiUtils;
import com.lannedor.budget.util.UssdPrefsHolder;
import com.lannedor.budget.utilacts.ErrorToast;
import com.lannedor.budget.utilacts.SelectRecentContactAct;
import com.lannedor.budget.widget.ContactChooser;
import com.lannedor.util.SpinnerManager;

import java.util.List;

/** Step 1 of shake and charge and widget charge activities. */

public class ShakeAndWidgetChargeStep1 extends BudgetBaseActivity {
	/**
	 * App widget id taken from the launching extras; 0 means none was given, and onCreate then
	 * finishes unless the screen is editing a widget.
	 */
	protected int widgetId=0;
	/**
	 * True when the extras carry the EDIT_CONFIG_WIDGET key; this keeps the screen open even when
	 * widgetId is 0.
	 */
	protected boolean isEditingWidget=false;
	private Spinner sourceSpinner;
	private SpinnerManager sourceAdapter;
	private Spinner amountSpinner;
	private SpinnerManager amountAdapter;
	private CheckBox wonderfulCheckBox;
	private ErrorToast errorPopup;
	private ContactChooser contactChooser;
	/**
	 * Read first in onCreate; it selects the title, base flags, preference store and key prefix,
	 * button texts, and how the screen closes.
	 */
	private boolean isShakeCharge=false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.openedClassId=48;
		
		Intent intent = getIntent();
		String intentAction = intent.getAction();
		isShakeCharge = intent.getBooleanExtra("isShakeCharge", false);
		
		// Widget mode passes all-false flags and hides the menu button, while shake mode passes
		// all-true flags and a different title.
		if(!isShakeCharge) {
			super.onCreate(savedInstanceState,new Boolean[]{false,false,false},getResources().getString(R.string.widget_configuration));
			btnMenu.setVisibility(View.GONE);
		} else
			super.onCreate(savedInstanceState,new Boolean[]{true,true,true},getString(R.string.charge_setting));
			
		setContentView(R.layout.shake_widget_charge_step1);
		// Must run before either restore method, which searches spinner rows that only exist after
		// initViews fills the adapters.
		initViews();

		if(!isShakeCharge) {
			AppLog.info("Start ShakeAndWidgetChargeStep1 Activity for user's widget configuration...");
			// Set up front so that any exit other than a successful activate reports cancellation
			// to the widget host.
			setResult(RESULT_CANCELED);
			if(intentAction!=null && !intentAction.equalsIgnoreCase("")){
				sendToAnalyticsEvent("HasAction", intentAction, "configurationWidget", 0L);
			}
			Bundle extras = intent.getExtras();
			if(extras != null) {
				widgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,0);
				isEditingWidget=extras.containsKey("EDIT_CONFIG_WIDGET");
				// Runs only when extras exist, after widgetId and isEditingWidget are read.
				restoreWidgetDefaults();
			}
			// finish() only schedules closing, so onCreate still returns normally after it.
			if(widgetId == 0 && !isEditingWidget){
				finish();
			}
		} else {
			if(intentAction!=null && !intentAction.equalsIgnoreCase("")){
				sendToAnalyticsEvent("HasAction", intentAction, "_Shake_WidgetChargeProfile", 0L);
			}
			restoreShakeDefaults();
		}
	}

	private void initViews() {
		initChargeViews();
		initSourceViews();
	}

	@SuppressLint("NewApi") 
	private void initChargeViews(){
		Button btnActivate=(Button) findViewById(R.id.pChargeTopUp_btnOK);
		contactChooser=(ContactChooser)findViewById(R.id.contactChooser);
		amountSpinner=(Spinner) findViewById(R.id.pChargeTopup_spnrAmount);
		wonderfulCheckBox=(CheckBox) findViewById(R.id.chkWonderfulCharge);
		
		// Every change of the entered number re-evaluates whether the wonderful option may be
		// shown.
		contactChooser.setOnContactChanged(this::updateWonderfulVisibility);
		contactChooser.setOnChooseContactBtnListener(this::onPickContactClick);
		
		// Refills the shared ChargeManager list, which must happen before getCharges below reads
		// it.
		loadChargeAmounts();
		
		amountAdapter=new SpinnerManager(amountSpinner,R.layout.simple_spinner_row_ltr,new int[]{R.id.simple_spinner_row_text});
		// Text size is the dimension in pixels, scaled by the base class's font-size setting, then
		// converted to dp.
		amountAdapter.setTextSize(R.id.simple_spinner_row_text, (int)UiUtils.pxToDp(BudgetBaseActivity.getFontSizeByType(getResources().getDimensionPixelSize(R.dimen.textsize1_option))));
		List<ChargeAmount> chargeList=ChargeManager.getInstance().getCharges();
		if(chargeList!=null)
		for(int i=0;i<chargeList.size();i++){
			// Each row shows the formatted amount followed by the rial string and keeps its
			// ChargeAmount as the tag, which the restore and activate paths read back.
			amountAdapter.add(new Object[]{FormatUtils.formatThousands(chargeList.get(i).getAmount())+" "+getString(R.string.rial)}, chargeList.get(i));
		}
		
		btnActivate.setOnClickListener(this::onActivateClick);
		btnActivate.setText(isShakeCharge?getString(R.string.activate_shake_a_charge):getString(R.string.widget_activate));
	}
	
	void updateWonderfulVisibility(String newSimNo){
		// The operator is derived from the number; the checkbox is shown only if that operator's
		// supportsWonderful(true) is true, and is otherwise removed from layout.
		wonderfulCheckBox.setVisibility(Operator.fromSimNumber(newSimNo).supportsWonderful(true)?View.VISIBLE:View.GONE);
	}
	final void onPickContactClick(View v){
		Intent intent=new Intent(this , SelectRecentContactAct.class);
		// Request code 1002 is matched in onActivityResult, where the chosen number is read from
		// the ContactNo extra.
		startActivityForResult(intent, 1002);
	}
	final void onActivateClick(View v){
		if(validateInputs())
			activateCharge();
	}

	/**
	 * Replaces the shared list with seven fixed amounts, ascending from 10000 to 1000000, so
	 * spinner index 2 is 50000.
	 */
	private void loadChargeAmounts(){
		ChargeManager.getInstance().clearCharges();
		ChargeManager.getInstance().addCharge(new ChargeAmount(0, 10000));
		ChargeManager.getInstance().addCharge(new ChargeAmount(0, 20000));
		ChargeManager.getInstance().addCharge(new ChargeAmount(0, 50000));
		ChargeManager.getInstance().addCharge(new ChargeAmount(0, 100000));
		ChargeManager.getInstance().addCharge(new ChargeAmount(0, 200000));
		ChargeManager.getInstance().addCharge(new ChargeAmount(0, 500000));
		ChargeManager.getInstance().addCharge(new ChargeAmount(0, 1000000));
	}

	/**
	 * Runs at the start of activateCharge, so the payee is saved even when no profile is written
	 * afterwards; the label is the trimmed number and the trust field holds the chooser's
	 * operator.
	 */
	protected void saveRecentContact() {
		// create payee & save it to payees
		String recipientNo=contactChooser.getSimCardNumber().trim();
		Payee payee=new Payee();
		payee.setName(contactChooser.getDisplayName()!=null ? contactChooser.getDisplayName() : "");
		payee.setLabel(recipientNo);
		payee.setTrust(contactChooser.getOperator());
		payee.setLastUpdate(System.currentTimeMillis());
		SettingManager.getInstance().saveSetting(payee);
	}
	
	private void initSourceViews(){
		sourceSpinner=(Spinner) findViewById(R.id.spnrSource);
		// Five view ids per row: contact, label, amount, icon and currency, in the same order as
		// the five-element arrays added below.
		sourceAdapter=new SpinnerManager(sourceSpinner,R.layout.spinner_account_row,new int[]{R.id.spnAccRow_contact,R.id.spnAccRow_label,R.id.spnAccRow_amount,R.id.spnAccRow_imgIcon,R.id.spnAccRow_currency});
		sourceAdapter.setTextSize(R.id.spnAccRow_contact, (int)UiUtils.pxToDp(BudgetBaseActivity.getFontSizeByType(getResources().getDimensionPixelSize(R.dimen.textsize1_option))));
		sourceAdapter.setTextSize(R.id.spnAccRow_label, (int)UiUtils.pxToDp(BudgetBaseActivity.getFontSizeByType(getResources().getDimensionPixelSize(R.dimen.textsize1_option))));
		sourceAdapter.setTextSize(R.id.spnAccRow_amount, (int)UiUtils.pxToDp(BudgetBaseActivity.getFontSizeByType(getResources().getDimensionPixelSize(R.dimen.textsize1_option))));
		sourceAdapter.setTextSize(R.id.spnAccRow_currency, (int)UiUtils.pxToDp(BudgetBaseActivity.getFontSizeByType(getResources().getDimensionPixelSize(R.dimen.textsize1_table3_value))));

		// Pull-to-refresh is wired only when the base class provides a refresh layout; it reloads
		// balances through the source adapter.
		if(swipeRefreshLayout != null)
			swipeRefreshLayout.setOnRefreshListener(this::refreshBalance);
		
		Contact[] contacts = EntryManager.getInstance().getSortedEntries();
		if(contacts!=null) {
			// With null contacts the adapter stays empty, so validateInputs will reject the
			// activate attempt.
			sourceAdapter.clear();

				for (Contact c : contacts) {
					// Type 1 rows show card fields with a fixed logo; a balance of -1 blanks both
					// the amount and the currency text. Type 2 rows fill the same columns from
					// person fields, picking the icon by rating == 1. Rows of any other type are
					// skipped.
					if (c.getContactType() == 1)
						sourceAdapter.add(new Object[]{FormatUtils.formatByStyle(""+c.getCard().getAccountNumber(),1), c.getCard().getHolder(),
								c.getCard().getBalance()==-1?"":FormatUtils.formatThousands(c.getCard().getBalance()),R.drawable.tejarat_logo, c.getCard().getBalance()==-1?"":getString(R.string.currency)}, c);
					else if (c.getContactType() == 2)
						sourceAdapter.add(new Object[]{FormatUtils.formatByStyle(c.getPerson().getLastName(),2), c.getPerson().getFirstName(),
								c.getPerson().getBirthDate()==-1?"":FormatUtils.formatThousands(c.getPerson().getBirthDate()),
								c.getPerson().getRating()==1?R.drawable.icon_card:R.drawable.cart_shetab,
								c.getPerson().getBirthDate()==-1?"":getString(R.string.currency)}, c);
				}
			
			// The first row is the default; a restored profile may move the selection.
			sourceSpinner.setSelection(0);
		}
	}
	
	final void refreshBalance(){
		getBalance(sourceAdapter);
	}
	
	/** loads user's shake and charge profile to views */
	private void restoreShakeDefaults(){
		SharedPreferences prefs=PreferenceManager.getDefaultSharedPreferences(this);
		// -1 means no saved profile, which is the value onDeactivateClick writes; in that case
		// nothing is restored and the deactivate button keeps its layout state with no listener.
		int sourceContactId=prefs.getInt("shake_defOwnerId",-1);
		if(sourceContactId!=-1){
			ArchiveItem account=AccountOwnerManager.getInstance().getAccount(sourceContactId);
			if(account!=null){
				// Only contact type 1 takes the card path; the row is found by matching the card
				// count, and the first match wins.
				if(account.getSourceType()==1){
					BankCard card=BankAccountManager.getInstance().getAccountAt(sourceContactId);
					
					for(int i=0;i<sourceSpinner.getCount();i++){
						Contact contact=(Contact)sourceAdapter.getTag(i);
						if(contact.getContactType()==1 && contact.getCard().getAccountNumber()==card.getAccountNumber()){
							sourceSpinner.setSelection(i);
							sourceSpinner.setSelection(i);
							break;
						}
					}
				}else{
					// Non-card owners are matched against type 2 rows by last name, ignoring case.
					PersonInfo person=SourceManager.getInstance().getCardByOwnerId(sourceContactId);

					for(int i=0;i<sourceSpinner.getCount();i++){
						Contact contact=(Contact)sourceAdapter.getTag(i);
						if(contact.getContactType()==2 && contact.getPerson().getLastName().equalsIgnoreCase(person.getLastName())){
							sourceSpinner.setSelection(i);
							sourceSpinner.setSelection(i);
							break;
						}
					}
				}
				// Deactivation clears the amount together with the owner id, so this parse is
				// reached only for a saved profile, for example "50000".
				int chargeAmount = Integer.valueOf(prefs.getString("shake_defChargeAmount", ""));
				for(int i=0;i<amountSpinner.getCount();i++){
					// Compares the stored amount with each row's ChargeAmount tag; 50000 selects
					// index 2, and with no match the selection stays where it was.
					if(((ChargeAmount)amountAdapter.getTag(i)).getAmount()==chargeAmount){
						// Any exception thrown by setSelection is ignored.
						try {amountSpinner.setSelection(i);}catch(Exception e){}
						break;
					}
				}
						
						
				String simcardNo=prefs.getString("shake_defSimNo", "");
				contactChooser.setSimCardNumber(simcardNo.trim());
				// The wonderful flag is restored only here; the widget restore leaves the checkbox
				// unchecked.
				wonderfulCheckBox.setChecked(prefs.getBoolean("shake_defIsWonderful", false));
				// This method is called only in shake mode, so this always makes the deactivate
				// button visible.
				findViewById(R.id.pChargeTopUp_btnDeactive).setVisibility(isShakeCharge?View.VISIBLE : View.GONE);
				findViewById(R.id.pChargeTopUp_btnDeactive).setOnClickListener(this::onDeactivateClick);
			}
		}
	}
	
	void onDeactivateClick(View v){
		sendToAnalyticsEvent("ShakeCharge", "L1_deactive", "0", 0);
		// Resets the owner id to -1 and empties the operator type and amount, while the number and
		// the wonderful and phone flags stay stored; commit writes synchronously before the screen
		// closes.
		PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("shake_defOwnerId", -1).putString("shake_defOperatorType", "").putString("shake_defChargeAmount", "").commit();
		setResult(RESULT_CANCELED);
		// Calls the base class's onBackPressed directly, bypassing this class's override.
		super.onBackPressed();
	}
	
	/**
	 * Mirrors restoreShakeDefaults with widget_def keys, but it neither restores the wonderful
	 * flag nor wires the deactivate button.
	 */
	private void restoreWidgetDefaults(){
		// The widget profile is read from the UssdPrefsHolder store, where activateCharge keeps it.
		SharedPreferences prefs = UssdPrefsHolder.getPrefs(this);
		int sourceContactId=prefs.getInt("widget_defOwnerId",-1);
		if(sourceContactId!=-1){
			ArchiveItem account=AccountOwnerManager.getInstance().getAccount(sourceContactId);
			if(account!=null){
				if(account.getSourceType()==1){
					BankCard card=BankAccountManager.getInstance().getAccountAt(sourceContactId);
					
					for(int i=0;i<sourceSpinner.getCount();i++){
						Contact contact=(Contact)sourceAdapter.getTag(i);
						if(contact.getContactType()==1 && contact.getCard().getAccountNumber()==card.getAccountNumber()){
							sourceSpinner.setSelection(i);
							sourceSpinner.setSelection(i);
							break;
						}
					}
				}else{
					PersonInfo person=SourceManager.getInstance().getCardByOwnerId(sourceContactId);
					for(int i=0;i<sourceSpinner.getCount();i++){
						Contact contact=(Contact)sourceAdapter.getTag(i);
						if(contact.getContactType()==2 && contact.getPerson().getLastName().equalsIgnoreCase(person.getLastName())){
							sourceSpinner.setSelection(i);
							sourceSpinner.setSelection(i);
							break;
						}
					}
				}
				// Parsed the same way as the shake amount; the stored value is the decimal string
				// written by activateCharge.
				int chargeAmount = Integer.valueOf(prefs.getString("widget_defChargeAmount", ""));
				for(int i=0;i<amountSpinner.getCount();i++){
					if(((ChargeAmount)amountAdapter.getTag(i)).getAmount()==chargeAmount){
						try {amountSpinner.setSelection(i);}catch(Exception e){}
						break;
					}
				}
				String simcardNo=prefs.getString("widget_defSimNo", "");
				contactChooser.setSimCardNumber(simcardNo.trim());
			}
		}
	}

	/** called when 'activate' button clicked */
	private void activateCharge(){
		saveRecentContact();
		
		int sourceContactId=-1;
		// Non-null here, because validateInputs has already rejected an empty selection.
		Contact contact=(Contact)sourceAdapter.getSelectedTag();
		if(contact.getContactType()==1){
			sendToAnalyticsEvent("ShakeCharge", "activate", AppPreferences.getInstance().getCommunicationMethod().toString(), 1);
			// Cards use the card's owner id, and type 2 sources use the person's getAge() value;
			// any other type leaves -1, so nothing is written and the screen stays open.
			sourceContactId=contact.getCard().getOwnerId();
		}else if(contact.getContactType()==2){
			sendToAnalyticsEvent("ShakeCharge", "activate", AppPreferences.getInstance().getCommunicationMethod().toString(), 2);
			sourceContactId=contact.getPerson().getAge();
		}
		final String simCardNo=contactChooser.getSimCardNumber().trim();
		// Stored as a decimal string, for example "50000", which the restore methods parse back
		// with Integer.valueOf.
		final String chargeAmount=""+((ChargeAmount)amountAdapter.getSelectedTag()).getAmount();
		
		if(sourceContactId!=-1){
			// Shake mode keeps the profile under the shake_def keys of the default preferences,
			// widget mode under the widget_def keys of the UssdPrefsHolder store its readers use.
			final String key = isShakeCharge ? "shake_def" : "widget_def";
			final SharedPreferences prefs = isShakeCharge ? PreferenceManager.getDefaultSharedPreferences(this) : UssdPrefsHolder.getPrefs(this);
			SharedPreferences.Editor editor=prefs.edit();
			
			// The previous owner id is read before overwriting, so the event reports "activated"
			// only when no profile existed. The last argument is the contact type minus 1: 0 for
			// cards, 1 for type 2 sources.
			int oldOwnerId = prefs.getInt(key + "OwnerId",-1);
			sendToAnalyticsEvent("ShakeCharge","L1_"+(oldOwnerId==-1?"activated":"edited"), chargeAmount, contact.getContactType()-1 );
			
			// apply writes asynchronously; the keys match those read back by the restore method
			// for the same mode.
			editor.putInt(key + "OwnerId", sourceContactId) // int
					.putString(key + "SimNo", simCardNo) // String
					.putString(key + "ChargeAmount", chargeAmount) // String
					.putInt(key + "ChargedPhoneFlag", 1) // int
					.putBoolean(key + "IsWonderful", wonderfulCheckBox.isChecked()) // boolean
					.putString(key + "OperatorType", contactChooser.getOperator().getTypeName()) // String
					.apply();
			// The widget's host is told the configuration is done; the shake profile goes back.
			if(isShakeCharge)
				onBackPressed();
			else {
				// The widget id extra and RESULT_OK together tell the widget host that
				// configuration succeeded.
				setResult(RESULT_OK, new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId));
				finish();
			}
		}
	}
	
	@Override
	protected boolean showAds() {
		return false;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		this.openedClassId=48;
		
		super.onActivityResult(requestCode, resultCode, data);
		// For code 1002 the picked number replaces the chooser's number; for 7789 the screen
		// closes, reporting cancellation in widget mode. Result code 2 closes the screen for any
		// request.
		if(resultCode==RESULT_OK){
			if(requestCode==1002){
				if(data.hasExtra("ContactNo")){
					contactChooser.setSimCardNumber(data.getStringExtra("ContactNo").trim());
				}
			}else if(requestCode==7789){
				if(!isShakeCharge){
					setResult(RESULT_CANCELED);
					finish();
				} else
					goBack();
			}
		}else if(resultCode==2){
			if(!isShakeCharge)
				setResult(RESULT_CANCELED);
			finish();
		}
	}
	
	
	@Override
	public void onBackPressed() {
		// In widget mode, back always reports cancellation; shake mode uses the base class's back
		// handling.
		if(!isShakeCharge) {
			setResult(RESULT_CANCELED);
			finish();
		} else
			super.onBackPressed();
	};

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * Checks run in order and only the first failure is shown, near the offending view. The popup
	 * is created once and then reused. The number must be exactly 11 characters after trimming:
	 * "09121234567" passes, but " 0912123456 " trims to 10 characters and fails.
	 */
	private boolean validateInputs(){
		boolean isValidInput = false;
		if(errorPopup==null){
			errorPopup=new ErrorToast("");
		}
		// Filled by getLocationInWindow with the view's x and y window coordinates, which position
		// the error popup.
		int[] accountLocation= new int[2];
		
		if(sourceAdapter.getSelectedTag()==null){
			sourceSpinner.getLocationInWindow(accountLocation);
			errorPopup.setMessage(getString(R.string.validation_error_select_source_account_card)).showAt(accountLocation[0], accountLocation[1],Toast.LENGTH_LONG);
		}else if(contactChooser.getSimCardNumber().trim().length()!=11){
			contactChooser.getLocationInWindow(accountLocation);
			errorPopup.setMessage(getString(R.string.false_simcard_number)).showAt(accountLocation[0], accountLocation[1],Toast.LENGTH_LONG);
		}else{
			isValidInput = true;
		}
		return isValidInput;
	}
}
