/*
 * Posts a notification titled with the app name and showing the broadcast's "name" extra as its
 * text, once for each intent that carries that extra.
 */
package com.nornezo.promotionapp.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import com.nornezo.promotionapp.R;

import java.util.Random;

/**
 * 下载通知栏广播接收者
 *
 */
public class DownNotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Intents without a "name" extra post nothing.
        if (intent != null && intent.hasExtra("name")) {
            String name = intent.getStringExtra("name");
            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(context);
            //设置内容
            mBuilder.setContentTitle(context.getString(R.string.app_name));
            mBuilder.setContentText(name);
            mBuilder.setSmallIcon(R.drawable.logo); //设置通知小ICON（必须设置，失败）
            mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.logo));
            // ~0 sets every default bit, the same as DEFAULT_ALL, so sound, vibration and lights
            // are all requested.
            mBuilder.setDefaults(~0);
            mBuilder.setAutoCancel(true);//点击通知后自动取消
            Notification notification = mBuilder.build();
            // Sets the auto-cancel flag directly on the built Notification as well, on top of
            // setAutoCancel.
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            NotificationManager mNotificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // A fresh random ID per broadcast, so each notice is added alongside earlier ones
            // rather than replacing them.
            mNotificationManager.notify(createID(), notification);
        }
    }

    /**
     * 随机产生ID
     */
    private int createID() {
        // Non-negative value below Integer.MAX_VALUE, from a new Random on each call.
        return new Random().nextInt(Integer.MAX_VALUE);
    }
}
