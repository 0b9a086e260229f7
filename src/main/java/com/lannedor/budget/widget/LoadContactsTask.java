/*
 * Loads the device's phone contacts into chooser.suggestionAdapter. doInBackground reads every
 * phone row off the UI thread and publishes each accepted name and number as progress.
 * onProgressUpdate adds the entries on the UI thread, and onPostExecute calls notifyChanged once
 * after all rows have been added.
 */
package com.lannedor.budget.widget;

import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.ContactsContract;

import com.lannedor.budget.ServerConfig;

class LoadContactsTask extends AsyncTask<String, String[], String> {
    final ContactChooser chooser;

    LoadContactsTask(ContactChooser chooser) {
        this.chooser = chooser;
    }

    @Override
    protected String doInBackground(String... params) {
        return queryPhoneContacts(params);
    }

    @Override
    protected void onPostExecute(String v) {
        finishLoading(v);
    }

    @Override
    protected void onProgressUpdate(String[]... values) {
        addPhoneEntry(values[0]);
    }

    protected String queryPhoneContacts(String... params) {
        Cursor cursor;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
        }

        // Phone data rows are read, so a contact with several numbers gives one entry per number.
        cursor = ServerConfig.getInstance().getContext().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String display_name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                String contact_no = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                // Rewrites the listed prefixes to "09", e.g. "+98 912 345" becomes "0912 345".
                // Only the leading prefix is rewritten.
                if (contact_no.startsWith("+989"))
                    contact_no = "09" + contact_no.substring("+989".length());
                else if (contact_no.startsWith("+98 9"))
                    contact_no = "09" + contact_no.substring("+98 9".length());
                else if (contact_no.startsWith("9809"))
                    contact_no = "09" + contact_no.substring("9809".length());
                else if (contact_no.startsWith("989"))
                    contact_no = "09" + contact_no.substring("989".length());
                // Only numbers that start with "09" after the rewrite are published, with spaces
                // removed; "989121234567" becomes "09121234567", while "021 555" is dropped.
                if (contact_no.startsWith("09"))
                    publishProgress(new String[]{display_name, contact_no.replace(" ", "")});
            }
            cursor.close();
        }
        // The result is always null, and finishLoading ignores it.
        return null;
    }

    protected void addPhoneEntry(String... params) {
        // Each entry is the pair name, number, and the number is passed again as the second
        // argument.
        chooser.suggestionAdapter.add(new String[]{params[0], params[1]}, params[1]);
    }

    protected void finishLoading(String v) {
        chooser.suggestionAdapter.notifyChanged();
    }
}
