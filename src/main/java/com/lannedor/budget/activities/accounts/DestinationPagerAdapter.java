package com.lannedor.budget.activities.accounts;

import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lannedor.budget.R;
import com.lannedor.budget.model.BankCard;
import com.lannedor.budget.model.PersonInfo;
import com.lannedor.budget.model.ValidationState;
import com.lannedor.budget.util.ScreenUtils;
import com.lannedor.budget.widget.AccountView;
import com.lannedor.budget.widget.CardView;

import net.i2p.android.ext.floatingactionbutton.AddFloatingActionButton;

/**
 * Pager of account or card pages. Page 0 is always the "add" page, so data index = page position −
 * 1.
 */
public class DestinationPagerAdapter extends PagerAdapter {
    private android.view.View.OnClickListener addAccountListener = new PagerAddAccountClickListener(this);
    private android.view.View.OnClickListener addCardListener = new AddCardClickListener(this);
    ManageAccounts activity;
    private int layoutResId;
    private int pageType;
    private android.view.View.OnDragListener dragListener;
    private int pageWidth;

    public DestinationPagerAdapter(ManageAccounts manageaccounts, int i, int j, android.view.View.OnDragListener ondraglistener)
    {
        activity = manageaccounts;
        layoutResId = i;
        pageType = j;
        dragListener = ondraglistener;
        int k;
        // Pages are 74% of the screen width. On tablets a third of the width is also subtracted,
        // using integer division. For example, a 400dp phone gives 296dp, and a 900dp tablet gives
        // 666 − 300 = 366dp, before conversion to px.
        if(!ScreenUtils.isTablet(activity.getResources()))
            k = (int)ScreenUtils.dpToPx(manageaccounts, (float)((double)ScreenUtils.getScreenSizeDp(manageaccounts).x * 0.73999999999999999D));
        else
            k = (int)ScreenUtils.dpToPx(manageaccounts, (float)((double)ScreenUtils.getScreenSizeDp(manageaccounts).x * 0.73999999999999999D - (double)(ScreenUtils.getScreenSizeDp(manageaccounts).x / 3)));
        pageWidth = k;
    }

    @Override
    public int getItemPosition(Object obj)
    {
        // POSITION_NONE: pages are always recreated
        return -2;
    }

    @Override
    public void destroyItem(ViewGroup viewgroup, int i, Object obj)
    {
        viewgroup.removeView((View)obj);
    }

    /**
     * pageType 1 counts accounts and 2 counts cards, each plus the add page. Any other type has no
     * pages.
     */
    @Override
    public int getCount()
    {
        if(pageType == 1)
            return activity.accounts.size() + 1;
        return pageType != 2 ? 0 : activity.cards.size() + 1;
    }

    @Override
    public boolean isViewFromObject(View view, Object obj)
    {
        return view == obj;
    }

    @Override
    public Object instantiateItem(ViewGroup viewgroup, int i)
    {
        // j starts as the checked icon. It is cleared or replaced below depending on the card's
        // state.
        int j = R.drawable.checked_green;
        int l;
        View view = activity.getLayoutInflater().inflate(layoutResId, null);
        AccountView accountView = (AccountView)view.findViewById(R.id.accountView);
        CardView cardView = (CardView)view.findViewById(R.id.cardView);
        RelativeLayout relativelayout = (RelativeLayout)view.findViewById(R.id.emptyView);
        AddFloatingActionButton addfloatingactionbutton = (AddFloatingActionButton)view.findViewById(R.id.addBtn);
        ImageView stateIV = (ImageView)view.findViewById(R.id.stateIV);
        if(i == 0)
        {
            // The first page is the "add" page
            relativelayout.setVisibility(View.VISIBLE);
            accountView.setVisibility(View.GONE);
            cardView.setVisibility(View.GONE);
            if(pageType == 1)
                addfloatingactionbutton.setOnClickListener(addAccountListener);
            else
                addfloatingactionbutton.setOnClickListener(addCardListener);
        } else
        {
            relativelayout.setVisibility(View.GONE);
            if(pageType == 1)
            {
                final BankCard bc = activity.accounts.get(i - 1);
                accountView.bind(bc, activity, i - 1);
                accountView.setVisibility(View.VISIBLE);
                cardView.setVisibility(View.GONE);
                // An account shows the check only when its account number equals selectedAccountId.
                stateIV.setImageResource(bc.getAccountNumber() == activity.selectedAccountId ? R.drawable.checked_green : 0);
                stateIV.bringToFront();
                addfloatingactionbutton.setOnClickListener(addAccountListener);
                // Dragging needs View.startDrag, which exists only from API 11. Older devices get
                // static pages. The tag holds the page position, not the data index.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                {
                    accountView.setTag(Integer.valueOf(i));
                    accountView.setId(PagerDragListener.generateId());
                    accountView.setOnDragListener(dragListener);
                    accountView.setOnLongClickListener(new AccountLongClickListener(this, i));
                }
            } else
            {
                final PersonInfo pi = activity.cards.get(i - 1);
                cardView.bind(pi, activity, i - 1);
                cardView.setVisibility(View.VISIBLE);
                accountView.setVisibility(View.GONE);
                // A valid card shows the check only when its last name matches selectedCardNumber.
                // Other states show the unknown or not-checked icon.
                if(pi.getStateCode() == ValidationState.valid.ordinal())
                {
                    if(!pi.getLastName().equalsIgnoreCase(activity.selectedCardNumber))
                        j = 0;
                } else
                {
                    j = pi.getStateCode() == ValidationState.unknown.ordinal() ? R.drawable.unknown : R.drawable.notchecked;
                }
                stateIV.setImageResource(j);
                stateIV.bringToFront();
                addfloatingactionbutton.setOnClickListener(addCardListener);
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                {
                    cardView.setTag(Integer.valueOf(i));
                    cardView.setId(PagerDragListener.generateId());
                    cardView.setOnDragListener(dragListener);
                    cardView.setOnLongClickListener(new CardLongClickListener(this, i));
                }
            }
        }
        FrameLayout.LayoutParams layoutparams;
        // Height fills the parent on phones. On tablets it is pageWidth / 1.5, e.g. 600px wide
        // gives 400px high. Gravity 17 is CENTER.
        if(!ScreenUtils.isTablet(activity.getResources()))
            l = -1;
        else
            l = (int)((double)pageWidth / 1.5D);
        layoutparams = new FrameLayout.LayoutParams(pageWidth, l);
        layoutparams.gravity = Gravity.CENTER;
        // The layout params are set on the pager container itself, each time a page is created.
        viewgroup.setLayoutParams(layoutparams);
        viewgroup.addView(view);
        return view;
    }

}
