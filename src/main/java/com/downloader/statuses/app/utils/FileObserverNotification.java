/*
 * Foreground service that watches one folder and posts a notification when an image or video file
 * appears in it. onStartCommand puts the service in the foreground on Android O and later, then
 * builds a FileObserver for the folder passed in the INTENT_EXTRA_FILEPATH extra and starts it.
 * Each create or move-in event is sorted by FileCheckerHelper and sent to the image or video
 * notifier, each with its own channel and fixed notification id. The notifiers use the
 * notificationManager field set in onStartCommand, so they depend on a prior start; onDestroy
 * stops the observer.
 */
package com.downloader.statuses.app.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.FileObserver;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.downloader.statuses.app.R;
import com.downloader.statuses.app.activities.WhatsAppStatusActivity;

import java.util.Objects;

public class FileObserverNotification extends Service implements Constants {

    private FileObserver mFileObserver;
    public NotificationManager notificationManager;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // Below O no channel is created and startForeground is not called, so there the service
        // runs as an ordinary started service.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int NOTIFICATION_ID = 4896;
            // The number only names the channel, as "4896"; the foreground notification itself
            // uses id 101.
            String NOTIFICATION_CHANNEL_ID = Integer.toString(NOTIFICATION_ID);
            NotificationChannel chan = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "Status downloader " +
                    "Notification", NotificationManager.IMPORTANCE_HIGH);
            // Configure the notification channel.
            chan.enableVibration(false);
            NotificationManager manager = (NotificationManager) Objects.requireNonNull(getSystemService(Context.NOTIFICATION_SERVICE));
            manager.createNotificationChannel(chan);
            Intent notificationIntent = new Intent(this, WhatsAppStatusActivity.class);
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Request code 0 keeps this pending intent apart from the image (1) and video (2)
            // ones, which open the same activity.
            PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);
            builder.setContentTitle("Status downloader");
            builder.setContentText("You will be Notify about New Statuses.");
            builder.setSmallIcon(R.drawable.notify_icon);
            builder.setColor(getResources().getColor(R.color.colorAccent));
            builder.setContentIntent(contentIntent);
            Notification notification = builder.build();
            // Later updates to this notification alert only the first time it is shown.
            notification.flags |= Notification.FLAG_ONLY_ALERT_ONCE;
            // run as a foreground service
            startForeground(101, notification);
        }
        if (intent != null && intent.hasExtra(INTENT_EXTRA_FILEPATH)) {
            // A second start with a folder replaces the observer, so the old one stops watching.
            if (mFileObserver != null) {
                mFileObserver.stopWatching();
            }
            mFileObserver = new FileObserver(intent.getStringExtra(INTENT_EXTRA_FILEPATH)) {
                @Override
                public void onEvent(int event, String file) {
                    // The event value is compared exactly, so only plain CREATE or MOVED_TO values
                    // pass; file is the name relative to the watched folder, and this runs on the
                    // observer's own thread.
                    if ((event == FileObserver.CREATE || event == FileObserver.MOVED_TO)) {
                        if (FileCheckerHelper.isImageFile(file)) {
                            showImageStatusNotification();
                        } else if (FileCheckerHelper.isVideoFile(file)) {
                            showVideoStatusNotification();
                        }

                    }
                }
            };
        }
        // Runs on every start, with or without the extra, so any observer this instance already
        // holds is started again.
        if (mFileObserver != null) {
            mFileObserver.startWatching();
        }

        // If the system recreates the service, onStartCommand gets a null intent, so a new
        // instance has no folder and builds no observer.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Stopping the service, as the notify switch does, ends the watching too.
        if (mFileObserver != null) {
            mFileObserver.stopWatching();
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void showImageStatusNotification() {
        Intent main = new Intent(this, WhatsAppStatusActivity.class);
        main.putExtra("key", "imagefrg");
        main.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Fixed id 102 means each new image replaces the previous image notification instead of
        // stacking.
        int notificationId = 102;
        String channelId = "1111";
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId);
        // FLAG_ONE_SHOT lets the pending intent fire once; request code 1 keeps it distinct from
        // the video one.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 1, main, PendingIntent.FLAG_ONE_SHOT);
        // Creating a channel whose id already exists does not duplicate it; at most its name is
        // updated.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelName = "New Image Status";
            NotificationChannel chan = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
            chan.enableVibration(false);
            notificationManager.createNotificationChannel(chan);
        }
        builder.setContentTitle("Status downloader")
                .setContentText("New Image Status, Click here!")
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.drawable.notify_icon)
                .setShowWhen(true)
                .setAutoCancel(true)
                .setVibrate(new long[] {0L, 100L, 100L, 100L});
        Notification statusImageNotification = builder.build();
        notificationManager.notify(notificationId, statusImageNotification);
    }

    public void showVideoStatusNotification() {
        // Id 103 and channel "2222" mirror the image path, so each kind of notification replaces
        // only its own kind.
        int notificationId = 103;
        String channelId = "2222";

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId);
        Intent main = new Intent(this, WhatsAppStatusActivity.class);
        main.putExtra("key", "videofrg");
        main.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 2, main, PendingIntent.FLAG_ONE_SHOT);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelName = "New Video Status";
            NotificationChannel chan = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
            chan.enableVibration(false);
            notificationManager.createNotificationChannel(chan);
        }
        builder.setContentTitle("Status downloader")
                .setContentText("New Video Status, Click here!")
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.drawable.notify_icon)
                .setShowWhen(true)
                .setAutoCancel(true)
                .setVibrate(new long[] {0L, 100L, 100L, 100L});

        Notification statusVideoNotification = builder.build();
        notificationManager.notify(notificationId, statusVideoNotification);
    }
}
