/*
 * Retrofit callback for the post-paid internet package request. Each outcome first dismisses the
 * shared WaitDialog. A successful response body goes to handleInternetPackagesResponse. An HTTP
 * error or a network failure is logged and shows the activity's communication error dialog.
 */
package com.lannedor.budget.utilacts;

import com.lannedor.budget.internetpackages.parsers.InternetPackages;
import com.lannedor.budget.util.AppLog;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class InternetPostPaidCallback implements Callback<InternetPackages> {
    final SelectInternetPackageAct activity;

    InternetPostPaidCallback(SelectInternetPackageAct act) {
        this.activity = act;
    }


    @Override
    public void onResponse(Call<InternetPackages> call, Response<InternetPackages> response) {
        // Dismissed before branching, so the wait indicator closes on success and on error alike.
        WaitDialog.getInstance(activity).dismiss();
        if (response.isSuccessful()) {
            // The response body is handed over without any check here.
            activity.handleInternetPackagesResponse(response.body());
        } else {
            try {
                // The error body is read once for logging; the error dialog is shown even if
                // reading it throws an IOException.
                AppLog.error(SelectInternetPackageAct.class, "Get Internet Post Paid Package not successful response : " +
                        (response.errorBody() != null ? response.errorBody().string() : "error"));
                activity.commErrorDlg.show(false);
            } catch (IOException e) {
                e.printStackTrace();
                activity.commErrorDlg.show(false);
            }
        }
    }

    @Override
    public void onFailure(Call<InternetPackages> call, Throwable t) {
        WaitDialog.getInstance(activity).dismiss();
        activity.commErrorDlg.show(false);
        // A null message or cause is logged as undefined.
        AppLog.error(SelectInternetPackageAct.class, "Get Internet Post Package failure : " +
                (t.getMessage() != null ? t.getMessage() : "undefined") + " cause: " +
                (t.getCause() != null ? t.getCause() : "undefined"));
    }
}
