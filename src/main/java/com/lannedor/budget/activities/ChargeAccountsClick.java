/*
 * Handles the refresh button on the purchased charges screen by choosing which contact a charge is
 * paid from. It reads the sorted contacts from EntryManager. With more than one contact, it fills
 * a ListManager list inside a balloon popup anchored to the refresh button, and stores both the
 * adapter and the popup on the activity so that ChargeAccountItemClick can read the tapped row and
 * close the popup. Otherwise it charges from the first contact directly.
 */
package com.lannedor.budget.activities;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;

import com.lannedor.budget.BudgetBaseActivity;
import com.lannedor.budget.R;
import com.lannedor.budget.manager.EntryManager;
import com.lannedor.budget.model.Contact;
import com.lannedor.budget.util.FormatUtils;
import com.lannedor.budget.util.UiUtils;
import com.lannedor.ui.popup.BalloonPopup;
import com.lannedor.util.DisplayUtils;
import com.lannedor.util.ListManager;

class ChargeAccountsClick implements View.OnClickListener {
    final PurchasedChargesAct activity;

    ChargeAccountsClick(PurchasedChargesAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The background is reset before the null check, so it changes even when there are no
        // contacts to show.
        activity.refreshButton.setBackgroundResource(R.drawable.button_transparent_white);

        Contact[] entries = EntryManager.getInstance().getSortedEntries();
        // A null list ends the click here, after only the button background has changed.
        if (entries == null) return;

        if (entries.length > 1) {

            View view1 = LayoutInflater.from(activity).inflate(R.layout.purchased_charges_accounts, null);
            ListView listView = (ListView) view1.findViewById(R.id.lstAccounts);

            ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            // The list takes five sixths of the screen width minus 20 dp. For example, with a
            // width of 1080 px and dpToPx returning 40, the result is 5 * 1040 / 6 = 866.67, which
            // the cast truncates to 866.
            layoutParams.width = (int) (5.0F * (displayMetrics.widthPixels - DisplayUtils.dpToPx(activity, 20.0F)) / 6.0F);

            // The adapter is kept on the activity so that a tapped position can be mapped back to
            // its Contact. The five ids bind, in order, the five values of each row array added
            // below.
            activity.extraAdapter = new ListManager(listView, R.layout.spinner_account_row,
                    new int[]{R.id.spnAccRow_contact, R.id.spnAccRow_label, R.id.spnAccRow_amount, R.id.spnAccRow_imgIcon, R.id.spnAccRow_currency});
            // Each size passes through the app's font scaling and is then converted back to dp.
            // The currency column starts from a different dimension than the other three columns.
            activity.extraAdapter.setTextSize(R.id.spnAccRow_contact, (int) UiUtils.pxToDp(BudgetBaseActivity.getFontSizeByType(activity.getResources().getDimensionPixelSize(R.dimen.textsize1_option))));
            activity.extraAdapter.setTextSize(R.id.spnAccRow_label, (int) UiUtils.pxToDp(BudgetBaseActivity.getFontSizeByType(activity.getResources().getDimensionPixelSize(R.dimen.textsize1_option))));
            activity.extraAdapter.setTextSize(R.id.spnAccRow_amount, (int) UiUtils.pxToDp(BudgetBaseActivity.getFontSizeByType(activity.getResources().getDimensionPixelSize(R.dimen.textsize1_option))));
            activity.extraAdapter.setTextSize(R.id.spnAccRow_currency, (int) UiUtils.pxToDp(BudgetBaseActivity.getFontSizeByType(activity.getResources().getDimensionPixelSize(R.dimen.textsize1_table3_value))));

            for (int i = 0; i < entries.length; i++) {
                // Each row holds a formatted number, a label, an empty amount, an icon and an
                // empty currency, with the Contact as its tag. Type 1 rows show the account with a
                // fixed logo. Type 2 rows show the source, with the icon chosen by whether the
                // card type is 1. Contacts of any other type get no row.
                if (entries[i].getType() == 1)
                    activity.extraAdapter.add(new Object[]{FormatUtils.formatByStyle("" + entries[i].getAccount().getAccountNumber(), 1), entries[i].getAccount().getLabel(), "", R.drawable.tejarat_logo, ""}, entries[i]);
                else if (entries[i].getType() == 2)
                    activity.extraAdapter.add(new Object[]{
                            FormatUtils.formatByStyle(entries[i].getSource().getNumber(), 2),
                            entries[i].getSource().getLabel(),
                            "",
                            entries[i].getSource().getCardType() == 1 ? R.drawable.icon_card : R.drawable.cart_shetab,
                            ""}
                            , entries[i]);
            }

            BudgetBaseActivity.TuneFontSize(view1);

            listView.setOnItemClickListener(new ChargeAccountItemClick(ChargeAccountsClick.this));

            // The popup is stored on the activity so the item click can dismiss it. It is only
            // shown when the refresh button exists in the current layout.
            activity.extraListView = new BalloonPopup(activity, view1);
            View anchor = activity.findViewById(R.id.btnRefresh);
            if (anchor != null) {
                activity.extraListView.showAt(anchor);
            }
        } else {
            // No chooser is shown here, and the same type rules as in the item click decide
            // between the account number and the source number.
            if (entries[0].getType() == 1)
                activity.confirmAndCharge(entries[0].getAccount().getAccountNumber() + "", "1", false);
            else if (entries[0].getType() == 2)
                activity.confirmAndCharge(entries[0].getSource().getNumber(), "2", false);
        }

    }
}
