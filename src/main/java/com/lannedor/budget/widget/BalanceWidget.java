/*
 * Draws a code-built, three-row panel that shows an account's number, balance and last-update
 * time, plus a refresh button. Each row holds a value cell followed by a black label cell.
 * buildViews creates every child once, from the constructors. The public setters each write a
 * single field, while setAccount stores a BankCard and has refreshValues derive all three values
 * from it. Any failure while deriving those values clears all three value fields rather than
 * leaving partial text. The host controls the refresh button's click handling, visibility and
 * spinning through dedicated methods.
 */
package com.lannedor.budget.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lannedor.budget.R;
import com.lannedor.budget.model.BankCard;
import com.lannedor.budget.util.DateUtils;
import com.lannedor.budget.util.FormatUtils;
import com.lannedor.budget.util.UiUtils;
import com.lannedor.ui.PersianScrollableTextView;

public class BalanceWidget extends LinearLayout {
	/**
	 * Kept from the constructor because buildViews and the setters create views and look up
	 * strings through it.
	 */
	private Context context;
	private LinearLayout numberRow;
	private PersianScrollableTextView numberValue;
	private PersianScrollableTextView numberLabel;
	private LinearLayout balanceRow;
	private PersianScrollableTextView balanceValue;
	private PersianScrollableTextView balanceLabel;
	private LinearLayout refreshRow;
	private ImageView refreshButton;
	private PersianScrollableTextView updatedValue;
	private PersianScrollableTextView updatedLabel;
	private LinearLayout updateRow;
	/**
	 * Starts as null; refreshValues treats a null account as an error and blanks the value fields.
	 */
	private BankCard account = null;
	
	public BalanceWidget(Context context) {
		super(context);
		this.context = context;
		buildViews();

	}

