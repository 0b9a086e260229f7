/*
 * Builds a bank-account row from the view_account layout and fills its logo, icon, title, number
 * and sheba fields. The values come first from XML attributes or fixed defaults, and later from a
 * BankCard through bind. All three constructors lead into init, which must run before bind because
 * bind writes to the views that init looks up. On API 17 and up the row is forced to left-to-right
 * layout, and bind installs a CopyShebaListener that carries the formatted sheba and the list
 * position.
 */
package com.lannedor.budget.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.util.LayoutDirection;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannedor.budget.R;
import com.lannedor.budget.activities.accounts.ManageAccounts;
import com.lannedor.budget.manager.BankAccountManager;
import com.lannedor.budget.model.BankCard;

public class AccountView extends LinearLayout {

	protected ImageView logoView;
	protected ImageView iconView;
	protected TextView titleView;
	protected TextView numberView;
	protected TextView shebaView;
	protected RelativeLayout headerView;

	public AccountView(Context context) {
		super(context);
		init(0, null);
	}

	public AccountView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(0, attrs);
	}

	@SuppressLint("NewApi")
	public AccountView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(defStyle, attrs);
	}

	private void init(int defStyle, AttributeSet attrs) {

		final Integer logoId;
		final Integer iconId;
		final String title;
		final String number;
		final String sheba;

		// Styled attributes are read only for a real inflation with attributes; the layout editor
		// and instances built in code get the hard-coded defaults in the else branch.
		if (attrs != null && !isInEditMode()) {

			final TypedArray a = getContext().obtainStyledAttributes(attrs,
					R.styleable.AccountView, defStyle, 0);

			// A missing resource id comes back as 0.
			logoId = a.getResourceId(R.styleable.AccountView_accountLogo, 0);
			iconId = a.getResourceId(R.styleable.AccountView_accountIcon,
					0);
			title = a
					.getString(R.styleable.AccountView_accountTitle);
			number = a.getString(R.styleable.AccountView_accountNumber);
			sheba = a.getString(R.styleable.AccountView_accountSheba);

			// The TypedArray is recycled as soon as its values are copied out, so it must not be
			// read after this point.
			a.recycle();
		} else {
			logoId = R.drawable.tejarat_a_logo;
			iconId = R.drawable.tejarat_name;
			title = getContext().getString(R.string.unknown);
			number = getContext().getString(R.string.blank);
			sheba = getContext().getString(R.string.blank);
		}

		// Inflating attaches view_account's children to this layout, so the findViewById calls
		// below must come after it.
		inflate(getContext(), R.layout.view_account, this);
		
        // setLayoutDirection exists only from API 17, hence the version guard; on older devices
        // the direction is not touched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			setLayoutDirection(LayoutDirection.LTR);
        }

		logoView = (ImageView) findViewById(R.id.accLogo);
		iconView = (ImageView) findViewById(R.id.accIcon);
		titleView = (TextView) findViewById(R.id.accTitle);
		numberView = (TextView) findViewById(R.id.accNumber);
		shebaView = (TextView) findViewById(R.id.accSheba);
		headerView = (RelativeLayout) findViewById(R.id.accViewHeader);
		
		// Update TextView with attribute
		if (logoId != null) logoView.setImageResource(logoId);
		if (iconId != null) iconView.setImageResource(iconId);
		titleView.setText(title);
		numberView.setText(number);
		shebaView.setText(sheba);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            headerView.setLayoutDirection(LayoutDirection.LTR);
        }
	}

	public void bind(BankCard card, ManageAccounts accounts, int position) {
		// A null card leaves the earlier text and click listener in place.
		if(card != null)
		{
			// Concatenating with an empty string turns the account number into text, whatever its
			// type.
			numberView.setText(card.getAccountNumber() + "");

			if (card.getHolder() == null || card.getHolder().equals(""))
			{
				titleView.setText(getContext().getString(R.string.unknown));
			}

			else
			{
				titleView.setText(card.getHolder());
			}
		
			// The formatted sheba is computed once and used for both the label and the click
			// listener, so the two always match.
			String sheba = BankAccountManager.getInstance().formatIban(card.getAccountNumber());
		
			shebaView.setText(sheba);
		
			this.setOnClickListener(new CopyShebaListener(this, accounts, sheba, position));
		}
	}
}
