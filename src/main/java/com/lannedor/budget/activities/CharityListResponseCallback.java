/*
 * Retrofit callback for the charity list request made by CharityAct. Every outcome first dismisses
 * the wait dialog. A successful response passes its body to handleCharitiesResponse. An
 * unsuccessful HTTP status or a transport failure is logged through AppLog and shows the
 * communication error dialog without cancelling it.
 */
package com.lannedor.budget.activities;

import java.io.IOException;
import java.util.List;

import com.lannedor.budget.network.charity.CharityInfo;
import com.lannedor.budget.util.AppLog;
import com.lannedor.budget.utilacts.WaitDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class CharityListResponseCallback implements Callback<List<CharityInfo>> {
    final CharityAct activity;
    
    CharityListResponseCallback(CharityAct activity) {
        this.activity = activity;
    }
    
    @Override
    public void onResponse(Call<List<CharityInfo>> call, Response<List<CharityInfo>> response) {
        // Dismissing first means the wait dialog closes on success and on error status alike.
        WaitDialog.getInstance(activity).dismiss();
        if (response.isSuccessful()) {
            activity.handleCharitiesResponse(response.body());
        } else {
            // Reading the error body can throw IOException. The error dialog is shown in that case
            // too.
            try {
                StringBuilder msg = new StringBuilder("Get Charity List not successful response : ")
                        .append(response.errorBody() != null ? response.errorBody().string() : "error");
                AppLog.error(CharityAct.class, msg.toString());
                activity.commErrorDlg.show(false);
            } catch (IOException e) {
                e.printStackTrace();
                activity.commErrorDlg.show(false);
            }
        }
    }
    
    @Override
    public void onFailure(Call<List<CharityInfo>> call, Throwable t) {
        WaitDialog.getInstance(activity).dismiss();
        activity.commErrorDlg.show(false);
        // A missing message or cause is logged as "undefined". A failure with neither gives "Get
        // Charity List failure : undefined cause: undefined".
        StringBuilder msg = new StringBuilder("Get Charity List failure : ")
                .append((t.getMessage() != null ? t.getMessage() : "undefined"))
                .append(" cause: ")
                .append((t.getCause() != null ? t.getCause() : "undefined"));
        AppLog.error(CharityAct.class, msg.toString());
    }
}
