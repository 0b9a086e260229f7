/*
 * Runs the purchase flow for one in-app item in two steps driven by an Activity. start reads
 * app-id and item-id from the incoming Intent, asks a web service through checkItemValid whether
 * the pair is valid, then launches the payment activity for a result with an encrypted app
 * signature attached. The Activity's onActivityResult arguments are then passed to handleResult,
 * which turns the returned status into a PurchaseResult after checking the returned signature.
 * isAvailable reports beforehand whether any activity handles the payment action.
 */
package com.lannedor.cando.purchase;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.StrictMode;
import android.util.Log;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

class CanDoPurchaseHandler implements CandoAction {

	String appId;
	String itemId;
	HttpClient	httpClient;

	public CanDoPurchaseHandler()
	{
	    // Connection timeout of 20 s and read timeout of 25 s bound how long checkItemValid can
	    // block its calling thread.
	    BasicHttpParams params = new BasicHttpParams();
	    HttpConnectionParams.setConnectionTimeout(params, 20000);
	    HttpConnectionParams.setSoTimeout(params, 25000);
	    httpClient = new DefaultHttpClient(params);
	    httpClient.getParams().setParameter(CoreProtocolPNames.USER_AGENT, "CanDoProLib-1.3");
	}
	
	@Override
	public String getActionName()
	{
		return "com.lannedor.cando.PURCHASE";
	}

	@Override
	public PurchaseResult start(Activity caller, Intent param)
	{
		PurchaseResult result = null;
		
		
		// Without both extras code 4 is returned before any network call; an extra present but
		// empty still reaches checkItemValid, which also answers 4.
		if (!param.hasExtra("app-id") || !param.hasExtra("item-id")) {
			// Missing parameters
			return new PurchaseResult(4);
		}
		
		
		// Check if app-id and item-id are valid! 
		appId = param.getStringExtra("app-id");  
		itemId = param.getStringExtra("item-id");

		
		// The HTTP check runs on the calling thread; any nonzero code (4, 1 or 2) is passed
		// straight back and no payment activity starts.
		result = checkItemValid(appId, itemId);
		
		Log.i("test", "isAppItemValid=" + result.getResultCode());
		
		if (result.getResultCode() != 0) {
			// Item could not be validated
			return result;
		}
		
		
		// Invoke CanDo client
		Intent purchase = new Intent("com.lannedor.market.payment.PURCHASE");
		purchase.putExtra("app-id", appId);
		purchase.putExtra("item-id", itemId);
		// The text appId-itemId becomes the cipher key, padded or cut to 16 characters, and the
		// app's signing-certificate string is what gets encrypted; app-id a and item-id b give the
		// key 0000000000000a-b.
		String signature = appId + "-" + itemId;
		signature = SignatureCipher.encryptString(signature, SignatureCipher.getAppSignature(caller));  
		purchase.putExtra("app-signature", signature);
		// startActivityForResult throws ActivityNotFoundException when nothing handles the action,
		// which isAvailable lets callers rule out first.
		caller.startActivityForResult(purchase, 1331);
		
		// Code 0 here only means the payment activity was launched; the outcome comes later from
		// handleResult.
		return new PurchaseResult(0);
	}

