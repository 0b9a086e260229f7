package com.lannedor.cando.purchase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;

import com.lannedor.account.AsrUser;
import com.lannedor.account.auth.BaseProxy;

import java.io.IOException;
import java.net.URLEncoder;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/**
 * Answers whether the CanDo user has bought an item ("app-id", "item-id"), asking the CanDo
 * server's in-app service with the user's token: result 8 with "result" "true" or "false".
 */
class PurchaseService implements CandoAction {

	static final String URL_IS_ITEM_PURCHASED = BaseProxy.URL_SERVICE + "in-app/protected/is-item-purchased";

	@Override
	public String getActionName() {
		return "com.lannedor.cando.IS_PURCHASED";
	}

	@Override
	public CandoAction newInstance() {
		return new PurchaseService();
	}

	@Override
	public PurchaseResult start(Activity caller, Intent param) {
		String appId = param.getStringExtra("app-id");
		String itemId = param.getStringExtra("item-id");
		if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(itemId) || !AsrUser.Instance.hasAccount())
			return new PurchaseResult(4);

		StrictMode.ThreadPolicy threadPolicy = null;
		if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD) {
			threadPolicy = StrictMode.getThreadPolicy();
			StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
		}
		try {
			BasicHttpParams params = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(params, 20000);
			HttpConnectionParams.setSoTimeout(params, 25000);
			HttpClient httpClient = new DefaultHttpClient(params);
			httpClient.getParams().setParameter(CoreProtocolPNames.USER_AGENT, "CanDoProLib-1.3");

			String serviceURL = BaseProxy.prepareURL(URL_IS_ITEM_PURCHASED);
			serviceURL += "?app-id=" + URLEncoder.encode(appId, "UTF-8");
			serviceURL += "&item-id=" + URLEncoder.encode(itemId, "UTF-8");
			HttpGet httpGet = new HttpGet(serviceURL);
			httpGet.setHeader("Cookie", "JSESSIONID=" + AsrUser.Instance.getAuthToken() + ";");

			HttpResponse wsResponse = httpClient.execute(httpGet);
			int SC = wsResponse.getStatusLine().getStatusCode();
			Log.i("CandoService", "isItemPurchased SC=" + SC);
			if (SC < 300) {
				HttpEntity entity = wsResponse.getEntity();
				String resultEntity = EntityUtils.toString(entity, "UTF-8");
				entity.consumeContent();
				Intent result = new Intent();
				result.putExtra("result", Boolean.toString(resultEntity.trim().equalsIgnoreCase("true")));
				return new PurchaseResult(8, result);
			}
			return new PurchaseResult(1);
		} catch (IOException e) {
			e.printStackTrace();
			return new PurchaseResult(2);
		} catch (Exception e) {
			e.printStackTrace();
			return new PurchaseResult(1);
		} finally {
			if (threadPolicy != null)
				StrictMode.setThreadPolicy(threadPolicy);
		}
	}

	@Override
	public PurchaseResult handleResult(Activity caller, int requestCode, int resultCode, Intent data) {
		// the answer is given by start(); this action opens no activity
		return new PurchaseResult(1);
	}

	@Override
	public boolean isAvailable(Context caller) {
		return AsrUser.Instance.getContext() != null && AsrUser.Instance.hasAccount();
	}
}
