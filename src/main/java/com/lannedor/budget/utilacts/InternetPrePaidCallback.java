/*
 * Retrofit callback for the pre-paid internet package request. The shared WaitDialog is dismissed
 * first. A successful body is passed to handleInternetPackagesResponse. An error status or a
 * transport failure is written to AppLog and opens the activity's communication error dialog.
 */
package com.lannedor.budget.utilacts;

import com.lannedor.budget.internetpackages.parsers.InternetPackages;
import com.lannedor.budget.util.AppLog;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class InternetPrePaidCallback implements Callback<InternetPackages> {
    final SelectInternetPackageAct activity;

    InternetPrePaidCallback(SelectInternetPackageAct act) {
        this.activity = act;
    }

    @Override
    public void onResponse(Call<InternetPackages> call, Response<InternetPackages> response) {
        // Closed before the outcome is checked, so the wait indicator goes away whichever branch
        // runs.
        WaitDialog.getInstance(activity).dismiss();
        if (response.isSuccessful()) {
            // The body is passed on without any check here.
            activity.handleInternetPackagesResponse(response.body());
        } else
            try {
                // errorBody is read once for the log; if reading it throws, the error dialog is
                // still shown.
                AppLog.error(SelectInternetPackageAct.class, "Get Internet Pre Paid Package not successful response : " +
                        (response.errorBody() != null ? response.errorBody().string() : "error"));
                activity.commErrorDlg.show(false);
            } catch (IOException e) {
                e.printStackTrace();
                activity.commErrorDlg.show(false);
            }
    }

    @Override
    public void onFailure(Call<InternetPackages> call, Throwable t) {
        WaitDialog.getInstance(activity).dismiss();
        activity.commErrorDlg.show(false);
        // Null message or cause values are written as undefined.
        AppLog.error(SelectInternetPackageAct.class, "Get Internet Pre Package failure : " +
                (t.getMessage() != null ? t.getMessage() : "undefined") + " cause: " +
                (t.getCause() != null ? t.getCause() : "undefined"));
    }
}
