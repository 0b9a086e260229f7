/*
 * Downloads merchant information on a background thread and then chooses what the payment screen
 * shows. doInBackground reads the first URL line by line through payment.openStream, appends each
 * line to payment.merchantInfo and records launchTime. onPostExecute then runs on the main thread:
 * it calls initPurchaseView when merchantInfo is non-empty and otherwise shows a marketer error.
 * The result is written straight into the shared Payment fields, so the returned string and
 * merchantInfo always hold the same text.
 */
package com.lannedor.budget.activities;

import android.os.AsyncTask;
import android.util.Log;

import com.lannedor.budget.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

class PaymentMerchantTask extends AsyncTask {

    final Payment payment;

    InputStream stream = null;

    PaymentMerchantTask(Payment payment) {
        this.payment = payment;
    }

    protected String fetchResponse(String... urls) {
        try {
            this.payment.launchTime = System.currentTimeMillis();
            Log.i("tttt", String.valueOf(this.payment.launchTime));
            this.payment.merchantInfo = "";
            stream = payment.openStream(urls[0]);
            final BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
            // readLine strips line terminators and the lines are joined with nothing between them,
            // so the lines "a" and "b" end up as "ab" in merchantInfo.
            while (true) {
                final String s = reader.readLine();
                if (s == null) {
                    break;
                }
                System.out.println(s);
                this.payment.merchantInfo += s;
            }
        } catch (Exception e) {
            // Any failure discards whatever was read before it.
            e.printStackTrace();
            this.payment.merchantInfo = "";
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception ignored) {
                }
            }
        }
        return this.payment.merchantInfo;
    }

    protected void showResult(final String s) {
        super.onPostExecute(s);
        // The decision reads payment.merchantInfo rather than the parameter s, but fetchResponse
        // returns that same field, so both give the same result.
        if (this.payment.merchantInfo != null && !this.payment.merchantInfo.equals("")) {
            this.payment.initPurchaseView();
            return;
        }
        this.payment.showMarketerError(this.payment.getString(R.string.false_merchant_info));
    }

    @Override
    protected Object doInBackground(Object[] o) {
        return this.fetchResponse((String) o[0]);
    }

    @Override
    protected void onPostExecute(Object o) {
        this.showResult((String) o);
    }
}
