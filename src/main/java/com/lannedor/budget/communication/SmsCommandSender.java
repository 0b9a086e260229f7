package com.lannedor.budget.communication;

import com.lannedor.c.a.message.Message2;

public class SmsCommandSender implements MessageTransport {
	@Override
	public void deliver(Message2 message,long id,boolean encrypted) {
		new SmsSendTask(SmsCommandSender.this,id,encrypted).execute(message);
	}

}
