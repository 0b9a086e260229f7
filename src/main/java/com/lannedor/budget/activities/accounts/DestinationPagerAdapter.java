/*
 * Supplies the pages of a horizontal pager that lists either bank accounts (pageType 1) or cards
 * (pageType 2), taken from the activity's lists. Page 0 is always an add page. Each later page
 * shows the item at position - 1 with a state icon and, on Honeycomb or later, long-press dragging
 * wired to the shared drag listener. Page width is worked out once in the constructor, and each
 * instantiateItem resizes the container to that width. Because getItemPosition returns
 * POSITION_NONE, notifyDataSetChanged rebuilds every page from the current lists.
 */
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

public class DestinationPagerAdapter extends PagerAdapter {
    /**
     * Each page shares one listener, which reads the adapter's activity at click time.
     */
    private android.view.View.OnClickListener addAccountListener = new PagerAddAccountClickListener(this);
    private android.view.View.OnClickListener addCardListener = new AddCardClickListener(this);
    ManageAccounts activity;
    private int layoutResId;
    private int pageType;
    private android.view.View.OnDragListener dragListener;
    /**
     * Width in pixels that each instantiateItem gives the pager container.
     */
    private int pageWidth;

    public DestinationPagerAdapter(ManageAccounts activity, int layoutResId, int pageType, android.view.View.OnDragListener dragListener)
    {
        this.activity = activity;
        this.layoutResId = layoutResId;
        this.pageType = pageType;
        this.dragListener = dragListener;
        // On phones a page is 74% of the screen width in dp. On tablets a third of the width,
        // using integer division, is subtracted as well. For example, 400dp gives 296dp, and a
        // 900dp tablet gives 666 - 300 = 366dp, which is then converted to pixels.
        if(!ScreenUtils.isTablet(activity.getResources()))
            pageWidth = (int)ScreenUtils.dpToPx(activity, (float)((double)ScreenUtils.getScreenSizeDp(activity).x * 0.74D));
        else
            pageWidth = (int)ScreenUtils.dpToPx(activity, (float)((double)ScreenUtils.getScreenSizeDp(activity).x * 0.74D - (double)(ScreenUtils.getScreenSizeDp(activity).x / 3)));
    }

    @Override
    public int getItemPosition(Object object)
    {
        // pages are always recreated
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        // Each page object is its inflated view, so destroying a page only detaches it from the
        // container.
        container.removeView((View)object);
    }

    @Override
    public int getCount()
    {
        // The extra page is the leading add page, so three accounts give four pages. Any pageType
        // other than 1 or 2 gives no pages.
        if(pageType == 1)
            return activity.accounts.size() + 1;
        return pageType != 2 ? 0 : activity.cards.size() + 1;
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        // instantiateItem returns the page view itself as the key, so an identity check is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        // stateIcon starts as the checked icon. It is cleared or replaced below depending on the card's
        // state.
        int stateIcon = R.drawable.checked_green;
        int height;
        // The view is inflated without a parent and added to the container explicitly at the end
        // of the method.
        View view = activity.getLayoutInflater().inflate(layoutResId, null);
        AccountView accountView = (AccountView)view.findViewById(R.id.accountView);
        CardView cardView = (CardView)view.findViewById(R.id.cardView);
        RelativeLayout emptyView = (RelativeLayout)view.findViewById(R.id.emptyView);
        AddFloatingActionButton addButton = (AddFloatingActionButton)view.findViewById(R.id.addBtn);
        ImageView stateIV = (ImageView)view.findViewById(R.id.stateIV);
        if(position == 0)
        {
            // The first page is the "add" page
            emptyView.setVisibility(View.VISIBLE);
            accountView.setVisibility(View.GONE);
            cardView.setVisibility(View.GONE);
            // On the add page, the account add flow is used only for pageType 1; every other type
            // gets the card flow.
            if(pageType == 1)
                addButton.setOnClickListener(addAccountListener);
            else
                addButton.setOnClickListener(addCardListener);
        } else
        {
            emptyView.setVisibility(View.GONE);
            if(pageType == 1)
            {
                // The index is shifted by one because page 0 is the add page. For example, page 3
                // shows accounts[2].
                final BankCard bc = activity.accounts.get(position - 1);
                accountView.bind(bc, activity, position - 1);
                accountView.setVisibility(View.VISIBLE);
                cardView.setVisibility(View.GONE);
                // An account shows the check only when its account number equals selectedAccountId.
                stateIV.setImageResource(bc.getAccountNumber() == activity.selectedAccountId ? R.drawable.checked_green : 0);
                stateIV.bringToFront();
                addButton.setOnClickListener(addAccountListener);
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                {
                    // The view's tag holds the page position and its id is a fresh value from
                    // generateId. Its long press starts an account drag that carries that
                    // position.
                    accountView.setTag(Integer.valueOf(position));
                    accountView.setId(PagerDragListener.generateId());
                    accountView.setOnDragListener(dragListener);
                    accountView.setOnLongClickListener(new AccountLongClickListener(this, position));
                }
            } else
            {
                final PersonInfo pi = activity.cards.get(position - 1);
                cardView.bind(pi, activity, position - 1);
                cardView.setVisibility(View.VISIBLE);
                accountView.setVisibility(View.GONE);
                // A valid card keeps the check only when its last name equals selectedCardNumber.
                // Any other state shows either the unknown icon or the not-checked icon.
                if(pi.getStateCode() == ValidationState.valid.ordinal())
                {
                    if(!pi.getLastName().equalsIgnoreCase(activity.selectedCardNumber))
                        stateIcon = 0;
                } else
                {
                    stateIcon = pi.getStateCode() == ValidationState.unknown.ordinal() ? R.drawable.unknown : R.drawable.notchecked;
                }
                stateIV.setImageResource(stateIcon);
                stateIV.bringToFront();
                addButton.setOnClickListener(addCardListener);
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                {
                    // Same drag wiring as for accounts, except that the long press starts a drag
                    // of type "card".
                    cardView.setTag(Integer.valueOf(position));
                    cardView.setId(PagerDragListener.generateId());
                    cardView.setOnDragListener(dragListener);
                    cardView.setOnLongClickListener(new CardLongClickListener(this, position));
                }
            }
        }
        FrameLayout.LayoutParams layoutParams;
        // Height fills the parent on phones. On tablets it is pageWidth / 1.5, e.g. 600px wide
        // gives 400px high.
        if(!ScreenUtils.isTablet(activity.getResources()))
            height = ViewGroup.LayoutParams.MATCH_PARENT;
        else
            height = (int)((double)pageWidth / 1.5D);
        // On tablets the height comes from pageWidth / 1.5; on phones it fills the parent.
        layoutParams = new FrameLayout.LayoutParams(pageWidth, height);
        layoutParams.gravity = Gravity.CENTER;
        // The shared container itself is resized and centred each time a page is created, so every
        // page ends up with pageWidth.
        container.setLayoutParams(layoutParams);
        container.addView(view);
        return view;
    }

}
