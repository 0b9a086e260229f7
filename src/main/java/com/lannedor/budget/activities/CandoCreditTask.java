/*
 * Loads the user's credit as an integer over HTTP on a background thread, then on the UI thread
 * puts it into the activity's source list and balance text. onPreExecute stores a new OkHttpClient
 * on the activity, and doInBackground reads that client from there. A null result at any step
 * leaves the screen unchanged.
 */
package com.lannedor.budget.activities;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.lannedor.account.AsrUser;
import com.lannedor.budget.R;

import okhttp3.OkHttpClient;
import okhttp3.Request;

class CandoCreditTask extends AsyncTask {
    final FlowAct activity;

    CandoCreditTask(FlowAct activity) {
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return fetchCredit((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        onCreditLoaded((Integer) result);
    }

    @Override
    protected void onPreExecute() {
        this.activity.httpClient = new OkHttpClient();
    }

    /**
     * Any failure gives null: a network error, an empty body, or a body that is not an integer.
     */
    protected Integer fetchCredit(String... strings) {
        try {
            // The user id goes in the query string and the auth token is sent as a JSESSIONID
            // cookie.
            String url = "https://credit.example/CanDo/service/payment/protected/get-credit?user-id=" + AsrUser.Instance.getUserId();
            Request request = new Request.Builder().url(url).header("Cookie", "JSESSIONID=" + AsrUser.Instance.getAuthToken()).build();
            String responseStr = this.activity.httpClient.newCall(request).execute().body().string();
            if (!TextUtils.isEmpty(responseStr)) {
                try {
                    // Integer.parseInt accepts only a plain integer. Text such as "12.5", or "12"
                    // with a trailing newline, throws, and that gives null.
                    return Integer.valueOf(Integer.parseInt(responseStr));
                } catch (Exception e) {
                    return null;
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return null;
    }

    protected void onCreditLoaded(Integer value) {
        if (value == null) {
            return;
        }
        // The value is stored on the activity and in the preferences before the list row is
        // rebuilt.
        this.activity.balanceValue = value;
        com.lannedor.budget.AppPreferences.getInstance().setUserCounter(value.intValue());
        // The credit row is kept as the adapter's last entry: the current last row is removed, and
        // the new row is appended in its place.
        this.activity.sourceAdapter.remove(this.activity.sourceAdapter.getCount() - 1);
        // A credit of 0 is formatted from an empty string rather than "0". A credit of 250 is
        // formatted from "250".
        this.activity.sourceAdapter.add(new Object[]{AsrUser.Instance.getUsername(), this.activity.getString(R.string.cando_acc), com.lannedor.budget.util.FormatUtils.formatAmount(value == 0 ? "" : "" + value), Integer.valueOf(R.drawable.cando), this.activity.getString(R.string.currency)}, new CandoAccountTag());
        // The visible balance text changes only when the selected source is the credit account
        // tagged with CandoAccountTag.
        if (this.activity.balanceText != null && (this.activity.sourceAdapter.getSelectedTag() instanceof CandoAccountTag)) {
            this.activity.balanceText.setText(com.lannedor.budget.util.FormatUtils.formatAmount(value == 0 ? "" : "" + value));
        }
    }
}
