/*
 * Posts one reminder notification from the title, description and bigdescription extras of each
 * start intent, then stops itself. A tap on the notification opens SplashActivity and dismisses
 * the notification.
 */
package com.obdevio.tv.philippines.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.obdevio.tv.philippines.SplashActivity;

/**
 * Started by the reminder alarm: posts a notification from the extras title, description and
 * bigdescription.
 */
public class NotificationService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // From Android 8 a notification needs a channel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating the channel on every start is harmless, because a channel whose id already
            // exists is kept rather than added twice.
            manager.createNotificationChannel(new NotificationChannel("reminder", "Reminders", NotificationManager.IMPORTANCE_DEFAULT));
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "reminder")
                .setSmallIcon(android.R.drawable.ic_popup_reminder)
                .setContentTitle(intent.getStringExtra("title"))
                .setContentText(intent.getStringExtra("description"))
                .setStyle(new NotificationCompat.BigTextStyle().bigText(intent.getStringExtra("bigdescription")))
                .setContentIntent(PendingIntent.getActivity(this, 0, new Intent(this, SplashActivity.class), 0))
                .setAutoCancel(true);
        // The start id doubles as the notification id.
        manager.notify(startId, builder.build());

        // stopSelf with the start id stops the service only if no newer start has arrived since,
        // so a reminder that comes in meanwhile is still handled.
        stopSelf(startId);
        // If the process dies, the service is not restarted without a new intent, so no reminder
        // is posted from a stale one.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // With no binder, clients cannot bind, and the service works only through start commands.
        return null;
    }
}
