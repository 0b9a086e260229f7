/*
 * Sends a message over HTTP by starting an HttpSendTask; every task this sender starts reuses its
 * one HttpRequester.
 */
package com.lannedor.budget.communication;

import com.lannedor.c.a.message.ProtocolMessage;

public class HttpCommandSender implements MessageTransport {
	HttpRequester requester=new HttpRequester();
	@Override
	public void deliver(ProtocolMessage message, long id, boolean encrypt) {
		new HttpSendTask(this, id, encrypt).execute(message);
	}

}