	@Override
	public PurchaseResult handleResult(Activity caller, int requestCode, int resultCode, Intent data)
	{
		PurchaseResult intentResult = null;
		Intent resultIntent = null;
		
		if (resultCode == Activity.RESULT_OK) {
			// Got result
			int statusCode = data.getIntExtra("status-code", -1);
			switch (statusCode)
			{
				case 0:
					String signature = data.getStringExtra("signature");
					if (signature == null || signature.length() == 0) {
						// Invalid signature
						intentResult = new PurchaseResult(1);
						break;
					}
					
					// The key is characters 16 to 31 of the app signature, and the check passes
					// only if the plaintext equals the whole app signature ignoring case; a
					// signature shorter than 32 characters makes substring throw.
					String decryptedSignature = SignatureCipher.decryptString(SignatureCipher.getAppSignature(caller).substring(16, 32), signature);
			
					if (decryptedSignature.equalsIgnoreCase(SignatureCipher.getAppSignature(caller))) {
						// Valid signature received
						// Complete the purchase
						resultIntent = new Intent();
						resultIntent.putExtra("result", data.getStringExtra("username"));
						if (data.hasExtra("invoice-id")) {
							resultIntent.putExtra("invoice-id", 
									SignatureCipher.decryptString(SignatureCipher.getAppSignature(caller).substring(16, 32),
											data.getStringExtra("invoice-id")));
						}
						
						intentResult = new PurchaseResult(8, resultIntent);
					}
					else {
						// Signature mismatch
						intentResult = new PurchaseResult(1);
					}
					break;
			
				// Status codes 1, 2 and 3 map to result codes 4, 5 and 6; a non-OK activity result
				// gives 1.
				case 1:
					intentResult = new PurchaseResult(4);
					break;
				case 2:
					intentResult = new PurchaseResult(5);
					break;
				case 3:
					intentResult = new PurchaseResult(6);
					break;
				default:
					intentResult = new PurchaseResult(1);
					break;
			}
			
		}
		else {
			intentResult = new PurchaseResult(1);
		}
		
		
		return intentResult;
	}
	
	/**
	 * Returns 4 for a null or empty id or a body other than true, 0 for a body of true, 1 for a
	 * status of 300 or more or an unexpected exception, and 2 for an IOException.
	 */
	public PurchaseResult checkItemValid(String appId, String itemId)
	{
		if (appId == null || appId.length() == 0 ||
				itemId == null || itemId.length() == 0) {
			return new PurchaseResult(4);
		}
		
		
        android.os.StrictMode.ThreadPolicy threadPolicy = null;
		// Network access on the calling thread would trip StrictMode on newer releases, so the
		// current policy is saved and replaced by one permitting everything; the finally block
		// restores it on every exit.
		if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD) {
            
			threadPolicy = android.os.StrictMode.getThreadPolicy();
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();

           StrictMode.setThreadPolicy(policy);
           
        }
		
		try {
			
			String serviceURL = com.lannedor.account.auth.BaseProxy.prepareURL("%URL_CONTEXT%service/in-app/is-item-valid");
    		
    		// URL-encoding keeps spaces or & in the ids from breaking the query string.
    		serviceURL += "?app-id=" + URLEncoder.encode(appId, "UTF-8");
    		serviceURL += "&item-id=" + URLEncoder.encode(itemId, "UTF-8");
    		
    		HttpGet httpGet = new HttpGet(serviceURL);
    		
    		HttpResponse wsResponse = httpClient.execute(httpGet);

    		int SC = wsResponse.getStatusLine().getStatusCode();
    		Log.i("CandoService", "isAppItemValid SC=" + SC);
    		if (SC < 300) 
    		{
    			// ok, valid result received 
    			HttpEntity entity = wsResponse.getEntity();
    			String resultEntity = EntityUtils.toString(entity, "UTF-8");
    			entity.consumeContent();
    			if (resultEntity.trim().equalsIgnoreCase("true")) 
    				return new PurchaseResult(0);
    			else
    				return new PurchaseResult(4);

    		}

    		return new PurchaseResult(1);
		}
		catch(IOException e) {
			e.printStackTrace();
			return new PurchaseResult(2);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return new PurchaseResult(1);
		}
		finally {
			if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD && threadPolicy != null) {
		    	StrictMode.setThreadPolicy(threadPolicy);
		    }
		}

	}

	@Override
	public CandoAction newInstance() {
		// Each registry lookup gets its own handler, with its own HttpClient and unset ids.
		return new CanDoPurchaseHandler();
	}

	@Override
	public boolean isAvailable(Context caller)
	{
		try {
			Intent intent = new Intent("com.lannedor.market.payment.PURCHASE");
			// MATCH_DEFAULT_ONLY lists only activities an implicit startActivity could pick; an
			// empty list or any failure gives false.
			List<ResolveInfo> q = caller.getPackageManager().queryIntentActivities( intent, PackageManager.MATCH_DEFAULT_ONLY);    
	        if (q.size()<=0) { 
	        	throw new ActivityNotFoundException();
	        }

			
		} 	
		catch (ActivityNotFoundException e) {
			e.printStackTrace();
			return false;
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return false;
		}
		   
		return true;
	}

}
