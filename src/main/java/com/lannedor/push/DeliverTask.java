package com.lannedor.push;

import android.content.Context;
import android.content.Intent;

/**
 * Reports to the server, through the push service, that the user opened a push message.
 */
class DeliverTask implements Runnable {
    final PayamadBroadcastReceiver receiver;
    final Context context;
    final PushMessage message;

    DeliverTask(PayamadBroadcastReceiver receiver, Context context, PushMessage message) {
        this.receiver = receiver;
        this.context = context;
        this.message = message;
    }

    @Override
    public void run() {
        if (message == null || message.id <= 0)
            return;
        Intent ack = new Intent(context, PushService.class);
        ack.putExtra("Command", 2);
        ack.putExtra("MessageId", message.id);
        context.startService(ack);
    }
}
