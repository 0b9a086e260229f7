package com.lannedor.budget.communication;

import com.lannedor.c.a.message.Message2;

public class HttpCommandSender implements MessageTransport {
	HttpRequester requester=new HttpRequester();
	@Override
	public void deliver(Message2 message, long id, boolean encrypt) {
		new HttpSendTask(this, id, encrypt).execute(message);
	}

}
