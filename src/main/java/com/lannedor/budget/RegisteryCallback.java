package com.lannedor.budget;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.lannedor.budget.utilacts.InputCallback;

class RegisteryCallback implements InputCallback {
    final HomeActivity activity;
    final android.content.SharedPreferences.Editor editor;
    final String appName;
    final String storeUrl;
    final String fallbackUrl;
    final String packageName;

    RegisteryCallback(final HomeActivity activity, final android.content.SharedPreferences.Editor editor, final String appName, final String storeUrl, final String fallbackUrl, final String packageName) {
        this.activity = activity;
        this.editor = editor;
        this.appName = appName;
        this.storeUrl = storeUrl;
        this.fallbackUrl = fallbackUrl;
        this.packageName = packageName;
    }

    @Override
    public void onInput(String input) {
        editor.putBoolean("REGISTERED_BEFORE", true);
        editor.commit();
        String userId = ((EditText) activity.regTsk.findView(R.id.getInput_edtTxt)).getText().toString();
        activity.submitUserInfo(userId, appName, storeUrl, fallbackUrl, packageName);
    }

    @Override
    public void onAction() {
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(storeUrl));
        intent.setPackage(packageName);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(fallbackUrl)));
        }
    }
}
