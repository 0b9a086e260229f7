package com.lannedor.push;

import android.os.Binder;

/**
 * Binder handed to clients that bind to the push service.
 */
public class PushBinder extends Binder {
    final PushService service;

    PushBinder(PushService service) {
        this.service = service;
    }

    public PushService getService() {
        return service;
    }
}