	public BalanceWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		buildViews();
	}

	private void buildViews(){
		int currentapiVersion = android.os.Build.VERSION.SDK_INT;

		this.setOrientation(LinearLayout.VERTICAL);
		// Each of the three rows has zero height and weight 0.4, so with a weight sum of 1.2 they
		// split the height into equal thirds.
		this.setWeightSum(1.2f);
	    
		//Row 1: number
	    //-------------------------------
	    numberRow = new LinearLayout(context);
	    numberRow.setOrientation(LinearLayout.HORIZONTAL);
	    // Inside every row the value cell gets weight 0.6 and the label 0.4 out of a sum of 1.0, a
	    // 60/40 split of the width, with the value cell added first.
	    numberRow.setWeightSum(1.0f);
	    
	    //Place it in main frame
	    LinearLayout.LayoutParams layoutRow1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,0, 0.4f);
	    
	    //account number value
	    numberValue = new PersianScrollableTextView(context);
	    numberValue.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
	    numberValue.loadFont(context, context.getString(R.string.font_name));
	    numberValue.setContentDescription(getResources().getString(R.string.content_table2_value));
	    numberValue.setLeftToRight(true);
	    LinearLayout.LayoutParams numberValueLayout = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 0.6f);   
	    numberValue.setPadding(0, 0, (int) UiUtils.dpToPx(10.0f), 0);
	    
	    //account number label
	    numberLabel = new PersianScrollableTextView(context);
	    numberLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
	    numberLabel.loadFont(context, context.getString(R.string.font_name));
	    numberLabel.setTextColor(Color.BLACK);
	    numberLabel.setText(context.getString(R.string.account_number));
	    numberLabel.setPadding(0, 0, (int) UiUtils.dpToPx(10.0f), 0);
	    numberLabel.setContentDescription(getResources().getString(R.string.content_table2_header));
	    LinearLayout.LayoutParams numberLabelLayout = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 0.4f);
	    
	    //add views
	    numberRow.addView(numberValue, numberValueLayout);
	    numberRow.addView(numberLabel, numberLabelLayout);
	    this.addView(numberRow, layoutRow1); 
	    
	  //Row 2: balance
	    //-------------------------------
	    balanceRow = new LinearLayout(context);
	    balanceRow.setOrientation(LinearLayout.HORIZONTAL);
	    balanceRow.setWeightSum(1.0f);
	    
	    //Place it in main frame
	    LinearLayout.LayoutParams layoutRow2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,0, 0.4f);
	    
	    //balance value
	    RelativeLayout r = new RelativeLayout(context);
	    LinearLayout.LayoutParams balanceLayout = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 0.6f);
	    
	    //currency label
	    PersianScrollableTextView rialLabel = new PersianScrollableTextView(context);
	    // The id lets balanceValue's RIGHT_OF rule below refer to this label inside the
	    // RelativeLayout.
	    rialLabel.setId(R.id.txtRial);
	    rialLabel.setGravity(Gravity.CENTER);
	    rialLabel.setPadding(dpToPx(5), 0, 0, 0);
	    rialLabel.loadFont(context, context.getString(R.string.font_name));
	    rialLabel.setContentDescription(getResources().getString(R.string.content_table2_value));
	    rialLabel.setTextColor(Color.BLACK);
	    rialLabel.setText(getResources().getString(R.string.currency));
	    
	    RelativeLayout.LayoutParams balanceLayoutRial = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
	    
	    // The currency label is pinned to the parent's left edge and takes only its own width;
	    // balanceValue fills what remains to its right.
	    balanceLayoutRial.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
	    balanceLayoutRial.addRule(RelativeLayout.ALIGN_PARENT_TOP);
	    
	    r.addView(rialLabel, balanceLayoutRial);
	    
	    //balance value
	    balanceValue = new PersianScrollableTextView(context);
	    balanceValue.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
	    balanceValue.setPadding(dpToPx(5), 0, dpToPx(10), 0);
	    balanceValue.loadFont(context, context.getString(R.string.font_name));
	    balanceValue.setContentDescription(getResources().getString(R.string.content_table2_value));
	    balanceValue.setLeftToRight(true);
	    
	    RelativeLayout.LayoutParams balanceParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	    
	    balanceParams.addRule(RelativeLayout.RIGHT_OF, R.id.txtRial);
	    
	    balanceParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
	    
	    r.addView(balanceValue, balanceParams);
	   	    
	    //account balance label
	    balanceLabel = new PersianScrollableTextView(context);
	    balanceLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
	    balanceLabel.setPadding(0, 0, dpToPx(5), 0);
	    balanceLabel.loadFont(context, context.getString(R.string.font_name));
	    balanceLabel.setTextColor(Color.BLACK);
	    balanceLabel.setText(context.getString(R.string.account_remainig));
	    balanceLabel.setPadding(0, 0, (int) UiUtils.dpToPx(10.0f), 0);
	    balanceLabel.setContentDescription(getResources().getString(R.string.content_table2_header));
	    LinearLayout.LayoutParams balanceLabelLayout = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 0.4f);
	    
	    //add views
	    balanceRow.addView(r, balanceLayout);
	    balanceRow.addView(balanceLabel, balanceLabelLayout);
	    this.addView(balanceRow, layoutRow2);
	    
	  //Row 3: update times
	    //-------------------------------
	    updateRow = new LinearLayout(context);
	    updateRow.setOrientation(LinearLayout.HORIZONTAL);
	    updateRow.setWeightSum(1.0f);
	    
	    //Place it in main frame
	    LinearLayout.LayoutParams layoutRow3 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,0, 0.4f);
	    
	    //update times
	    refreshRow = new LinearLayout(context);
	    refreshRow.setOrientation(LinearLayout.HORIZONTAL);
	    LinearLayout.LayoutParams refreshLayout = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 0.6f);
	    
	    //refresh button
	    refreshButton = new ImageView(context);
	    refreshButton.setImageResource(R.drawable.refresh);
	    refreshButton.setClickable(true);
	    refreshButton.setBackgroundResource(R.drawable.buttonheader);
	    refreshButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
	    // SRC_ATOP tints the icon's opaque pixels with the opaque colour (255, 150, 0, 0) and
	    // keeps its transparent areas transparent.
	    refreshButton.setColorFilter(Color.argb(255, 150, 0, 0), android.graphics.PorterDuff.Mode.SRC_ATOP);
	    refreshButton.setAdjustViewBounds(true);

	    // The button has a fixed 32 dp width; updatedValue's MATCH_PARENT width then takes the
	    // rest of refreshRow.
	    LinearLayout.LayoutParams refreshButtonLayout = new LinearLayout.LayoutParams(dpToPx(32), LayoutParams.MATCH_PARENT);
	    refreshButtonLayout.gravity = Gravity.CENTER_VERTICAL;
	    
	    //time 
	    updatedValue = new PersianScrollableTextView(context);
	    updatedValue.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
	    updatedValue.setPadding(0, 0, dpToPx(10), 0);
	    updatedValue.loadFont(context, context.getString(R.string.font_name));
	    updatedValue.setContentDescription(getResources().getString(R.string.content_table2_value));
	    
	    LinearLayout.LayoutParams timeLayout = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	    
	    refreshRow.addView(refreshButton, refreshButtonLayout);
	    refreshRow.addView(updatedValue, timeLayout);
	    
	    //account update time label
	    updatedLabel = new PersianScrollableTextView(context);
	    updatedLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
	    updatedLabel.setPadding(0, 0, dpToPx(5), 0);
	    updatedLabel.loadFont(context, context.getString(R.string.font_name));
	    updatedLabel.setTextColor(Color.BLACK);
	    updatedLabel.setText(context.getString(R.string.updated));
	    updatedLabel.setPadding(0, 0, (int) UiUtils.dpToPx(10.0f), 0);
	    updatedLabel.setContentDescription(getResources().getString(R.string.content_table2_header));
	    LinearLayout.LayoutParams updatedLabelLayout = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 0.4f);
	    
	    //add views
	    updateRow.addView(refreshRow, refreshLayout);
	    updateRow.addView(updatedLabel, updatedLabelLayout);
	    this.addView(updateRow, layoutRow3);
	}
	
	/**
	 * Multiplies by the display density and truncates: at density 1.5, dpToPx(5) is 7.5, cut to 7,
	 * and dpToPx(10) is 15.
	 */
	private int dpToPx(int dp)
    {
        float density = getResources().getDisplayMetrics().density;
        return (int)(dp * density);
    }
	
	public void setAccountNumber(String value){
		numberValue.setText(" " + value);
	}
	
	public void setBalance(long value){
		// Produces a space, the rial string, a space and then the thousands-formatted amount;
		// unlike refreshValues, it adds no plus or minus sign.
		balanceValue.setText(" " + context.getString(R.string.rial) + " " + FormatUtils.formatThousands(value));
	}
	
	public void setBalanceTime(String value){
		updatedValue.setText(value);
	}
	
	public void setAccount(BankCard card){
		account = card;
		// Each new card redraws all three value fields at once, so no call to the single setters
		// is needed afterwards.
		refreshValues();
	}
	
	private void refreshValues(){
		try {
            // Throwing here sends a missing account to the same catch block that blanks all the
            // value fields.
            if (account == null) throw new Exception("Balance Widget: There's no account");
            
    		numberValue.setText(account.getLastUpdate() + "");
            
            // A zero balance is shown without a sign. Otherwise the sign follows the state enum's
            // position: ordinal 1 gives "+" and any other ordinal gives "-". A null state throws
            // and ends in the catch block.
            if (account.getBalance() == 0){
    			balanceValue.setText(FormatUtils.formatThousands(account.getBalance()) + "");
    		} else if (account.getState().ordinal() == 1)
            {
            	balanceValue.setText("+" + FormatUtils.formatThousands(account.getBalance()));
            }
            else
            {
            	balanceValue.setText("-" + FormatUtils.formatThousands(account.getBalance()));
            }
            
            // last update is stored as yyyyMMddHHmm
            if (account.getLastUpdate().trim().length() >= 12 )
            {    
	            int cYear = Integer.parseInt(account.getLastUpdate().substring(0,4));
	            int cMonth = Integer.parseInt(account.getLastUpdate().substring(4,6));
	            int cDay = Integer.parseInt(account.getLastUpdate().substring(6,8));
	            int cHour = Integer.parseInt(account.getLastUpdate().substring(8,10));
	            int cMinute = Integer.parseInt(account.getLastUpdate().substring(10, 12));
	
	            String date = "";
	            
	            // An update from the current day shows as the time followed by the today string;
	            // for example, hour 9 and minute 5 give "09:05", two spaces, then the word.
	            if (cYear == DateUtils.getYear() && cMonth == DateUtils.getMonth() && cDay == DateUtils.getDay()){
	            	
	            	
	            	date = String.format("%02d:%02d", cHour, cMinute) + "  " + context.getString(R.string.today);
	            	
	            } else if (cYear == DateUtils.getYear() && cMonth == DateUtils.getMonth() && cDay == (DateUtils.getDay() - 1)){
	            	
	            	// The yesterday case checks for today's day minus one within the same year and
	            	// month, so an update from the last day of the previous month falls through to
	            	// the full-date branch.
	            	date = String.format("%02d:%02d", cHour, cMinute) + "  " + context.getString(R.string.yesterday);
	            	            	
	            } else {
	            	
	            	// Any older update shows only the zero-padded year/month/day date, without the
	            	// time.
	            	date = String.format("%04d/%02d/%02d",cYear,cMonth,cDay);	            	
	            }
	            
	
	            updatedValue.setText(date);
            } else {
            	updatedValue.setText("");
            }	
		} catch (Exception ex){
			// Any exception, from a null account or field to a non-numeric date part, is printed
			// and clears all three value fields, including text already set earlier in the try
			// block.
			ex.printStackTrace();
			
			numberValue.setText("");
			
			balanceValue.setText("");
			updatedValue.setText("");
		}
		
	}
	
	public void setOnRefreshClickListener(OnClickListener listener){
		refreshButton.setOnClickListener(listener);
	}
	
	public void setRefreshButtonVisible(boolean visible){
		// GONE rather than INVISIBLE, so the hidden button gives its 32 dp to the update-time
		// text.
		refreshButton.setVisibility(visible == true ? View.VISIBLE : View.GONE);
	}

	public void setRefreshButtonRotating(boolean rotate) {

		if (rotate) {
			// Makes one full turn around the button's centre (pivots at 0.5 relative to itself)
			// every 2000 ms at constant speed, restarting from 0 degrees for as long as it runs.
			RotateAnimation rotate2 = new RotateAnimation(0, 360,
					Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
					0.5f);
			rotate2.setDuration(2000);
			rotate2.setRepeatCount(RotateAnimation.INFINITE);
			rotate2.setRepeatMode(RotateAnimation.RESTART);
			rotate2.setInterpolator(new LinearInterpolator());
			refreshButton.startAnimation(rotate2);
		} else {
			// clearAnimation stops the spin and draws the icon unrotated again.
			refreshButton.clearAnimation();
		}
	}
}
