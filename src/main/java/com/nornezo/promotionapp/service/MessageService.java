package com.nornezo.promotionapp.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * The old client's bound service: once bound, excute() starts the polling for pushed messages.
 */
public class MessageService extends Service {

    private final BootServiceBinder mBinder = new BootServiceBinder();

    public class BootServiceBinder extends Binder {
        public MessageService getService() {
            return MessageService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /** Starts the push message service. */
    public void excute() {
        startService(new Intent(this, WasuPushMessageService.class));
    }
}
