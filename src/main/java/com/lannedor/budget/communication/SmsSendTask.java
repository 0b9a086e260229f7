/*
 * Hands one message to SmsSender on a background thread. The result is always 1 and nothing is
 * done with it; the message's status is set later by SmsSentReceiver when the send broadcast
 * arrives.
 */
package com.lannedor.budget.communication;

import android.os.AsyncTask;

import com.lannedor.c.a.message.ProtocolMessage;

class SmsSendTask extends AsyncTask<ProtocolMessage, Integer, Integer> {
    final SmsCommandSender owner;
    long messageId=0;
    private boolean encrypted;

	@Override
	protected Integer doInBackground(ProtocolMessage... params) {
		return sendSms(params);                                            
	}
	@Override
	protected void onPostExecute(Integer result) {
		handleResult(result);                                        
	}
	
	
   public SmsSendTask(SmsCommandSender owner,long messageId,boolean encrypt)
   {
	   this.owner=owner;   
	   this.messageId=messageId;
	   this.encrypted=encrypt;
	   
   }

	
   protected Integer sendSms(ProtocolMessage... messages)
   {    
	   // Only the first message is sent.
	   ProtocolMessage message=messages[0];
	   SmsSender.getInstance().sendSms(message,messageId,encrypted);
       return 1;                                         
   }
   protected void handleResult(Integer result)
   {
       super.onPostExecute(result);                    
   }
	
}
