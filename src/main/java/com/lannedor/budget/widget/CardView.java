/*
 * Renders a payment card from the view_card layout, first with attribute or default text, then
 * through bind from a PersonInfo whose fields fill the number, owner, CVV2 and expiry slots.
 * CardBankInfo lookups keyed on the value shown as the number choose the logo, the name image, the
 * shetab image tint and the background colour. setCardBackgroundColor recolours one layer of the
 * root background. It then picks black or white text, with an opposite-coloured shadow, from that
 * colour's weighted luminance.
 */
package com.lannedor.budget.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.LayoutDirection;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannedor.budget.R;
import com.lannedor.budget.activities.accounts.ManageAccounts;
import com.lannedor.budget.model.PersonInfo;
import com.lannedor.budget.util.CardBankInfo;
import com.lannedor.budget.util.FormatUtils;

public class CardView extends LinearLayout {

	protected ImageView logoView;
	protected ImageView iconView;
	protected ImageView shetabView;
	protected TextView numberView;
	protected TextView ownerView;
	protected TextView cvv2TitleView;
	protected TextView cvv2View;
	protected TextView expireDateView;
	protected RelativeLayout headerView;
	protected LinearLayout rootView;

	public CardView(Context context) {
		super(context);
		init(0, null);
	}

	public CardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(0, attrs);
	}

	@SuppressLint("NewApi")
	public CardView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(defStyle, attrs);
	}

	private void init(int defStyle, AttributeSet attrs) {

		final Integer logoId;
		final Integer iconId;
		final String number;
		final String owner;
		final String expiry;
		final String cvv2;

		// Outside the layout editor, BudgetCardView attributes supply the first values; otherwise
		// fixed default strings and drawables are used.
		if (attrs != null && !isInEditMode()) {

			final TypedArray a = getContext().obtainStyledAttributes(attrs,
					R.styleable.BudgetCardView, defStyle, 0);

			logoId = a.getResourceId(R.styleable.BudgetCardView_cardLogo, 0);
			iconId = a.getResourceId(R.styleable.BudgetCardView_cardIcon, 0);
			number = a.getString(R.styleable.BudgetCardView_cardNumber);
			owner = a.getString(R.styleable.BudgetCardView_cardOwner);
			expiry = a.getString(R.styleable.BudgetCardView_cardExpiry);
			cvv2 = a.getString(R.styleable.BudgetCardView_cardCvv2);

			a.recycle();
		} else {
			logoId = R.drawable.tejarat_a_logo;
			iconId = R.drawable.tejarat_name;
			number = getContext().getString(R.string.blank_card);
			owner = getContext().getString(R.string.card_owner);
			expiry = getContext().getString(R.string.card_expire_date);
			cvv2 = getContext().getString(R.string.card_cvv2);
		}

		inflate(getContext(), R.layout.view_card, this);
		
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			setLayoutDirection(LayoutDirection.LTR);
        }

        logoView = (ImageView) findViewById(R.id.cardLogo);
		iconView = (ImageView) findViewById(R.id.cardIcon);
		shetabView = (ImageView) findViewById(R.id.cardShetab);
		numberView = (TextView) findViewById(R.id.cardNumber);
		ownerView = (TextView) findViewById(R.id.cardOwner);
		cvv2TitleView = (TextView) findViewById(R.id.cardCVV2Title);
		cvv2View = (TextView) findViewById(R.id.cardCVV2);
		expireDateView = (TextView) findViewById(R.id.cardExpireDate);
		headerView = (RelativeLayout) findViewById(R.id.cardViewHeader);
		rootView = (LinearLayout) findViewById(R.id.root);

		// Update TextView with attribute
		if (logoId != null) logoView.setImageResource(logoId);
		if (iconId != null) iconView.setImageResource(iconId);
		shetabView.setImageResource(R.drawable.shetab);

        numberView.setText(number);
        ownerView.setText(owner);
        // The CVV2 title always comes from resources, because no attribute feeds it.
        cvv2TitleView.setText(getContext().getString(R.string.card_cvv2));
		cvv2View.setText(cvv2);
		expireDateView.setText(expiry);
        
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            headerView.setLayoutDirection(LayoutDirection.LTR);
        }
	}

	public void bind(PersonInfo card, ManageAccounts accounts, int position) {
		if(card != null){
			// PersonInfo fields are mapped by position. getLastName is shown as the spaced card
			// number and also keys every CardBankInfo lookup below. getFirstName fills the owner
			// and getPhone fills the CVV2.
			numberView.setText(FormatUtils.formatWithSpaces(card.getLastName()));
			
			if (card.getFirstName() == null || card.getFirstName().equals(""))
			{
				ownerView.setText(getContext().getString(R.string.card_owner));
			}
			
			else
			{
				ownerView.setText(card.getFirstName());
			}

			logoView.setImageResource(CardBankInfo.getInstance().getLogoResId(card.getLastName()));
			iconView.setImageResource(CardBankInfo.getInstance().getNameResId(card.getLastName()));
			// SRC_ATOP tints the shetab image with the bank's tint colour while keeping its
			// transparent pixels.
			shetabView.setColorFilter(
				    ContextCompat.getColor(this.getContext(), CardBankInfo.getInstance().getTintColorResId(card.getLastName())),
				    android.graphics.PorterDuff.Mode.SRC_ATOP);
			
			// This only changes colours, so running it before the setText calls below has no
			// effect on the text itself.
			setCardBackgroundColor(card);
			
			cvv2View.setText(card.getPhone());
			// The template's "00" is replaced by getEmail and "01" by getAddress. The "01"
			// replacement runs only on the template text, so the inserted email is left as it is.
			// A null address makes String.replace throw.
			String[] expireParts = getContext().getString(R.string.card_expire_date).split("00", -1);
			for (int i = 0; i < expireParts.length; i++) expireParts[i] = expireParts[i].replace("01", card.getAddress());
			expireDateView.setText(TextUtils.join(card.getEmail(), expireParts));
		
			// The listener receives the whole PersonInfo and the list position.
			this.setOnClickListener(new CardCopyListener(this, card, accounts, position));
		}
	}
	
	protected void setCardBackgroundColor(PersonInfo info){
		try {
		    // Expects the root background to be a LayerDrawable with a GradientDrawable layer
		    // under the card_background id. A failed cast or a missing resource is swallowed,
		    // which leaves both the background and the text colours unchanged.
		    LayerDrawable layerDrawable = (LayerDrawable) rootView.getBackground();
		    GradientDrawable gradientDrawable = (GradientDrawable) layerDrawable.findDrawableByLayerId(R.id.card_background);
		    
			int color = ContextCompat.getColor(getContext(), CardBankInfo.getInstance().getBackColorResId(info.getLastName()));
			gradientDrawable.setColor(color);
			
			setCardAllTextColor(color);
		    
		} catch (Exception ex) {}
	}
	
	protected void setCardAllTextColor(int color) {
		// A luminance of 128 or more gives black text with a white shadow; anything lower gives
		// white text with a black shadow.
		if(isDarkColor(color)) {
			int text = ContextCompat.getColor(getContext(), R.color.black);
			int shadow = ContextCompat.getColor(getContext(), R.color.white);
			
			numberView.setTextColor(text);
			ownerView.setTextColor(text);
			cvv2TitleView.setTextColor(text);
			cvv2View.setTextColor(text);
			expireDateView.setTextColor(text);
			
			// Draws each shadow with a 1 px radius, shifted 1 px down and not sideways.
			numberView.setShadowLayer(1, 0, 1, shadow);
			ownerView.setShadowLayer(1, 0, 1, shadow);
			cvv2TitleView.setShadowLayer(1, 0, 1, shadow);
			cvv2View.setShadowLayer(1, 0, 1, shadow);
			expireDateView.setShadowLayer(1, 0, 1, shadow);
		} else {
			int text = ContextCompat.getColor(getContext(), R.color.white);
			int shadow = ContextCompat.getColor(getContext(), R.color.black);
			
			numberView.setTextColor(text);
			ownerView.setTextColor(text);
			cvv2TitleView.setTextColor(text);
			cvv2View.setTextColor(text);
			expireDateView.setTextColor(text);
			
			numberView.setShadowLayer(1, 0, 1, shadow);
			ownerView.setShadowLayer(1, 0, 1, shadow);
			cvv2TitleView.setShadowLayer(1, 0, 1, shadow);
			cvv2View.setShadowLayer(1, 0, 1, shadow);
			expireDateView.setShadowLayer(1, 0, 1, shadow);
		}
	}
	
	protected boolean isDarkColor(int color) {
		// True when the weighted luminance is 128 or more, the upper half of the 0 to 255 range.
		return luminance(color) >= 128 ? true : false;
	}
	
	protected int luminance(int color) {
		// Weights red, green and blue by 77, 150 and 29 out of 256, then shifts right by 8 for a
		// result from 0 to 255; the masks drop the alpha bits. Pure white: (77+150+29)*255 =
		// 65280, and 65280 >> 8 = 255. Pure red: 77*255 = 19635 >> 8 = 76, so white text. Pure
		// green: 150*255 = 38250 >> 8 = 149, so black text.
		return (77 * ((color >> 16) & 0xFF) + 150 * ((color >> 8) & 0xFF)
	            + 29 * (color & 0xFF)) >> 8;
	}
}
