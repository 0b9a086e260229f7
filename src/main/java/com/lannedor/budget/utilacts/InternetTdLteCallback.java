/*
 * Retrofit callback for the TdLte internet package request. It dismisses the shared WaitDialog
 * before anything else. A successful body goes to handleInternetPackagesResponse. A non-successful
 * status or a failed call is logged and brings up the activity's communication error dialog.
 */
package com.lannedor.budget.utilacts;

import com.lannedor.budget.internetpackages.parsers.InternetPackages;
import com.lannedor.budget.util.AppLog;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class InternetTdLteCallback implements Callback<InternetPackages> {
    final SelectInternetPackageAct activity;

    InternetTdLteCallback(SelectInternetPackageAct act) {
        this.activity = act;
    }

    @Override
    public void onResponse(Call<InternetPackages> call, Response<InternetPackages> response) {
        // Dismissed before branching, so the wait indicator closes for successful and failed
        // responses alike.
        WaitDialog.getInstance(activity).dismiss();
        if (response.isSuccessful()) {
            // The response body is forwarded without any check here.
            activity.handleInternetPackagesResponse(response.body());
        } else {
            try {
                // The error body is consumed for the log; the error dialog is shown even if
                // reading it fails.
                AppLog.error(SelectInternetPackageAct.class, "Get Internet TdLte Package not successful response : " +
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
        // When the message or cause is null, the log shows undefined in its place.
        AppLog.error(SelectInternetPackageAct.class, "Get Internet TdLte Package failure : " +
                (t.getMessage() != null ? t.getMessage() : "undefined") + " cause: " +
                (t.getCause() != null ? t.getCause() : "undefined"));
    }
}
