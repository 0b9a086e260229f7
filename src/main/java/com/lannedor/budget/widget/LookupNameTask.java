/*
 * Finds a display name for the typed phone number and shows or hides it under the input. The
 * background step checks saved payee settings first and falls back to a contacts PhoneLookup
 * query, leaving the result in the name field. onPostExecute then expands displayNameView to fit
 * the name, or collapses it when none was found. PhoneTextWatcher creates a new task for each
 * edit, so name starts as null each time.
 */
package com.lannedor.budget.widget;

import android.database.Cursor;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;

import com.lannedor.budget.BudgetApplication;
import com.lannedor.budget.manager.SettingManager;
import com.lannedor.budget.model.Payee;
import com.lannedor.budget.util.HeightAnimation;
import com.lannedor.budget.util.SoftInputUtils;
import com.lannedor.budget.util.UiUtils;

class LookupNameTask extends AsyncTask<String, Void, Void> {
    final ContactChooser chooser;
    /**
     * Written in the background step and read in onPostExecute; it stays null when nothing
     * matched.
     */
    String name;

    LookupNameTask(ContactChooser chooser) {
        this.chooser = chooser;
    }

    @Override
    protected Void doInBackground(String... params) {
        return lookupContactName(params);
    }

    @Override
    protected void onPostExecute(Void v) {
        updateNameView(v);
    }

    protected Void lookupContactName(String... params) {
        if (!TextUtils.isEmpty(params[0])) {
            String number = params[0];
            // Accepts an optional "+98", "98" or "0" prefix followed by 3, 3 and 4 digits with
            // optional single spaces, e.g. "0912 123 4567"; any other input leaves name null.
            if (number.matches("((([\\+]?98)|0)? ?\\d{3} ?\\d{3} ?\\d{4})")) {
                Payee item = SettingManager.getInstance().getSetting(number);
                // A saved payee with a non-empty name wins, and only otherwise are the device
                // contacts queried.
                if (item == null || item.getName() == null || item.getName().equals("")) {
                    Uri uri = Uri.withAppendedPath(
                            ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                            Uri.encode(number));

                    Cursor cursor =
                            BudgetApplication.getInstance().getContentResolver().query(uri, new String[]{ContactsContract.Contacts.DISPLAY_NAME}, null, null, null);
                    if (cursor != null) {
                        // Only the first matching contact's name is used.
                        if (cursor.moveToFirst()) {
                            name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                        }
                        cursor.close();
                    }
                } else name = item.getName();
            }
        }
        return null;
    }

    protected void updateNameView(Void v) {
        if (!TextUtils.isEmpty(name)) {
            int fromHeight = 0;
            // The animation starts at 0 when the view is hidden, and otherwise at its current
            // layout height.
            if (chooser.displayNameView.getVisibility() == View.GONE) {
                fromHeight = 0;
            } else {
                fromHeight = chooser.displayNameView.getLayoutParams().height;
            }
            Rect bounds = new Rect();
            chooser.displayNameView.getPaint().getTextBounds(name, 0, name.length(), bounds);
            // Text width divided by the layout's measured width, rounded up, gives the line count;
            // e.g. 300px of text in a 200px layout gives 1.5, so 2 lines.
            float lines = bounds.right - bounds.left;
            lines /= chooser.displayNameLayout.getMeasuredWidth();
            lines = (float) Math.ceil(Math.abs(lines));
            // The height is lines times the glyph bounds height, plus 30dp; with 2 lines of 20px
            // that is 40px plus dpToPx(30).
            int addHeight = (int) lines * Math.abs(bounds.top - bounds.bottom) + (int) UiUtils.dpToPx(30);
            chooser.displayNameView.setText(name);
            HeightAnimation anim = new HeightAnimation(chooser.displayNameView, fromHeight, addHeight);
            anim.setDuration(500);
            // Any running height animation is cleared before the new one starts from fromHeight.
            chooser.displayNameView.clearAnimation();
            chooser.displayNameView.setVisibility(View.VISIBLE);
            chooser.displayNameView.startAnimation(anim);
            SoftInputUtils.hideKeyboard(chooser.getContext(), chooser.simCardNumberInput);
        } else {
            // With no name, a visible view shrinks to 0 over 500ms with NameCollapseListener
            // attached; a view that is already gone is left alone.
            if (chooser.displayNameView.getVisibility() == View.VISIBLE) {
                int height = chooser.displayNameView.getLayoutParams().height;
                HeightAnimation anim = new HeightAnimation(chooser.displayNameView, height, 0);
                anim.setDuration(500);
                anim.setAnimationListener(new NameCollapseListener(this));
                chooser.displayNameView.setVisibility(View.VISIBLE);
                chooser.displayNameView.clearAnimation();
                chooser.displayNameView.startAnimation(anim);
            }
        }
    }
}
