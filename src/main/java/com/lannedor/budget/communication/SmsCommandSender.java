/*
 * Sends a message by SMS by starting an SmsSendTask for it on a background thread.
 */
package com.lannedor.budget.communication;

import com.lannedor.c.a.message.ProtocolMessage;

public class SmsCommandSender implements MessageTransport {
	@Override
	public void deliver(ProtocolMessage message,long id,boolean encrypted) {
		new SmsSendTask(SmsCommandSender.this,id,encrypted).execute(message);
	}

}
