/*
 * Lists the user's loans with their next installment and lets a row flip over to show delete and
 * edit actions. reloadLoans rebuilds the list from LoanManager on start, after add or edit
 * results, and on each EmptyLoanHolder event. Adding and editing go through AddLoanAct with
 * request codes 1 and 2. The result is stored in LoanManager, and broadcasts to
 * FinancialCalendarAlarmSetter set or cancel its alarms while a wait dialog is shown, which
 * onEvent dismisses. Row clicks go through onRowClick, which uses selectedPosition and the
 * animating flag to ignore clicks until a delayed runnable unlocks them.
 */
package com.lannedor.budget.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lannedor.calendar.DateConverter;
import com.lannedor.calendar.DateValue;
import com.lannedor.budget.BudgetBaseActivity;
import com.lannedor.budget.R;
import com.lannedor.budget.activities.help.HelpPage;
import com.lannedor.budget.activities.help.HelpUseAct;
import com.lannedor.budget.adapter.FlipAnimation;
import com.lannedor.budget.communication.MessageSender;
import com.lannedor.budget.manager.BankAccountManager;
import com.lannedor.budget.manager.LoanManager;
import com.lannedor.budget.manager.SourceManager;
import com.lannedor.budget.model.BankCard;
import com.lannedor.budget.model.Installment;
import com.lannedor.budget.model.ScheduledPayment;
import com.lannedor.budget.receiver.FinancialCalendarAlarmSetter;
import com.lannedor.budget.util.FormatUtils;
import com.lannedor.budget.util.UiUtils;
import com.lannedor.util.ListManager;
import com.lannedor.budget.utilacts.MessageDialog;
import com.lannedor.budget.utilacts.WaitDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoanAct extends BudgetBaseActivity {
	
    /**
     * flipRow sets these when a row turns to show its back: the loan from the row's tag, and the
     * row view. The next flip back resets the delete controls of selectedView.
     */
    ScheduledPayment selectedLoan;
    View selectedView;
    /**
     * Reset to false whenever a row becomes selected.
     */
    Boolean isEditing = false;

	List<ScheduledPayment> loans;
    
	private ListManager listManager;
    private ListView listView;
    
    /**
     * Set while a flip is running; onRowClick ignores clicks until one of the unlock methods
     * clears it.
     */
    private boolean animating = false;
    /**
     * List position of the row currently flipped to its back, or -1 when none is.
     */
    private int selectedPosition = -1;
    /**
     * reloadLoans adds one entry per loan it shows, holding the formatted due date or an empty
     * string; initViews replaces it with a new list.
     */
    private static List<String> dateStrings;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, new Boolean[]{true, true, true}, getString(R.string.title_loan));
        
		openedClassId = 71;
		
		// The analytics event is sent only when the launching intent has a non-empty action.
		String action = getIntent().getAction();
		if (action != null && !action.equalsIgnoreCase(""))
			sendToAnalyticsEvent("HasAction", action, "Loan", 0L);
		
		initLayout();
    }
    
	private void initLayout() {
		setContentView(R.layout.loan_act);
		
		initViews();
    }
	
	/**
	 * Created once per activity. Both delete views of the selected row share this listener, and
	 * both edit views share editClickListener.
	 */
	View.OnClickListener deleteClickListener = new LoanDeleteClickListener(this);

    View.OnClickListener editClickListener = new LoanAddClickListener(this);

	// flips the row at the given position between its front and its back side
	private void flipRow(final int position) {
		// Converts the adapter position into an index among the ListView's current children. For
		// example, position 5 with first visible position 3 and one header gives child 3. A row
		// that is off screen yields null, and then nothing happens.
		View currentView = listView.getChildAt(position - listView.getFirstVisiblePosition() + listView.getHeaderViewsCount());
		
		if (currentView != null) {
			final View rowRoot = currentView.findViewById(R.id.rowroot);
			View front = currentView.findViewById(R.id.loan_front);
			View back = currentView.findViewById(R.id.loan_back);
			
			final FlipAnimation rotation = new FlipAnimation(front, back);
			
			// A hidden front means the back is showing, so the row flips back: the delete label
			// and icon of selectedView are reset and the animation is reversed.
			if (front.getVisibility() == View.GONE) {
				TextView reminderInfoTV = (TextView) selectedView.findViewById(R.id.deleteLoanTV);
				reminderInfoTV.setText(getString(R.string.delete));
				reminderInfoTV.setTextColor(getResources().getColor(R.color.text_dark));
				
				ImageView clearIV = (ImageView) selectedView.findViewById(R.id.deleteLoanIV);
				clearIV.clearColorFilter();
				
				rotation.reverse();
			} else {
				// Otherwise the row is about to show its back, so it becomes the selection and its
				// action views get the listeners.
				selectedView = currentView;
				isEditing = false;
				selectedLoan = (ScheduledPayment) listManager.getTag(position);
				currentView.findViewById(R.id.deleteLoanIV).setOnClickListener(deleteClickListener);
				currentView.findViewById(R.id.deleteLoanTV).setOnClickListener(deleteClickListener);
                currentView.findViewById(R.id.editLoanIV).setOnClickListener(editClickListener);
                currentView.findViewById(R.id.editLoanTV).setOnClickListener(editClickListener);
			}
			
			rowRoot.startAnimation(rotation);
		}
	}

    // 1 if the row shows its back side, 0 if its front side, -1 if the row is not visible
    private int rowState(int position) {
		View currentView = listView.getChildAt(position - listView.getFirstVisiblePosition() + listView.getHeaderViewsCount());
		if (currentView != null) {
			View back = currentView.findViewById(R.id.loan_back);
			if (back.getVisibility() == View.VISIBLE)
				return 1;
			else
				return 0;
		} else
			return -1;
	}
    
    private void initViews() {
    	
        listView = (ListView) findViewById(R.id.lstLoans);
        
        // The amount column uses the larger table2 size and the labels use the table3 size; both
        // are converted from pixels to dp.
        int fontSize = (int) UiUtils.pxToDp(getFontSizeByType(this.getResources().getDimensionPixelSize(R.dimen.textsize1_table2_value)));
        int labelFontSize = (int) UiUtils.pxToDp(getFontSizeByType(this.getResources().getDimensionPixelSize(R.dimen.textsize1_table3_value)));

        // loans list view
        listManager = new ListManager(listView, R.layout.archive_loan_row, new int[]{
                R.id.txtBehalf, R.id.txtSource, R.id.txtAmount, R.id.txtAmountTitle, R.id.txtDestNumber, R.id.txtDateDue, R.id.loan_count
        });
        // The seven view ids given to ListManager match, in order, the seven values reloadLoans
        // puts in each row.
        listManager.setTextSize(R.id.txtSerial, labelFontSize);
        listManager.setTextSize(R.id.txtSerialTitle, labelFontSize);
        listManager.setTextSize(R.id.txtSource, labelFontSize);
        listManager.setTextSize(R.id.txtSourceTitle, labelFontSize);
        listManager.setTextSize(R.id.txtAmount, fontSize);
        listManager.setTextSize(R.id.txtAmountTitle, labelFontSize);
        listManager.setTextSize(R.id.txtDateDue, labelFontSize);
        listManager.setTextSize(R.id.txtDateDueTitle, labelFontSize);
        listManager.setTextSize(R.id.loan_count, labelFontSize);
		
		dateStrings = new ArrayList<String>();
		
		listView.setOnItemClickListener(LoanItemClickListener.create(this));

        // init views
        findViewById(R.id.btnClear).setOnClickListener(this::onClearLoansClick);
        
        findViewById(R.id.addLoan).setOnClickListener(this::onAddClick);
        
        findViewById(R.id.recommHelpIbtn).setOnClickListener(this::onHelpClick);
        
    }

    /**
     * The clicked position is passed unchanged to onRowClick.
     */
    final void onItemClick(AdapterView<?> parent, View clickedView, int position,
			long id) {
		onRowClick(position);
	}

    /**
     * Clearing needs a confirmation, and the answer goes to LoanConfirmCallback.
     */
    final void onClearLoansClick(View view) {
        final MessageDialog messageDialog = new MessageDialog(this, getString(R.string.q_clear_loans), 0, new LoanConfirmCallback(this));
        messageDialog.show();
    }

    /**
     * Request code 1 marks an add; onActivityResult then reads the new loan from the "ExtraLoan"
     * extra.
     */
    final void onAddClick(View view) {
		sendToAnalyticsEvent("Loan", "add_S0", MessageSender.getInstance().getDefaultMode().toString(), 0L);

        Intent addLoanAct = new Intent(this, AddLoanAct.class);
        startActivityForResult(addLoanAct, 1);
    }
    
    final void onHelpClick(View view) {
    	sendToAnalyticsEvent("BottomBar", "help", "loan", 0L);
    	
    	Intent intent = new Intent(this, HelpUseAct.class);
    	intent.putExtra("FinishOnBack", true);
		intent.putExtra("ActivePage", HelpPage.LOAN.ordinal());
		startActivityForResult(intent, 1001);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The added loan is stored first so the id that addLoan returns can be scheduled. The wait
        // dialog stays up until the alarm setter's event arrives.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            ScheduledPayment addedLoan = (ScheduledPayment) intent.getSerializableExtra("ExtraLoan");
            scheduleLoan(LoanManager.getInstance().addLoan(addedLoan));
			reloadLoans();
			WaitDialog.getInstance(this).setFullScreen(true).show();
        }
        // For an edit, the old loan's alarms are cancelled while the loan still exists, because
        // unscheduleLoan reads its installments from LoanManager. The loan is then removed, and
        // the edited one is added and scheduled under the id addLoan returns. A missing id extra
        // gives -1. The list is reloaded whatever the result code.
        if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                unscheduleLoan(intent.getIntExtra("ExtraEditedLoanId", -1));
                LoanManager.getInstance().removeLoan(intent.getIntExtra("ExtraEditedLoanId", -1));
                ScheduledPayment editedLoan = (ScheduledPayment) intent.getSerializableExtra("ExtraLoan");
                scheduleLoan(LoanManager.getInstance().addLoan(editedLoan));
				WaitDialog.getInstance(this).setFullScreen(true).show();
            }
            reloadLoans();
        }
    	super.onActivityResult(requestCode, resultCode, intent);
    }
    
	// The alarm setter adds the loan's installments with their alarms, then posts the event that
	// closes the wait dialog.
	private void scheduleLoan(long loanId) {
		sendBroadcast(new Intent(this, FinancialCalendarAlarmSetter.class)
				.setAction("com.lannedor.budget.FINANCIAL_ALARM_SETTER.ADD_LOAN").putExtra("loanId", loanId));
	}

	// The alarm setter cancels the alarms of the loan's installments, before the loan goes.
	final void unscheduleLoan(int loanId) {
		// The installment numbers travel in the broadcast as an int array; a loan without
		// installments sends an empty array.
		List<Installment> items = LoanManager.getInstance().getItemsByLoan(loanId);
		int[] itemIds = new int[items.size()];
		for (int i = 0; i < itemIds.length; i++)
			itemIds[i] = items.get(i).getNumber();
		sendBroadcast(new Intent(this, FinancialCalendarAlarmSetter.class)
				.setAction("com.lannedor.budget.FINANCIAL_ALARM_SETTER.REMOVE_LOAN").putExtra("loanId", loanId).putExtra("loanItemIds", itemIds));
	}

	final void reloadLoans() {
    	// Loans without a next installment are skipped. The amount shown is the loan's amount, and
    	// the currency label appears only when the formatted amount is non-empty.
    	loans = LoanManager.getInstance().getLoans();

		String rialLabel = getString(R.string.amount_currency);
		
		listManager.clear();

		for (int i = 0; i < loans.size(); ++i) {
            ScheduledPayment loan = loans.get(i);
            Installment nextInstallment = loan.getNextInstallment();
            if (nextInstallment != null) {
                String installmentAmount = FormatUtils.formatAmount(loan.getAmount());
				String date = "";
				long dueDate = nextInstallment.getDueDate();
				// A due date of 0 means none and shows as an empty string. Otherwise the Julian
				// day is converted to a Persian date and written as year/month/day without zero
				// padding.
				if (dueDate != 0L) {
					DateValue dateValue = DateConverter.julianDayToPersian(dueDate);
					date = dateValue.getYear() + "/" + dateValue.getMonth() + "/" + dateValue.getDay();
                    dateStrings.add(date);
				} else
                    dateStrings.add("");

				String accNumber;
				int accType;
                BankCard bankCard = BankAccountManager.getInstance().getAccountAt(loan.getContactId());
                // A matching bank card shows its account number with account type 1. Otherwise the
                // source number is shown with type 2, and getCardByOwnerId must not return null.
                if (bankCard != null) {
					accNumber = "" + bankCard.getAccountNumber();
					accType = 1;
				} else {
					accNumber = SourceManager.getInstance().getCardByOwnerId(loan.getContactId()).getNumber();
					accType = 2;
				}
				// The values follow the order of the ids given to ListManager. The loan itself
				// becomes the row's tag, which flipRow reads back through getTag.
				listManager.add(new Object[]{
                        loan.getBehalf(), FormatUtils.formatByStyle(accNumber, accType),
						installmentAmount, installmentAmount.equals("") ? "" : rialLabel,
                        loan.getDestination(), date, loan.getRemainingCount()
				}, loan);
            }
		}
    }
	
	/**
	 * There are three cases, each ignored while animating and each posting an unlock runnable 500
	 * ms later. With no selection, the row flips and becomes selected. Clicking the selected row
	 * flips it. Clicking another row first flips the old one back if its back is showing, then
	 * selects and flips the new one.
	 */
	private void onRowClick(int position) {
		if (selectedPosition == -1) {
			if (!animating) {
				animating = true;
				selectedPosition = position;
				flipRow(position);
				
				Handler handler = new Handler();
				handler.postDelayed(LoanRefreshRunnable.create(this), 500);
			}
		} else if (selectedPosition == position) {
			if (!animating) {
				animating = true;
				
				// The selection is cleared only when the row's back is showing. When rowState
				// gives 0 or -1 the selection is kept, so a later click on the same row still
				// counts as a click on the selected one.
				if (rowState(position) == 1)
					selectedPosition = -1;
				flipRow(position);
				
				Handler handler = new Handler();
				handler.postDelayed(LoanReloadRunnable.create(this), 500);
			}
		} else {
			if (!animating) {
				animating = true;
				
				if (rowState(selectedPosition) == 1)
					flipRow(selectedPosition);
				
				selectedPosition = position;
				flipRow(position);

				Handler handler = new Handler();
				handler.postDelayed(LoanUpdateRunnable.create(this), 500);
			}
		}
	}

	/**
	 * The three unlock methods differ only in name; each clears animating so onRowClick accepts
	 * clicks again.
	 */
	final void unlockAfterUpdate() {
		animating = false;
	}
	
	final void unlockAfterReload() {
		animating = false;
	}
	
	final void unlockAfterFlip() {
		animating = false;
	}

	// visibility of ads    
    @Override
    protected boolean showAds() {
        return false;
    }

	// event bus
	@Override
	public void onStart() {
		super.onStart();

		// Registration is paired with unregistering in onStop, so events arrive only while the
		// activity is started; the list is also reloaded on each start.
		EventBus.getDefault().register(this);

		reloadLoans();
	}
	
	@Override
	protected void onStop() {
        EventBus.getDefault().unregister(this);
        
		super.onStop();
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(EmptyLoanHolder emptyLoanHolder) {
		WaitDialog.getInstance(LoanAct.this).dismiss();
		reloadLoans();
	}

	/**
	 * Creates the event object that onEvent handles.
	 */
	public static EmptyLoanHolder newEmptyHolder() {
		return new EmptyLoanHolder();
	}
}
