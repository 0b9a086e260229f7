package com.lannedor.push;

import android.content.Context;

/**
 * After a reboot, when all alarms are gone, sets the alarms of the pending push messages again;
 * a message whose show time passed meanwhile is shown at once.
 */
class PendingMessagesTask implements Runnable {
    final Context context;

    PendingMessagesTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        long now = System.currentTimeMillis();
        for (PushMessage message : PushDispatcher.getInstance().getPending(context)) {
            if (message.showTime > now)
                PushDispatcher.getInstance().schedule(context, message);
            else
                PushDispatcher.getInstance().dispatch(context, message, false);
        }
    }
}
