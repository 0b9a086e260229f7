/*
 * Sends one message on a background thread and records the outcome on the UI thread. sendRequest
 * puts the message into a query parameter of the configured URL, either encrypted with the stored
 * public keys or as plain text, and GETs it through the owner's requester. handleResponse then
 * sets the message's status in MessageManager and passes any non-blank body to MessageDispatcher.
 */
package com.lannedor.budget.communication;

import android.os.AsyncTask;
import android.util.Log;

import com.lannedor.budget.AppPreferences;
import com.lannedor.budget.ServerConfig;
import com.lannedor.c.a.message.ProtocolMessage;
import com.lannedor.c.a.message.RsaKey;

import java.net.HttpURLConnection;

class HttpSendTask extends AsyncTask<ProtocolMessage, Integer, HttpResponseData> {
    final HttpCommandSender owner;
    long messageId=0;
    private boolean encrypted;
	@Override
	protected HttpResponseData doInBackground(ProtocolMessage... params) {
		return sendRequest(params);
	}
	@Override
	protected void onPostExecute(HttpResponseData result) {
		handleResponse(result);
	}

	
	HttpSendTask(HttpCommandSender owner,long messageId,boolean encrypt)
	{
		this.owner=owner;
		this.messageId=messageId;
		this.encrypted=encrypt;
	}
	/**
	 * Only the first message is sent; any further arguments are ignored.
	 */
	protected HttpResponseData sendRequest(ProtocolMessage... messages)
	{
		String url = null;
		if (encrypted) {
			RsaKey pn = AppPreferences.getInstance().getPublicKeys();
			// A literal plus would be decoded as a space in the query string, so it is replaced
			// with %2B; plus is the only character replaced here.
			String msgText = messages[0].encrypt(pn).replaceAll("\\+",
					"%2B");
			url = ServerConfig.getInstance().getUrl() + "?requestCommandEnc="
					+ msgText;
		} else {
			String msgText = messages[0].toText()
					.replaceAll("\\+", "%2B");
			url = ServerConfig.getInstance().getUrl() + "?requestCommandExt="
					+ msgText;
		}
		Log.i("mbank", "Sending request");
		return owner.requester.get(url);
	}
	protected void handleResponse(HttpResponseData response)
	{
		super.onPostExecute(response);
		Log.i("mbank",
				"Service Response Status Code="
						+ response.getStatusCode());
		Log.i("mbank", "Response received");
		// A 503 sets status 5. Other results go by the body: a transport failure (status 0) or any
		// status of 300 or more leaves it null, so a 404 sets status 6, as does a blank 200, while
		// a non-blank body sets 4 and is dispatched.
		if (response.getStatusCode() == HttpURLConnection.HTTP_UNAVAILABLE) {

			MessageManager.getInstance().updateStatus(this.messageId,
					5);

		} else {
			if ((response.getBody() == null)
					|| (response.getBody().trim().length() == 0)) {
				MessageManager.getInstance().updateStatus(this.messageId,
						6);
			} else {
				MessageManager.getInstance().updateStatus(this.messageId,
						4);
				MessageDispatcher.getInstance().dispatchStringMessage(
						response.getBody());

			}

		
		}
	}
	
}
