/*
 * Retrofit callback for the request that loads the charity list for CharityAct. A successful
 * response hands its body to initLocalCharities. An unsuccessful status or a transport failure is
 * only logged, so the activity gets nothing in those cases.
 */
package com.lannedor.budget.activities;

import com.lannedor.budget.network.charity.CharityItem;
import com.lannedor.budget.util.AppLog;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class CharityListCallback implements Callback<List<CharityItem>> {
    final CharityAct activity;

    CharityListCallback(CharityAct act) {
        this.activity = act;
    }

    @Override
    public void onResponse(Call<List<CharityItem>> call, Response<List<CharityItem>> response) {
        // isSuccessful covers status codes 200 to 299; the body is passed on as it is, even if
        // Retrofit gives null.
        if (response.isSuccessful()) {
            this.activity.initLocalCharities(response.body());
        } else {
            try {
                String err;
                if (response.errorBody() != null) {
                    // Reading the error body can throw IOException, caught below; when there is no
                    // error body the word "error" is logged instead.
                    err = response.errorBody().string();
                } else {
                    err = "error";
                }

                AppLog.error(CharityAct.class, "Get Endless Charities ID List not successful response : " + err);
            } catch (IOException exp) {
                exp.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(Call<List<CharityItem>> call, Throwable throwable) {
        String cause = throwable.getMessage() != null ? throwable.getMessage() : "undefined";
        AppLog.error(CharityAct.class, "Get Endless Charities ID List failure : " + cause + " cause: " + (throwable.getCause() != null ? throwable.getCause() : "undefined"));
    }
}
