/*
 * Builds a card's menu header and copies card or account numbers to the clipboard. onClick picks
 * the header text, gives the screen's cardMenu a ClipboardCopier and shows the menu for the stored
 * position. When the menu reports copied text, copyToClipboard strips non-digits, dash-formats
 * long digit runs and writes the result through the clipboard API available on the platform.
 */
package com.lannedor.budget.widget;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.view.View;

import com.lannedor.budget.R;
import com.lannedor.budget.activities.accounts.ManageAccounts;
import com.lannedor.budget.model.PersonInfo;
import com.lannedor.budget.util.FormatUtils;
import com.lannedor.budget.util.ShebaUtils;

class CardCopyListener implements View.OnClickListener {
    final CardView cardView;
    final PersonInfo cardInfo;
    final ManageAccounts accountsScreen;
    final int position;

    CardCopyListener(CardView cardView, PersonInfo cardInfo, ManageAccounts accountsScreen, int position) {
        this.cardView = cardView;
        this.cardInfo = cardInfo;
        this.accountsScreen = accountsScreen;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // This is the default header: the card label over the dash-formatted getLastName value. A
        // nonzero getCreatedAt replaces it below, so a zero keeps this text.
        String copyText = this.cardView.getContext().getString(R.string.card) + "\n" + FormatUtils.formatWithDashes(this.cardInfo.getLastName());
        if (this.cardInfo.getCreatedAt() != 0) {
            copyText = this.cardView.getContext().getString(R.string.connected_masterAccount) + "\n" + String.valueOf(this.cardInfo.getCreatedAt());
        }
        accountsScreen.cardMenu.setHeaderWithCopy(copyText, ClipboardCopier.createFor(this.accountsScreen));
        this.accountsScreen.cardMenu.show(Integer.valueOf(this.position));
    }

    static void copyToClipboard(ManageAccounts accountsScreen, String cardAccount) {
        // Example: "1234-5678 9012 3456" becomes "1234567890123456", which has 16 digits, so it is
        // dash-formatted and labelled "Card Number". A 10-digit number stays as bare digits
        // labelled "Account Number".
        String textToCopy = cardAccount.replaceAll("[^0-9]", "");
        boolean looksLikeCard = textToCopy.length() >= 16;
        boolean validCard = looksLikeCard && ShebaUtils.isDigits(textToCopy);

        if (looksLikeCard && validCard) {
            textToCopy = FormatUtils.formatWithDashes(textToCopy);
        }
        // Before Honeycomb only the text-only android.text.ClipboardManager exists, so the else
        // branch writes plain text with no clip label.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ClipboardManager clipboard = (ClipboardManager)
                    accountsScreen.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText(validCard ? "Card Number" : "Account Number", textToCopy);
            clipboard.setPrimaryClip(clip);
        } else {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager)
                    accountsScreen.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(textToCopy);
        }
    }
}
