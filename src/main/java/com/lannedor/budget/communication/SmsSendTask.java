package com.lannedor.budget.communication;

import android.os.AsyncTask;

import com.lannedor.c.a.message.Message2;

class SmsSendTask extends AsyncTask<Message2, Integer, Integer> {
    final SmsCommandSender owner;
    long messageId=0;
    private boolean encrypted;

	@Override
	protected Integer doInBackground(Message2... params) {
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

	
   protected Integer sendSms(Message2... messages)
   {    
	   Message2 message=messages[0];
	   SmsSender.getInstance().sendSms(message,messageId,encrypted);
       return 1;                                         
   }
   protected void handleResult(Integer result)
   {
       super.onPostExecute(result);                    
   }
	
}
